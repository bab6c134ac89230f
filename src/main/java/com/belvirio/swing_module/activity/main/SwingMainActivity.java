package com.belvirio.swing_module.activity.main;

import com.belvirio.swing_module.activity.common.CommonActivity;

/**
 * 웹 사이트를 보여주는 메인 화면의 공통 부모
 */
public abstract class SwingMainActivity extends CommonActivity {

	/**
	 * 메인 웹뷰에 url을 띄운다.
	 */
	public abstract void loadUrl(String url);

	/**
	 * 서버에서 읽지 않은 알림 개수를 읽어 알림 버튼에 보여준다.
	 */
	public abstract void getNotificationCount();
}
