/*
 * Reacts to a broadcast by telling the main activity to refresh its unread count. Any other
 * receiving context is ignored.
 */
package com.belvirio.swing_module.system.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvirio.swing_module.activity.main.SwingMainActivity;

/**
 * 푸시 메시지가 도착했다는 방송(DISPLAY_MESSAGE_ACTION)을 받아, 등록한 메인 화면의 알림 개수를 새로 읽는다.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is checked at runtime, so this receiver does nothing unless the context
		// delivered to onReceive is a SwingMainActivity.
		if (context instanceof SwingMainActivity) {
			((SwingMainActivity) context).getNotificationCount();
		}
	}
}
