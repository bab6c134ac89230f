/*
 * Main screen: hosts a SwingWebViewControl (a main web view plus sub web views), a bottom
 * navigation bar and a slide-down notification panel. onCreate builds on CommonActivity's
 * singleton setup, wires the views, checks for an app update on a fresh start and picks the first
 * URL: an app-host deep link, then an app-host "url" extra, else the app home URL. It then
 * refreshes the device token, the notification count and any pending push. Back presses, lifecycle
 * calls and file-chooser results go to the current web view, and the notification fragment is
 * toggled through the support back stack.
 */
package com.belvirio.swing_module.activity.main;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvirio.swing.ui.control.webview.SwingWebClient;
import com.belvirio.swing.ui.control.webview.SwingWebViewChangeInterface;
import com.belvirio.swing.ui.control.webview.SwingWebViewControl;
import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.fragment.NotificationFragment;
import com.belvirio.swing_module.system.control.dialog.ConfigDialog;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingGooglePlayMarketUpdateModule;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Main WebView를 화면에 로딩시키고 Notification Fragment를 Sliding 시키는 Activity
 *
 */
public class MainActivity extends SwingMainActivity implements SwingWebViewChangeInterface{
	/**
	 * With RESULT_OK, FILECHOOSER_RESULTCODE is handled; for any other result code,
	 * CODE_FILE_CHOOSE is handled.
	 */
	private static final int CODE_FILE_CHOOSE = 9001;
	private final static int FILECHOOSER_RESULTCODE = 10001;
	public FrameLayout fragmentContentView;
	/**
	 * Used only when the version check reports a newer version in a "P" product build.
	 */
	private SwingGooglePlayMarketUpdateModule swingGooglePlayMarketUpdateModule = new SwingGooglePlayMarketUpdateModule(this);

	private View webViewBackButton;
	private View webViewNextButton;
	private View navigationHomeButton;
	private Button navigationNotificationButton;
	private View navigationShareButton;
	private View navigationConfigButton;
	private ViewGroup navigationLayout;
	private ViewGroup webviewLayout;

