/*
 * Collects bank card details: a bank from a spinner filled with stored enum data, the holder name,
 * and the card number typed twice. Text watchers group the card numbers by four and re-run
 * isActivated(), which enables Next only when every field is filled and both numbers have 16 to 19
 * digits. Next runs validate(), which requires the two numbers to match, then opens
 * PromoteCodeFragment with these details and the three photo values received in this fragment's
 * arguments.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.common.enums.DbEnumData;
import com.talvelio.bproject.shop.db.common.enums.EnumsDao;
import com.talvelio.bproject.shop.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡设置
 */
public class BankCardFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener {

    private View _view;
    private IUserApi IUserApi;
    private Activity mActivity;
    private FragmentManager fragmentManager;
    /**
     * Created on the first successful Next and reused afterwards, so later taps hand the same
     * instance a new argument Bundle.
     */
    private PromoteCodeFragment mPromoteCodeFragment;
    
    private Spinner srBankName;
    private EditText etBankNo;
    private TextView etBankNotxt;
    private TextView etBankNoRepeattxt;
    private EditText etName;
    private EditText etBankRepeatNo;
    private Button btNext;
    private List<String> banklist = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * Set by isActivated() and validate() from the inputs with spaces removed, then put into the
     * Bundle by gotoPromoteCodeFragment().
     */
    private String UserName;
	private String AccountNo;
	private String BankName;
	private String BankRepeatNo;
	
