/*
 * Checks the account security screen reached from the settings tab: it shows the masked phone and
 * leads to changing it. openSettingsRow opens the settings tab and finds the row by its title.
 */
package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.SettingAdapterItemData;

import org.junit.Test;

/** Job 8: account security, reached from the settings tab. */
public class AccountSaveActivityTest extends AppTestCase {

	@Test
	public void showsTheMaskedPhoneAndLeadsToChangingIt() {
		MainActivity main = openMainAsOwner();
		openSettingsRow(main, R.string.setting_account_safe);
		AccountSaveActivity account = next(main, AccountSaveActivity.class);
		// Only the first three and last four digits stay visible.
		assertEquals("138****0001", RegisteredActivityTest.text(account, R.id.phone));
		click(account, R.id.changPhone_ly);
		next(account, ChangePhoneActivity.class);
	}

	/** Opens the settings tab and taps the row with this title. */
	static void openSettingsRow(MainActivity main, int titleId) {
		click(main, R.id.bottom_item_4);
		// The settings fragment is looked up by its tag once the tab click has shown it.
		ListView list = (ListView) main.getFragmentManager().findFragmentByTag("SETTING_TAB_FLAG").getView()
				.findViewById(R.id.listview);
		String title = main.getString(titleId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched against the resource string through each item's tag, not by
			// position, so reordering the menu does not break the lookup.
			if (title.equals(((SettingAdapterItemData) list.getAdapter().getItem(i)).getItemTag())) {
				// Clicks the first match by adapter index and returns; if no row matches, the test
				// fails with the title.
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		fail("no settings row " + title);
	}
}
