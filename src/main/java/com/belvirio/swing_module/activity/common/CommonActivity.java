/*
 * Base activity for the app's screens: on create and on every resume it checks that the app's
 * shared preferences hold data, sends the user back to SplashActivity when they are empty, and
 * copies the server URL, user id, app name and URL and admin image URL from those preferences into
 * SwingSingleton wherever the singleton field is still null. It also turns push intents (extras
 * notify_type, message, link_url, notify_id) into screen changes, reports notify_id to the server,
 * and handles GCM registration with a receiver that onDestroy unregisters. MainActivity calls
 * onUserRefresh and onNewPush at the end of its own onCreate.
 */
package com.belvirio.swing_module.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gcm.GCMRegistrar;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.message.MessageActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.system.gcm.MyBroadcastReceiver;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.resource.AppData;
import com.belvirio.swing_module.system.resource.BuildData;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

/**
 * Activity 클래스에서 공통으로 쓰이는 기능을 관리해주는 Activity
 *
 * User Class와 GCM Receiver를 모두 이 레벨에서 정의
 *
 */
public class CommonActivity extends FragmentActivity {
	/**
	 * Tag under which the notification fragment is added and looked up in the support
	 * FragmentManager, so MainActivity's toggle can find an open panel.
	 */
	public static final String FRAGMENT_NOTIFICATION_TAG = "FRAGMENT_NOTIFICATION_TAG";

	/**
	 * One receiver per activity, registered in refreshDeviceToken and unregistered in onDestroy;
	 * unregisterReceiver throws IllegalArgumentException, a RuntimeException, when it was never
	 * registered, which the catch there absorbs.
	 */
	private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
	/**
	 * The receiver is registered for this exact action only.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	private String mAppId = "";
	public String mId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("onFailure", "onCreate");
		// Runs before any subclass onCreate body continues, so the singleton is filled before
		// MainActivity.setLayoutItem reads getAppData().
		initApplication();
		Log.d("onFailure", "onNewPush call");
	}

	public void onUserRefresh(){
		refreshDeviceToken();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.d("onFailure", "onResume");
		super.onResume();
		// Re-checked on every resume, so any singleton field that is null at that point is
		// reloaded from preferences.
		initApplication();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Closes any dialog shown through SwingAndroidUtils before the activity leaves the
		// foreground.
		SwingAndroidUtils.dismissSwingDialog();
	}

	@Override
	protected void onDestroy() {
		try {
			GCMRegistrar.onDestroy(this);
			unregisterReceiver(broadcastReceiver);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("onFailure", "onNewIntent");
		super.onNewIntent(intent);
		// A push delivered to a running instance arrives here instead of onCreate, and getIntent()
		// would still return the old intent, so the new one is passed explicitly.
		onNewPush(intent);
	}

	//* 모든 Activity들이 반드시 갖고 있어야 하는 값. Application이
	// 초기화되어 있지 않은 경우 SplashActivity로 내보낸다.
    /**
     * Application 초기화에 필요한 Model 값들을 초기화
     */
	private void initApplication()
	{
		Log.d("onFailure", "initApplication");
		SharedPreferences apref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// An empty preference file means no setup data was stored, so the app restarts from the
		// splash screen; finish() does not end this method, so the checks below still run.
		if( apref.getAll() == null || apref.getAll().size() == 0){
			restartApplication();
			finish();
			Log.d("onFailure", "restartApplication");
		}
		if(SwingSingleton.getInstance().getWebServerUrl() == null)
		{
			initWebServerUrl();
		}

		if(SwingSingleton.getInstance().getUserInfoModel() == null)
		{
			initUserData();
		}

		if(SwingSingleton.getInstance().getAppData() == null )
		{
			initShopData();
			Log.d("onFailure", "initShopData");
		}

		if(SwingSingleton.getInstance().getBuildData() == null)
		{
			initBuildData();
			Log.d("onFailure", "initBuildData");
		}
	}

	/**
	 * 앱을 Splash부터 다시 시작한다.
	 */
	private void restartApplication(){
		Intent splashIntent = new Intent(this, SplashActivity.class);
		// CLEAR_TOP closes activities above an existing splash instance in the task; NEW_TASK lets
		// it start as a task root.
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(splashIntent);
	}
	/***
	 * 사용자 데이터 Preference에서 불러와서 Singleton에 저장
	 */
	private void initUserData() {
		SwingLoginPluginModule swingLoginPluginModule = new SwingLoginPluginModule();
		swingLoginPluginModule.initCookie(this);
		SharedPreferences apref = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		UserInfoModel userInfoModel = new UserInfoModel();
		// Only the user id is read; a missing key leaves it null.
		userInfoModel.setUserId(apref.getString(SwingVariable.ID_PROPERTY, null));

		SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
	}

