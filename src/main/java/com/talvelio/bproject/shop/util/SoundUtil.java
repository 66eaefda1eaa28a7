/*
 * Plays alert sounds and posts or clears status-bar notifications. soundRing plays the default
 * notification sound through a new MediaPlayer, and notificationRing plays it by posting a bare
 * notification. sendNotification posts a message notification under the fixed id 123, which is the
 * id clearNotification cancels, so the two must keep the same id.
 */
package com.talvelio.bproject.shop.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import java.io.IOException;

/**
 * 提示音工具类
 * 
 */
public class SoundUtil {

	/**
	 * Media Play提示音
	 * 
	 * @param context
	 */
	public static void soundRing(Context context) {
		try{
			// A new player is made on each call, and its errors are printed and swallowed, so a
			// failed sound never reaches the caller.
			MediaPlayer mp = new MediaPlayer();
			mp.reset();
			mp.setDataSource(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.prepare();
			mp.start();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * notification系统提示音
	 * 
	 * @param context
	 */
	public static void	notificationRing(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri ringUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Notification noti = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setSound(ringUri).getNotification();
		// Posted under id 0, so repeated calls replace the same notification, which carries only
		// an icon and a sound.
		nm.notify(0, noti);
	}

	/**
	 * Notification 消息栏消息提示
	 * 
	 * @param context
	 * @param tickerText
	 *            显示在顶部状态栏中的提示文字
	 * @param contentTitle
	 *            显示在详细通知栏中的标题
	 * @param contentText
	 *            显示在详细通知栏中的内容
	 * @param isVibrate
	 *            是否震动
	 */

	public static void sendNotification(Context context, String tickerText,
			String contentTitle, String contentText, boolean isVibrate, String soundName, int id, String hostDate) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// Only the two listed sound names map to bundled raw sounds; any other or empty name
		// leaves the sound unset.
		if (!StringUtil.isEmpty(soundName)) {
			if (soundName.equals("voiceCancel.caf")) {
				notification.sound = Uri.parse("android.resource://"
						+ context.getPackageName() + "/" + R.raw.voice_cancel);
			} else if (soundName.equals("voice.caf")) {
				notification.sound = Uri.parse("android.resource://"
						+ context.getPackageName() + "/" + R.raw.voice);
			}
		}
		notification.icon = R.drawable.ic_launcher;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The time shown comes from hostDate as parsed by TimeUtil, not from the current time.
		notification.when = TimeUtil.dateStringToTimeMillis(hostDate);// 设置生成时间
		if (isVibrate) {
			//FLAG_AUTO_CANCEL  ：点击通知后自动消失
			//FLAG_INSISTENT    ：一直重复播放提示音效
			//FLAG_NO_CLEAR     ：点击消息列表（Clear All），不会被清除掉
			//FLAG_ONGOING_EVENT：描述邦定的通知，例如一个材料下载
			//FLAG_SHOW_LIGHTS  ：设置是否使用灯光处，0x00000001
			//DEFAULT_SOUND     ：使用系统默认音效
			//DEFAULT_VIBRATE   ：使用系统默认震动
			//DEFAULT_LIGHTS    ：使用系统默认灯光
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		if (!StringUtil.isEmpty(tickerText)) {
			notification.tickerText = tickerText;
		}
		Intent intent = new Intent();
		// The id argument only picks the CHECK_ID extra for MainActivity: 1 gives 2, 0 gives 1,
		// and any other value leaves a bare Intent with no target.
		if(id == 1){
			intent = new Intent(context,MainActivity.class);
			intent.putExtra("CHECK_ID", 2);
		}
		if(id == 0){
			intent = new Intent(context,MainActivity.class);
			intent.putExtra("CHECK_ID", 1);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes a later call rewrite the extras of the
		// same pending intent rather than create a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// The fixed id 123, independent of the id argument, makes each new message replace the
		// previous one in the status bar.
		manager.notify(123, notification);

	}

	/**
	 * 清除消息栏
	 * 
	 * @param context
	 */
	public static void clearNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(123);
	}

}