	/**
	 * Read from the arguments under PHOTO1 to PHOTO3 and passed on under the same keys unchanged,
	 * or as null when there are no arguments.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	//枚举
	private EnumsDao mEnumsDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fm_bankcard_newshop, container, false);
        if(getArguments() != null){//传值
        	photo1 = getArguments().getString("PHOTO1");
        	photo2 = getArguments().getString("PHOTO2");
        	photo3 = getArguments().getString("PHOTO3");
		}
        init();
        initListener();
        injectOnHeaderLayoutListener();
        // start() must follow init(), which sets up mEnumsDao and finds the spinner that start()
        // fills.
        start();
        return _view;
    }
    private void checkBankNo() {
		// Spaces added by BankNoEditTextWatcher are removed first, so "1234 5678 9012 3456" counts
		// as 16 digits and gets the right mark. An empty field hides the mark instead.
		String bankno = etBankNo.getText().toString().replace(" ", "").trim();
		if(bankno == null || bankno.equals("")){
			etBankNotxt.setVisibility(View.GONE);
		}else{
			etBankNotxt.setVisibility(View.VISIBLE);
			if(bankno.length()>=16){
				etBankNotxt.setBackgroundResource(R.drawable.bank_form_right);
			}else{
				etBankNotxt.setBackgroundResource(R.drawable.bank_form_error);
			}
		}
	}
	private void checkBankNoRepeat() {
		String bankno = etBankRepeatNo.getText().toString().replace(" ", "").trim();
		String bankno2 = etBankNo.getText().toString().replace(" ", "").trim();
		if(bankno == null || bankno.equals("")){
			etBankNoRepeattxt.setVisibility(View.GONE);
		}else{
			etBankNoRepeattxt.setVisibility(View.VISIBLE);
			// The repeat field is marked right only when it has at least 16 digits and equals the
			// first field, with both compared without spaces.
			if(bankno.length()>=16 && bankno.equals(bankno2)){
				etBankNoRepeattxt.setBackgroundResource(R.drawable.bank_form_right);
			}else{
				etBankNoRepeattxt.setBackgroundResource(R.drawable.bank_form_error);
			}
		}
	}
    private void initListener() {
        /**设置事件监听*/
    	btNext.setOnClickListener(this);
    	// The name field needs only the enable check. The card fields use BankNoEditTextWatcher,
    	// which reformats the text and also runs that check.
    	etName.addTextChangedListener(new inEditTextWatcher());
    	etBankNo.addTextChangedListener(new BankNoEditTextWatcher(etBankNo));
    	etBankRepeatNo.addTextChangedListener(new BankNoEditTextWatcher(etBankRepeatNo));
    	// Right or wrong marks appear only when a card field loses focus or its keyboard action
    	// fires, not on every keystroke.
    	etBankNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					checkBankNo();
				}
			}
		});
    	etBankRepeatNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					checkBankNoRepeat();
				}
			}
		});

    	etBankNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				checkBankNo();
				return false;
			}
		});
    	
    	etBankRepeatNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				checkBankNoRepeat();
				return false;
			}
		});

    }
	private void init() {
		fragmentManager = getFragmentManager();
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.new_shop_topber_title_setting_bankc);
        
        srBankName = (Spinner) _view.findViewById(R.id.srBank_newshop);
        etBankNo = (EditText) _view.findViewById(R.id.etBankNo_newshop);
        btNext = (Button) _view.findViewById(R.id.btNext_newshop);
        //初始化不允许按键
        btNext.setEnabled(false);
        etBankRepeatNo = (EditText) _view.findViewById(R.id.etBankNo2_newshop);
        etName = (EditText) _view.findViewById(R.id.etName_newshop);
        
        
        etBankNotxt = (TextView) _view.findViewById(R.id.etBankNo_txt);
        etBankNoRepeattxt = (TextView) _view.findViewById(R.id.etRepeatBankNo_txt);
        
        etBankNotxt.setVisibility(View.GONE);
        etBankNoRepeattxt.setVisibility(View.GONE);
        
        mActivity = getActivity();
        //获取枚举参数
        mEnumsDao = DaoFactory.getEnumInstance(mActivity);
        IUserApi = ApiFactory.getUserInstance(mActivity);
    }
    private void alertToast(int id) {
    	((BaseActivity) mActivity).alertToast(id);
    }
    
    private void start(){
    	
    	 // If the lookup returns null, the spinner gets no adapter and getSelectedItem() stays
    	 // null. BankName then becomes empty and Next can never be enabled.
    	 List<DbEnumData> enumDatas = mEnumsDao.getEnumDataByKey("OpeningBbank");
         if( enumDatas != null){
         	for(DbEnumData data : enumDatas){
         		banklist.add(data.getDescription());
         	}
         	adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,banklist);
     		srBankName.setAdapter(adapter);
         }
		
    }
    
    /**
     * Checks completeness without showing messages. Holder name, bank and both numbers must be
     * non-empty, and each number must have 16 to 19 digits once spaces are removed. A 15-digit
     * entry fails; 16 and 19 pass. Matching is left to validate(). The cleaned values are stored
     * in the fields, including BankRepeatNo.
     */
    public boolean isActivated(){
    	boolean flag = false;
    	if(srBankName.getSelectedItem() != null ){
    		BankName = srBankName.getSelectedItem().toString();
    	}else{
    		BankName = "";
    	}
		AccountNo = etBankNo.getText().toString().replace(" ", "").trim();
		UserName = etName.getText().toString().trim();
		BankRepeatNo = etBankRepeatNo.getText().toString().replace(" ", "").trim();
		//判断开户名
		if(UserName.isEmpty()){
			return flag;
		}else{
			//判断开户行
			if(BankName.isEmpty()){
				return flag;
			}else{
				//判断银行卡账户
				if(AccountNo.isEmpty()){
					return flag;
				}else{
					//判断重复
					if(BankRepeatNo.isEmpty()){
						return flag;
					}else{
						//判断银行卡号的长度 
						if(AccountNo.length()>=16 && AccountNo.length()<=19){
							if(BankRepeatNo.length()>=16 && BankRepeatNo.length()<=19){
								flag = true;
								return flag;
							}else{
								return flag;
							}
						}else{
							return flag;
						}
					}
				}
			}

		}
    }
    
    
    /**
     * Runs on Next. It shows a toast and returns false when the account number is empty or differs
     * from the repeat number, compared without spaces. Lengths are not rechecked here.
     */
    private boolean validate(){
    	boolean flag = false;
    	if(srBankName.getSelectedItem() != null ){
    		BankName = srBankName.getSelectedItem().toString();
    	}else{
    		BankName = "";
    	}
		// The card numbers lose the spaces BankNoEditTextWatcher adds and the name is trimmed, as
		// in isActivated(); these clean values are what get passed on.
		AccountNo = etBankNo.getText().toString().replace(" ", "").trim();
		UserName = etName.getText().toString().trim();
		//判断银行卡账户
		if(AccountNo.isEmpty()){
			alertToast(R.string.new_shop_error_message3);
			return flag;
		}else{
			// This local hides the BankRepeatNo field, so the Bundle gets the value that
			// isActivated() last stored.
			String BankRepeatNo = etBankRepeatNo.getText().toString().replace(" ", "").trim();
			if(AccountNo.equals(BankRepeatNo)){
				flag = true;
				return flag;
			}else{
				alertToast(R.string.new_shop_error_message1);
				return flag;
			}
		}
		
    }

    /**
     * 按返回键的处理
     */
    @Override
    public void onPressBack() {
        super.onPressBack();
        fragmentManager.popBackStack();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btNext_newshop:
			if(validate()){
				gotoPromoteCodeFragment();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转到推广码页面
	 */
	private void gotoPromoteCodeFragment(){
        // Hiding this page rather than replacing it keeps its views and typed values. The
        // back-stack entry lets popBackStack() remove PromoteCodeFragment and show this page
        // again.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if(mPromoteCodeFragment ==null){
        	mPromoteCodeFragment = new PromoteCodeFragment();
        }else if(mPromoteCodeFragment.isAdded()){
        	// A second tap before returning: the page is open already.
        	return;
        }
        ft.hide( this );
        ft.add(R.id.flContent_shopopening, mPromoteCodeFragment, "mPromoteCodeFragment");
        ft.addToBackStack(null);
        //传值
        Bundle nBundle = new Bundle();
        nBundle.putString("PHOTO1", photo1);
        nBundle.putString("PHOTO2", photo2);
        nBundle.putString("PHOTO3", photo3);
        
		nBundle.putString("UserName", UserName);
		nBundle.putString("BankName", BankName);
		nBundle.putString("AccountNo", AccountNo);
		nBundle.putString("BankRepeatNo", BankRepeatNo);
		
		// Arguments are set before the commit, so the next fragment sees them when it creates its
		// view. The commit runs at once, so a second tap finds the page added.
		mPromoteCodeFragment.setArguments(nBundle);
        ft.show(mPromoteCodeFragment).commit();
        fragmentManager.executePendingTransactions();
        
        
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

    class inEditTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(isActivated()){
				btNext.setEnabled(true);
			}else{
				btNext.setEnabled(false);
			}
		}
    	
    }
    class BankNoEditTextWatcher implements TextWatcher{
    	/**
    	 * State shared by the three callbacks of a single edit: the lengths before and after the
    	 * edit, whether a reformat is due, and a copy of the new text to rebuild.
    	 */
    	private int beforeTextLength = 0;
    	private int onTextLength = 0;
    	private boolean isChanged = false;    
    	private int location = 0;
    	private EditText editText;
    	private StringBuffer buffer = new StringBuffer();
    	public BankNoEditTextWatcher(EditText editText){
    		this.editText = editText;
    	}
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
            // The buffer is emptied before each edit, so onTextChanged can copy in the whole new
            // text.
            beforeTextLength = s.length();    
            if (buffer.length() > 0) {    
                buffer.delete(0, buffer.length());    
            }    
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
            onTextLength = s.length();    
            buffer.append(s.toString());    
            // No reformat happens when the length did not change, when the text has 3 or fewer
            // characters, or when isChanged is already set. The last case is the nested call
            // caused by setText() below; it only clears the flag.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;    
                return;    
            }    
            isChanged = true;    
		}

		@Override
		public void afterTextChanged(Editable s) {
            if (isChanged) {    
                location = editText.getSelectionEnd();    
                int index = 0;    
                // Every space is stripped first, so the groups are rebuilt from digits alone,
                // whatever was deleted or pasted.
                while (index < buffer.length()) {    
                    if (buffer.charAt(index) == ' ') {    
                        buffer.deleteCharAt(index);    
                    } else {    
                        index++;    
                    }    
                }    
                          
                // 每四位数字后插入一个空格
                index = 0;    
                while (index < buffer.length()) {    
                    // A space goes in at indexes 4, 9, 14 and so on. For "12345678" the buffer
                    // becomes "1234 5678", and index then moves past each inserted space.
                    if (((index+1) % 5) == 0) {
                        buffer.insert(index, ' ');    
                    }    
                    index++;
                }    
                String str = buffer.toString();
                // This replaces the cursor position read above, so after any reformat the cursor
                // sits at the end of the text.
                location = str.length();    
          
                // setText() fires this watcher again while isChanged is still true. That nested
                // onTextChanged clears the flag, so the nested afterTextChanged does nothing.
                editText.setText(str);    
                Editable editable = editText.getText();    
                Selection.setSelection(editable, location);    
                isChanged = false;   
				// The enable check runs only after a reformat, so edits skipped above, such as the
				// first 3 characters, leave the button as it was.
				if(isActivated()){
					btNext.setEnabled(true);
				}else{
					btNext.setEnabled(false);
				}
            }    
			
		}
    	
    }

}
