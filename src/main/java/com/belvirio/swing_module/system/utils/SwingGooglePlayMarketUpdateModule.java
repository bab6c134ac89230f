/*
 * Shows a new-version prompt through SwingAndroidUtils. The update button opens the app's store
 * page, and the later button is removed for mandatory updates.
 */
package com.belvirio.swing_module.system.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;

/**
 * Google Play 마켓 업데이트 안내 모듈
 */
public class SwingGooglePlayMarketUpdateModule {

	private Activity activity;

	public SwingGooglePlayMarketUpdateModule(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 새 버전 안내를 띄우고, 업데이트를 누르면 마켓의 앱 화면을 연다.
	 * @param updateFlag M(필수 업데이트)이면 나중에 버튼이 없다
	 */
	public void doCheckUpdate(String updateFlag) {
		// The constant's equals is used, so a null flag still gets a later button. Only exactly M
		// removes it.
		String laterText = "M".equals(updateFlag) ? null : activity.getString(R.string.later);
		// Later goes to the base onFailure, which does nothing beyond closing the dialog.
		SwingAndroidUtils.showSwingDialog(activity.getString(R.string.come_out_new_version), activity.getString(R.string.update), laterText, activity, new CommonClientResponseHandler() {
			@Override
			public void onSuccess() {
				// The store URI is built from this app's own package name.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		});
	}
}