	/***
	 * 서버 URL을 Preference에서 불러와서 Singleton에 저장
	 */
	private void initWebServerUrl()
	{
		SharedPreferences apref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SwingSingleton.getInstance().setWebServerUrl(apref.getString(SwingVariable.SERVER_URL_PROPERTY, null));

	}

	/***
	 * 앱 데이터를 Preference에서 불러와서 Singleton에 저장
	 */
	private void initShopData(){
		SharedPreferences apref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		AppData appData = new AppData();
		// A missing key yields null, which MainActivity later passes to loadUrl as it is.
		appData.setName(apref.getString(SwingVariable.APP_NAME_PROPERTY, null));
		appData.setUrl(apref.getString(SwingVariable.APP_URL_PROPERTY, null));
		SwingSingleton.getInstance().setAppData(appData);

	}

	/***
	 * 빌드 데이터를 Preference에서 불러와서 Singleton에 저장
	 */
	private void initBuildData()
	{
		SharedPreferences apref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		BuildData buildData = new BuildData();
		buildData.setAdminImageUrl(apref.getString(SwingVariable.ADMIN_IMAGE_URL_PROPERTY, null));
		SwingSingleton.getInstance().setBuildData(buildData);
	}
	/**
	 *
	 * Push Event 처리.
	 */
	public void onNewPush()
	{
		// Null means the launching intent is used, which lets MainActivity handle the push that
		// started it.
		onNewPush(null);
	}

	public void onNewPush(Intent theintent){
		Log.d("onFailure", "onNewPush");
		Intent intent = null;
		if (theintent == null){
			intent = getIntent();
			// Only a plain launch (no notify_type) while the first-history flag is set is skipped,
			// and the flag is cleared; a later plain launch falls through, finds no message and
			// does nothing.
			if (intent.getStringExtra("notify_type") == null && SwingSingleton.getInstance().isFirstHistory() ){
				SwingSingleton.getInstance().setFirstHistory(false);
				return;
			}
		}else{
			intent = theintent;
		}

		String notify_type = intent.getStringExtra("notify_type");
		String msg = intent.getStringExtra("message");
		String linkUrl = intent.getStringExtra("link_url");
		String notify_id = intent.getStringExtra("notify_id");

		// The server is told about the notification whenever it has an id, even with no message or
		// an unknown type.
		if (notify_id != null) {
			NotificationClient.updateNotificationStatOperation(notify_id, CommonActivity.this, new CommonClientResponseHandler());
		}

		// Without a message nothing is shown, even for a LINK push.
		if(msg != null){
			if("MSG".equals(notify_type)) {
				Intent pushEventIntent = new Intent(this, MessageActivity.class);
				pushEventIntent.putExtra("message", msg);
				startActivity(pushEventIntent);
				Log.d("onFailure", "start Message Activity : ");
			}
			else if("LINK".equals(notify_type)){
				// On a main web screen the link loads in place through loadUrl; elsewhere a main
				// activity is started with the link in the "url" extra, which
				// MainActivity.setWebViewSetting loads only if its host matches the app URL.
				if (CommonActivity.this instanceof MainActivity){
					((MainActivity) CommonActivity.this).loadUrl(linkUrl);
				}else if (CommonActivity.this instanceof MainCkActivity){
					((MainCkActivity) CommonActivity.this).loadUrl(linkUrl);
				}else{
					Intent pushEventIntent;
					// IS_CKWEBVIEW picks which of the two main activity classes receives the link.
					if (SwingVariable.IS_CKWEBVIEW) {
						pushEventIntent = new Intent(this, MainCkActivity.class);
					}else {
						pushEventIntent = new Intent(this, MainActivity.class);
					}
					pushEventIntent.putExtra("url", linkUrl);
					startActivity(pushEventIntent);
				}

			}
		}
	}

	/**
	 * GCM device token을 확인하고, 필요하면 등록하거나 서버에 갱신한다.
	 */
	protected void refreshDeviceToken(){
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			registerReceiver(broadcastReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));

			// An empty id means no GCM registration yet, so one is requested; a stored id not yet
			// marked as registered on the server is saved in the singleton and sent. Example: id
			// "abc" with isRegisteredOnServer false leads to setDeviceToken("abc") and
			// updateDeviceTokenOperation("abc").
			if (GCMRegistrar.getRegistrationId(this).equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					Log.d("Push Log", "Already reg id : "+regId);
				} else {
					SwingSingleton.getInstance().setDeviceToken(regId);
					NotificationClient.updateDeviceTokenOperation(regId, this, new CommonClientResponseHandler() {
						@Override
						public void onSuccess() {
						}
					});
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fullscreen을 위한 Container. 터치 이벤트를 모두 소비한다.
	 */
	protected static class FullscreenHolder extends FrameLayout {

		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(
					android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			// Returning true consumes every touch that reaches the holder, so it never passes to
			// views behind the full-screen content.
			return true;
		}
	}

}
