/*
 * Serves as the launch screen: it shows the splash layout, records the first-run timestamp in
 * private preferences, and then asks the server for its context path by sending the app's version
 * name. That request is made only when Wi-Fi or mobile data is connected or connecting. A
 * successful reply chains into loading the shop build data through the shared network client. With
 * no connection the user sees a toast and the activity finishes. Both network steps run through
 * callbacks, so onCreate returns before either one completes.
 */
package com.belvirio.swing_module.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingVariable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends Activity{
	
	private String TAG = "SPLASH";
	
	/**
	 * 스플래시화면 생성함수
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The hide-navigation flag is applied only on KitKat (API 19) and later; older devices
		// keep the normal navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		
		// Runs before the network check, so the first-launch time is saved even when the device is
		// offline and the activity finishes at once.
		setAppInstallDate(); //해당 앱 설치날짜 기록하기
		
		if(isOnline()){
			getWebServerURLOperation(); //웹서버 URL 등 구하기 위한 작업 실행하기
		}else{
			Log.e(TAG, "not connect network");
			Toast.makeText(getApplicationContext(), "인터넷 연결 상태를 확인해주세요.", Toast.LENGTH_LONG).show();
			// Finishing here ends the launch path; no server call is made and nothing else is
			// started.
			finish();
		}
	}

	@SuppressWarnings("unused")
	private void addShortcut(Context context) {
	    Intent shortcutIntent = new Intent();
	    shortcutIntent.setAction(Intent.ACTION_MAIN);
	    shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    shortcutIntent.setClassName(context, getClass().getName());
	    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 
	    Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
	            this, R.drawable.swing_icon);
	 
	    Intent launchShortcutIntent = new Intent();
	    launchShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	    launchShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
	    launchShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
	    launchShortcutIntent.putExtra("duplicate", false);
	    launchShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	    sendBroadcast(launchShortcutIntent);
	}
	
	/**
	 * 인터넷이 연결되어있는지 확인
	 * @return 인터넷이 연결되어 있으면 True 없으면 False
	 */
	private boolean isOnline() {
	    try {     
	      ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	      
	      // Returns true as soon as Wi-Fi is connected or connecting, and only then looks at
	      // mobile data; any other state of both yields false.
	      NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	      if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
	      {
	        return true;
	      }
	      else
	      {
	        //check for mobile connection
	        NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        if ( mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
	          return true;
	      }
	       
	    }
	    catch (NullPointerException e) {
	      // A NullPointerException, such as from a lookup returning null for a network type the
	      // device lacks, is reported as offline.
	      return false;
	    }
	    return false;
	}
	
	/**
	 * 해당 어플리케이션 설치날짜 기록하기
	 */
	private void setAppInstallDate() {
		long time = System.currentTimeMillis();
		SimpleDateFormat dayTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String nowDateStr = dayTime.format(new Date(time));
        // The preferences file is named after the package, and the key is written only when
        // absent. The first launch's timestamp, in yyyy/MM/dd HH:mm:ss form, is kept, and later
        // launches leave it unchanged.
        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String appInstallDate = pref.getString(SwingVariable.APP_INSTALL_DATE_PROPERTY, null);
        if(appInstallDate == null){
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putString(SwingVariable.APP_INSTALL_DATE_PROPERTY, nowDateStr);
        	editor.commit();
        }
	}
	
	/**
	 * 웹서버 URL 구하기 동작
	 * => 앱 버전명을 보내 서버 경로를 가져오고, 성공하면 샵빌드 정보를 가져온다
	 */
	private void getWebServerURLOperation() {
		String appVersionName = null;
		try {
			appVersionName = (getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0)).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup above fails, the version name stays null and is still sent. Only a
		// success callback is supplied, so the shop build request is made only after the server
		// path has been obtained.
		SwingCommonClient.getServerContextPath(appVersionName, SplashActivity.this, new CommonClientResponseHandler() {
			@Override
	    	public void onSuccess() {
	    		getShopBuildDataOperation();
	    	}
	     });
	}
	
	
	/**
	 * 샾빌드 정보 가져오기 동작
	 */
	private void getShopBuildDataOperation() {
		SwingCommonClient.getShopBuildDataOperation(SplashActivity.this);
	}
	
	
}
