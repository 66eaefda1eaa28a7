/*
 * A lazily created, process-wide singleton that reads and writes string settings in a private
 * SharedPreferences file named "setting", separate from AppPreferences' file. The context from the
 * first getInstance call is kept. Later getInstance calls ignore their argument, and init is the
 * only way to replace the stored context.
 */
package com.talvelio.bproject.shop.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingMgr {
	
	public static final String SHOPLIST = "SHOPLIST";
	public static final String ADDRESS_PROVINCE = "ADDRESS_PROVINCE";
	public static final String ADDRESS_CITY = "ADDRESS_CITY";
	public static final String ADDRESS_COUNTY = "ADDRESS_COUNTY";
	public static final String ADDRESS_AREA = "ADDRESS_AREA";
	
	private static final String S_INIT = "S_INIT";
	private static SettingMgr instance ;
	private Context _context;
	
	public static SettingMgr getInstance(Context context){
		if(instance == null){
			instance = new SettingMgr(context);
		}
		return instance;
	}
	
	private SettingMgr(Context context){
		_context=context;
	}
	
	public void init(Context context){
		this._context=context;
	}
	

	public String getStrByKey(String key,String defv){
		
		// The file is looked up on every call rather than cached, so it always goes through
		// whichever context init last set.
		SharedPreferences share=_context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return share.getString(key, defv);
	} 
	
	public boolean setStrByKey(String key,String v){
		
		SharedPreferences share=_context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = share.edit();
		ed.putString(key, v);
		// Returns commit()'s result, true once the value has been written to storage.
		return ed.commit();
	}
	
	
}
