/*
 * Follows a user without a shop from the home screen's no-shop panel through looking up a shop by
 * its number and sending a join request. It then checks the server's list of requests and that a
 * second submit is refused.
 */
package com.talvelio.bproject.shop.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import org.junit.Test;

import shopserver.ShopServer;

public class JoinActivityTest extends AppTestCase {

	/**
	 * Writes straight into the field; the activity reads these EditTexts when its buttons are
	 * clicked.
	 */
	static void type(JoinActivity join, int id, String text) {
		((EditText) join.findViewById(id)).setText(text);
	}

	@Test
	public void newAccountFindsTheShopByNumberAndAsksToJoin() {
		MainActivity main = openMainAs("13800000006");
		waitUntil("no-shop panel", () -> main.findViewById(R.id.llNoshop_home).isShown());
		click(main, R.id.btJoin_home);
		JoinActivity join = next(main, JoinActivity.class);
		type(join, R.id.etShopName_home, "100001");
		click(join, R.id.btApplyJoin_home);
		waitUntil("application panel", () -> join.findViewById(R.id.llSubmitApply_home).isShown());
		assertEquals("王记便利店", ((TextView) join.findViewById(R.id.tvShopName_home)).getText().toString());
		type(join, R.id.etApplyName_home, "孙新人");
		type(join, R.id.etApplyNote_home, "住在店旁边");
		click(join, R.id.btSubmitApply_home);
		waitForToast("申请已提交，等待店主同意");
		next(join, MainActivity.class);
		// Requests already on the server stay, so the new applicant is listed after the existing
		// one, separated by a comma.
		assertEquals("赵申请,孙新人", ShopServer.joinRequests(1));

		// The same join activity is reused after it has started main, and a repeat submit must
		// give the already-applied toast.
		click(join, R.id.btSubmitApply_home);
		waitForToast("您已提交过申请，请等待审核");
	}
}
