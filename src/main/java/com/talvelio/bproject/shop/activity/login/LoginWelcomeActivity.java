/*
 * Runs a splash screen that tries a silent sign-in through LoginHomeActivity.autoLogin each time
 * it starts. On success a Timer waits TIME_DURATION, then posts what 0 so the handler opens
 * MainActivity. On failure the same delay posts what 1 and the login screen opens. The Timer
 * thread only posts to the handler, so the screen switch and finish run on the main thread.
 */
package com.talvelio.bproject.shop.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginWelcomeActivity extends BaseActivity implements
View.OnClickListener {
	private final static String TAG = LogUtil.makeLogTag(
			"BProject.shop", LoginWelcomeActivity.class);

	/**
	 * One-second delay used for both the success and the failure path.
	 */
	private static final long TIME_DURATION = 1000L;
	
	public static void actionActivity(Activity fromActivity) {
		Intent i = new Intent(fromActivity, LoginWelcomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.acitvity_welcome);
	}

	@Override
	public void init() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void start() {
	}

	@Override
	public void onStart() {
		super.onStart();
		LoginHomeActivity.autoLogin(mActivity, new LoginHomeActivity.OnLoginFinishListener() {

			@Override
			public void onSuccess() {
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				};
				timer.schedule(task, TIME_DURATION);
			}

			@Override
			public void onFail() {
				// May run synchronously during onStart when nothing is stored; the delay still
				// applies.
				waitToLoginActivity();
			}
		});
	}

	/**
	 * Created during field initialisation on the main thread, so messages from the Timer threads
	 * are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				MainActivity.actionActivity(mActivity, "", "");
				break;
			case 1:
				goToLoginActivity();
				break;
			default:
				break;
			}
			// The welcome screen does not stay under the screen it opens.
			finish();
		}
	};

	private void goToLoginActivity() {
		LoginHomeActivity.actionActivity(mActivity);
	}

	
	private void waitToLoginActivity() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, TIME_DURATION);
	}
}