	/**
	 * If this file exists when the chooser returns OK, its Uri is delivered instead of the
	 * chooser's data.
	 */
	public File mTempFile;
	/**
	 * Pending web upload callback; each path that answers it resets it to null, so it is answered
	 * at most once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private View mCustomView;
	private FullscreenHolder mFullscreenContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCollback;
	private int mOriginalOrientation;
	private SwingWebViewControl mainWebViewControl;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the main web view's history into the same bundle for onRestoreInstanceState; sub
		// web views are not saved.
		mainWebViewControl.getMainWebView().saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mainWebViewControl.getMainWebView().restoreState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Must run first: it assigns the view fields and initialises mainWebViewControl, which
		// setWebViewSetting and the listeners below use.
		setLayoutItem();

		// Version check on a fresh start only, not after recreation from saved state.
		if (savedInstanceState == null){
			try {
				onNewVersion();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		String url = null;
		// A deep link is kept only if isAppUrl accepts it; otherwise url stays null and
		// setWebViewSetting falls back to the "url" extra or the home URL.
		if (this.getIntent() != null  && this.getIntent().getData() != null){
			Uri data = this.getIntent().getData();
			url = data.toString();
			if (!isAppUrl(data)){
				url = null;
			}
		}
		setWebViewSetting(url);

		webviewLayout = (ViewGroup) findViewById(R.id.swing_main_webview_layout);

		webViewBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mainWebViewControl.getCurrentWebView().goBack();
				webViewChange(mainWebViewControl.getCurrentWebView());
			}
		});

		webViewNextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mainWebViewControl.getCurrentWebView().goForward();
				webViewChange(mainWebViewControl.getCurrentWebView());
			}
		});


		///
		// Setting for bottom menu button
		///
		navigationHomeButton.setOnClickListener(new View.OnClickListener(){
			// home button
			@Override
			public void onClick(View view) {
				// Home closes any sub web view, loads the app URL from the singleton and clears
				// the main view's history.
				mainWebViewControl.closeSubWebView();
				mainWebViewControl.getMainWebView().loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
				mainWebViewControl.getMainWebView().clearHistory();
			}
		});

		// The share button may be absent from the layout, so it is wired only when found.
		if (navigationShareButton != null){
			navigationShareButton.setOnClickListener(new View.OnClickListener(){
				// share button
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

					// Shares the main web view's URL and title, even when a sub web view is in
					// front.
					String shareUrl = mainWebViewControl.getMainWebView().getUrl();
					String shareTitle = mainWebViewControl.getMainWebView().getTitle();

					intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent.putExtra(Intent.EXTRA_TEXT, shareUrl);

					startActivity(Intent.createChooser(intent, getText(R.string.share_string)));
				}
			});
		}

		navigationNotificationButton.setOnClickListener(new View.OnClickListener(){
			// notification button
			@Override
			public void onClick(View view) {
				// Toggle: an existing tagged fragment causes a back-stack pop, else a new fragment
				// is added; the pop works because slidingFragmentAdd puts each add on the back
				// stack.
				NotificationFragment notificationFragment = (NotificationFragment)getSupportFragmentManager().findFragmentByTag(CommonActivity.FRAGMENT_NOTIFICATION_TAG);
				if (notificationFragment != null){
					slidingFragmentRemove();
				}else{
					notificationFragment = new NotificationFragment();
					slidingFragmentAdd(notificationFragment, CommonActivity.FRAGMENT_NOTIFICATION_TAG);
				}
			}
		});

		navigationConfigButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ConfigDialog configDialog = new ConfigDialog(MainActivity.this);
				configDialog.show();
			}
		});
		// Runs after the view fields are set, since getNotificationCount writes to
		// navigationNotificationButton; onNewPush() then handles a push carried by the launch
		// intent.
		onUserRefresh();
		onNewPush();
	}


	/***
	 * Intent로 전달된 url이 앱 url과 같은 host의 http(s) 주소인지 확인
	 */
	private boolean isAppUrl(Uri uri) {
		String scheme = uri.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String appUrl = SwingSingleton.getInstance().getAppData() == null ? null : SwingSingleton.getInstance().getAppData().getUrl();
		if (appUrl == null) {
			return false;
		}
		String host = uri.getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(appUrl).getHost());
	}

	/***
	 * Android Version Checking and Auto Update
	 * @throws PackageManager.NameNotFoundException
	 */
	private void onNewVersion() throws PackageManager.NameNotFoundException{
		final SwingAsyncHttpClient httpClient = new SwingAsyncHttpClient(this);

		final RequestParams requestParams = new RequestParams();
		PackageManager pm = getPackageManager();
		// A failed lookup of this package throws NameNotFoundException to onCreate, where it is
		// printed.
		PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
		final String versionName = packageInfo.versionName;
		requestParams.add("platform", "AND");
		requestParams.add("currentVersion", packageInfo.versionName);
		requestParams.add("appId", SwingVariable.APP_ID);

		// Sends platform, installed version and app id to the API server; the result arrives in
		// the handler below.
		httpClient.get(SwingVariable.getSwingAPIServerHttpUrl("/mobile/version-check"), requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Map<String, Object> resultModel = SwingUtils.jsonObjectToMap(response);
					JSONObject versionModel = (JSONObject) resultModel.get("version");
					String lastestVersion = versionModel.getString("version_value");
					// Acts only when compareVersion(latest, installed) is positive.
					if (SwingUtils.compareVersion(lastestVersion, versionName) > 0){
						String updateFlag = versionModel.getString("update_flag");
						// Product type "P" goes through the Play market module unless the flag is
						// "I"; other types download the APK directly with DownloadManager.
						if("P".equals(SwingVariable.PRODUCT_TYPE)){
							if(!"I".equals(updateFlag)){
								swingGooglePlayMarketUpdateModule.doCheckUpdate(updateFlag);
							}
						}else{
							String appName = null;
							try {
								// If the label lookup fails, appName stays null and the file name
								// starts with "null_".
								appName = (String) getPackageManager().getApplicationLabel
										(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES));
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							String fullurl = SwingVariable.getSwingAPIServerHttpUrl("/maker/version-download-apk?versionCode=" + versionModel.getString("version_id"));
							Uri localuri = Uri.parse(fullurl);
							DownloadManager.Request request;
							request = new DownloadManager.Request(localuri);
							request.setMimeType("application/vnd.android.package-archive");
							// Saved in the public Downloads folder as label_version.apk, e.g.
							// label "App" and version "1.2.0" give "App_1.2.0.apk".
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + "_" + lastestVersion + ".apk");
							// The notification stays visible while downloading and after
							// completion.
							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
							DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
							dm.enqueue(request);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Any failure, including a non-JSON body routed through the overload below, shows
				// the disconnect dialog.
				SwingAndroidUtils.showSwingDialog(getResources().getString(R.string.disconnect_server), MainActivity.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A body that is not JSON fails the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});

	}

	@Override
	public void onUserRefresh(){
		super.onUserRefresh();
		// After the token refresh, the unread count is fetched for the navigation button.
		getNotificationCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Trace: RESULT_OK with FILECHOOSER_RESULTCODE and a pending callback delivers the temp
		// file if it exists, else the returned data Uri; a non-OK result with CODE_FILE_CHOOSE
		// delivers null; other codes go to the base class.
		if (resultCode == RESULT_OK){
			if (requestCode == FILECHOOSER_RESULTCODE && null != mUploadMessage){
				Uri result = null;
				if (data != null && resultCode == RESULT_OK) {
					result = data.getData();
				}
				if (mTempFile.exists()) {
					mUploadMessage.onReceiveValue(Uri.fromFile(mTempFile));
					mUploadMessage = null;
				} else {
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
			}
		}else if(requestCode == CODE_FILE_CHOOSE) {
			if (null == mUploadMessage) {
				return;
			}
			Uri result = null;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			mUploadMessage.onReceiveValue(result);

			mUploadMessage = null;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Order: an open notification panel is closed; else at the first history entry a popup sub
		// web view is closed or the base Back handling runs; then a custom view is hidden or, if
		// possible, the web view steps back.
		Fragment currentFragment = getTopStackFragment();
		if (currentFragment != null && currentFragment instanceof NotificationFragment){
			slidingFragmentRemove();
		}else{
			WebBackForwardList webBackForwardList = mainWebViewControl.getCurrentWebView().copyBackForwardList();
			// An index of 0 means the current web view has no earlier page.
			if (webBackForwardList.getCurrentIndex() <= 0){
				if(mainWebViewControl.isPopupShowing()){
					mainWebViewControl.closeSubWebView();
					return;
				}else{
					super.onBackPressed();
				}
			}
			if (mCustomView != null) {
				mainWebViewControl.getSwingWebChromeClient().onHideCustomView();
			}else{
				boolean isBack = mainWebViewControl.getCurrentWebView().canGoBack();
				if (isBack) {
					mainWebViewControl.getCurrentWebView().goBack();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// pauseTimers and resumeTimers act on all WebViews of the process, not only this one.
		mainWebViewControl.getCurrentWebView().resumeTimers();
		mainWebViewControl.getCurrentWebView().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mainWebViewControl.getCurrentWebView().pauseTimers();
		mainWebViewControl.getCurrentWebView().onPause();
		super.onPause();
		try {
			// WebView.onPause is also invoked through reflection after the direct call; any
			// exception is only printed.
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(mainWebViewControl.getCurrentWebView(), (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The view tree is recycled first; destroy() is called on the current web view only.
		SwingUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		mainWebViewControl.getCurrentWebView().destroy();
		super.onDestroy();
	}

	protected Fragment getTopStackFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null){
			// Scans from the end for the last non-null entry, since the support list can hold
			// nulls; returns null when none exists.
			for (int i = fragments.size() - 1; i >= 0; i--){
				if (fragments.get(i) != null) {
					return fragments.get(i);
				}
			}
		}
		return null;
	}


	/***
	 *
	 * layout에 정의된 Item들을 변수에 연결
	 *
	 */
	public void setLayoutItem(){
		navigationLayout = (ViewGroup)findViewById(R.id.navi_layout);
		webViewBackButton 		= findViewById(R.id.before_webview_navi_button);
		webViewNextButton 	= findViewById(R.id.next_webview_navi_button);
		navigationLayout 	= (ViewGroup)findViewById(R.id.navi_layout);
		navigationHomeButton 	= findViewById(R.id.navi_webview_home);
		navigationNotificationButton = (Button)findViewById(R.id.navi_notify_button);
		navigationShareButton 			= findViewById(R.id.navi_share_button);
		navigationConfigButton 			= findViewById(R.id.navi_config_button);
		mainWebViewControl = (SwingWebViewControl)findViewById(R.id.main_webview_control);
		mainWebViewControl.init(this);
		mainWebViewControl.getSwingWebClient().setWebClientInterface(new SwingWebClient.SwingWebClientInterface() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start seen by this client is logged to the server with its URL.
				SwingCommonClient.insertWebRouteLog(MainActivity.this, url);
			}
		});
		// Pages reach SwingJavascriptModule under the JavaScript name SwingJavascriptInterface.
		mainWebViewControl.addJavascriptInterface(new SwingJavascriptModule(this), "SwingJavascriptInterface");

		// CommonActivity.onCreate has filled the singleton by now; the home URL is null if the
		// preferences lacked it.
		mainWebViewControl.setHomeUrl(SwingSingleton.getInstance().getAppData().getUrl());
	}

	public void setWebViewSetting(String url){
		// Hardware acceleration is requested from API 11 on.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			this
					.getWindow()
					.addFlags(
							android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// An accepted deep link wins, then a "url" extra (set by a LINK push) whose host matches
		// the app, else the home URL; each path closes sub web views first.
		if (url == null){
			String pushUrl = getIntent().getStringExtra("url");
			if (pushUrl == null || !isAppUrl(Uri.parse(pushUrl))) {
				mainWebViewControl.closeSubWebView();
				mainWebViewControl.getMainWebView().loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
			}else{
				mainWebViewControl.closeSubWebView();
				mainWebViewControl.getMainWebView().loadUrl(pushUrl);
			}
		}else{
			mainWebViewControl.closeSubWebView();
			mainWebViewControl.getMainWebView().loadUrl(url);
		}
	}
	/**
	 * Webview에 url을 Loading하는 함수.
	 * 1. Loading 전 Sub Webview 닫기.
	 * 2. url load
	 *
	 * @param url - Load 할 url
	 */
	public void loadUrl(String url) {
		// Called by CommonActivity.onNewPush for LINK pushes while this activity is in front;
		// unlike setWebViewSetting, the URL is not checked with isAppUrl.
		mainWebViewControl.closeSubWebView();
		mainWebViewControl.getMainWebView().loadUrl(url);
	}


	/***
	 * Server로 부터 Notification Count를 읽어온다.
	 */
	public void getNotificationCount(){
		NotificationClient.getNotificationCount(this, new NotificationClientResponseHandler() {
			@Override
			public void onSuccess(int statusCode, final String resultStr) {
				MainActivity.this.runOnUiThread(new Runnable(){
					public void run() {
						// Counts longer than two characters show "N": "5" and "42" appear as they
						// are, "120" becomes "N". The update is posted to the UI thread because
						// only that thread may change the button.
						if (resultStr.length() > 2){
							navigationNotificationButton.setText("N");
						}else{
							navigationNotificationButton.setText(resultStr);
						}
					}
				});
			}
		});
	}

	public void slidingFragmentAdd(Fragment fragmentToAdd, String tagToAdd){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		FrameLayout slidingView = (FrameLayout) findViewById(R.id.main_notification_layout);

		// Enter and exit animations, with the same pair for pop, so popping the back stack slides
		// the panel back up.
		transaction.setCustomAnimations(R.anim.slide_down_object_animator, R.anim.slide_up_object_animator
				, R.anim.slide_down_object_animator, R.anim.slide_up_object_animator);
		transaction.add(slidingView.getId(), fragmentToAdd, tagToAdd);
		// The back-stack entry lets slidingFragmentRemove and the Back key remove the panel with
		// popBackStack.
		transaction.addToBackStack(null);
		transaction.show(fragmentToAdd);
		transaction.commit();
	}

	public void slidingFragmentRemove()
	{
		// Pops the latest back-stack entry, which is the notification panel only if it was the
		// last one added.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void webViewChange(View webview) {
		mainWebViewControl.getCurrentWebView();
	}

}
