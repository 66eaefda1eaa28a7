package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginWelcomeActivityTest extends AppTestCase {

	@Test
	public void launcherWithNothingSavedReachesLogin() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginWelcomeActivity.class.getName(), intent.getComponent().getClassName());
		LoginWelcomeActivity welcome = Robolectric.buildActivity(LoginWelcomeActivity.class, intent).setup().get();
		LoginHomeActivity login = next(welcome, LoginHomeActivity.class);
		assertNotNull(login.findViewById(R.id.btLogin_home));
	}
}
