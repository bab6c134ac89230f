/*
 * Talks to the app's server over HTTP to start the app: it fetches the web server address, loads
 * the home menu, logs a user in as a guest or with credentials, and records visited web URLs. Each
 * request method replaces the shared static client with a SwingAsyncHttpClient built on the
 * caller's context, sends form parameters, and handles the JSON reply in callbacks that run later.
 * Results go to two shared places: the SharedPreferences file named after the package and the
 * SwingSingleton instance. getShopBuildDataOperation chains several steps in a fixed order: it
 * stores the menu, initialises cookies, logs in as guest, updates the push token, then opens or
 * refreshes the main screen. Most server failures end in a dialog built from the disconnect_server
 * string.
 */
package com.belvirio.swing_module.system.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.main.SwingMainActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.system.control.dialog.SwingProgressDialog;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.resource.AppData;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SwingCommonClient.java <br />
 * 공통 통신 
 */
public class SwingCommonClient {
	
	/**
	 * Shared by every method here; each method assigns a new instance before it sends anything, so
	 * a setting such as the user agent applies only to the client built in that call.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 환경 설정 정보를 가져온다.
	 * @param version_value
	 * @param activity
	 */
	
	public static void getServerContextPath(String version_value, final Activity activity, final CommonClientResponseHandler commonClientResponseHandler){
		
		// The new client is built on the calling activity's context.
		client = new SwingAsyncHttpClient(activity);
		RequestParams params = new RequestParams();

		params.add("version_value", version_value);
		params.add("app_id", SwingVariable.APP_ID);

		// This GET goes to the mobile context URL rather than a path built with getServerHttpUrl.
		// The reply is expected to carry the context_path and use_valid keys.
		client.get(SwingVariable.getMobileContextServerHttpUrl(), params,
			new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Map<String, Object> resultMap = SwingUtils.jsonObjectToMap(response);
						
						// String.valueOf turns a missing context_path into the text "null", and
						// that text would be stored as the server URL when use_valid is "1".
						String contextPathString = String.valueOf(resultMap.get("context_path"));
						
						String useValid = String.valueOf(resultMap.get("use_valid"));
						
						// Anything but the string "1", including a missing key ("null"), shows the
						// finish dialog and stops here: nothing is stored and no callback is called.
						if(!"1".equals(useValid)){
							SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.expire_use_period), activity);
							return;
						}
						
						// This file, named after the package, is shared by all methods here under
						// the keys server_url, app_name, app_url and user_id.
						SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pre.edit();
						editor.putString(SwingVariable.SERVER_URL_PROPERTY, contextPathString);
						// commit writes synchronously, so the URL is on disk before the singleton
						// is updated and the success callback runs.
						editor.commit();
						
						// 웹서버 주소 설정
						SwingSingleton.getInstance().setWebServerUrl(contextPathString);
						
						// 성공 callback 호출
						commonClientResponseHandler.onSuccess();
						
					} catch (JSONException e) {
						// A JSON parse error stops the method here, so neither callback on the
						// caller's handler is called.
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
				
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// The finish dialog is shown before the handler's failure callback, so both
					// happen on every failure that reaches this overload.
					SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.disconnect_server), activity);
					
					// 실패 callback 호출
					commonClientResponseHandler.onFailure(throwable.getMessage());
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// A body that is not JSON fails the same way.
					onFailure(statusCode, headers, throwable, (JSONObject) null);
				}
			});
	}
	
	/**
	 * APP 메뉴 정보(서버주소, 앱이름) 셋팅
	 */
	public static void getShopBuildDataOperation(final Activity activity) {
		
		client = new SwingAsyncHttpClient(activity);
		
		RequestParams params = new RequestParams();
		params.add("appId", SwingVariable.APP_ID);
		params.add("menu_type_code", SwingVariable.PT_TYPE);
		
		// The flag is reset before the request is sent, so it stays 0 whether or not the request
		// succeeds; nothing later in this method sets it again.
		SwingVariable.IS_SIGNED = 0;
		
		// The relative path is joined to the server address by getServerHttpUrl.
		String requestUrlStr = SwingVariable.getServerHttpUrl("/common/app-init-data");
		client.post(requestUrlStr, params,
				new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						
						super.onSuccess(statusCode, headers, response);
						// An empty or null response shows the finish dialog and stops here.
						if(response == null || response.length()==0){
							SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.disconnect_server), activity);
							return;
						}
						
						try {
							
							Map<String, Object> resultMap = SwingUtils.jsonObjectToMap(response);
							// The cast relies on jsonObjectToMap leaving nested arrays as
							// JSONArray objects.
							JSONArray listMenuJsonArray = (JSONArray) resultMap.get("list_menu");
							
							SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pre.edit();
							
							// Each entry is converted to a map. Only entries flagged MAIN_HOME are
							// used, and each one overwrites the last. For example, two MAIN_HOME
							// entries named A and then B leave B in both the preferences and the
							// singleton.
							for (int i = 0, len = listMenuJsonArray.length(); i < len; i++) {
								Map<String, Object> menuMap = SwingUtils.jsonObjectToMap((JSONObject) listMenuJsonArray.get(i));
								
								// Calling equals on the literal makes a missing menuFlag (null)
								// count as no match rather than throw.
								if("MAIN_HOME".equals(menuMap.get("menuFlag"))){
									
									AppData appData = new AppData();
									
									appData.setName(String.valueOf(menuMap.get("menuName")));
									appData.setUrl(String.valueOf(menuMap.get("linkUrl")));
									
									editor.putString(SwingVariable.APP_NAME_PROPERTY, appData.getName());
									editor.putString(SwingVariable.APP_URL_PROPERTY, appData.getUrl());
									
									SwingSingleton.getInstance().setAppData(appData);
								}
							}
							// One commit writes every put from the loop at once. If no entry is
							// MAIN_HOME, the file is left unchanged.
							editor.commit();
							
							// 쿠키 초기화
							SwingLoginPluginModule swingLoginPluginModule = new SwingLoginPluginModule();
							// Cookies are reset before the guest login below, so the new session
							// starts without earlier cookies.
							swingLoginPluginModule.initCookie(activity);
							
							// 자동 로그인
							makeUserToLogin(activity, SwingVariable.GUEST_ID, SwingVariable.GUEST_NICK, true);
							
							// The IS_CKWEBVIEW flag picks which main activity class the intent
							// targets.
							Intent intent = null;
							
							if (SwingVariable.IS_CKWEBVIEW) {
								intent = new Intent(activity, MainCkActivity.class);					
							} else {
								intent = new Intent(activity,MainActivity.class);							
							}
							
							if (activity instanceof Activity) {
								// Forwards the launching intent's data URI, such as a deep link,
								// to the main screen.
								intent.setData(activity.getIntent().getData());
							}
							
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// NEW_TASK lets the activity start from this callback, and CLEAR_TOP
							// removes any activities above an existing instance of the target.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							// 푸시 토큰 DB업데이트
							NotificationClient.updateDeviceTokenOperation(SwingSingleton.getInstance().getDeviceToken(), activity, new CommonClientResponseHandler());
							
							// When the caller is already the main activity, it only refreshes its
							// user state and the intent built above is never started. The token
							// update above runs in both branches.
							if (activity instanceof SwingMainActivity) {
								SwingMainActivity mainActivity = (SwingMainActivity) activity;
								mainActivity.onUserRefresh();
							} else {
								if(activity instanceof Activity){
									// Extras from the launching intent are copied to the new
									// intent. A key that is absent is copied as null.
									Bundle bundle = activity.getIntent().getExtras();
									if (bundle != null) {
										// 앱을 최초 실행 하기   전 데이터 처리 부분
										String notify_type = activity.getIntent().getStringExtra("notify_type");
										String message = activity.getIntent().getStringExtra("message");
										String link_url = activity.getIntent().getStringExtra("link_url");
										String notify_id = activity.getIntent().getStringExtra("notify_id");
										String receive_id = activity.getIntent().getStringExtra("receive_id");
										
										intent.putExtra("notify_type", notify_type);
										intent.putExtra("message", message);
										intent.putExtra("link_url", link_url);
										intent.putExtra("notify_id", notify_id);
										intent.putExtra("receive_id",receive_id);
									}
									activity.startActivity(intent);
									// Finishing after the start removes the launching screen from
									// the back stack.
									activity.finish();
								}else{
									activity.startActivity(intent);
								}
							}
						} catch (JSONException e) {
							// A parse error inside the loop skips the commit, the guest login and
							// the navigation, so the app stays on the current screen.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// This method takes no response handler, so a failure is reported only
						// through the finish dialog.
						SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.disconnect_server), activity);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// A body that is not JSON fails the same way.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}
	
	/**
	 * 주어진 사용자 정보로 로컬 로그인 처리
	 * 
	 * @param activity
	 */
	public static void makeUserToLogin(Context activity, String userId, String userName, boolean isStartingActivity) {
		
		client = new SwingAsyncHttpClient(activity);
		// The id is committed to preferences before the in-memory model is replaced, so both hold
		// the same user once this method returns.
		SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString(SwingVariable.ID_PROPERTY, userId);
		editor.commit();

		UserInfoModel userInfoModel = new UserInfoModel();
		// String.valueOf turns a null userId into the text "null" in the model. The model gets
		// only an id and a name; its other fields are not set here.
		userInfoModel.setUserId(String.valueOf(userId));
		userInfoModel.setUserName(userName);
		SwingSingleton.getInstance().setUserInfoModel(userInfoModel);

	}
	
	/**
	 * Swing 서버에 로그인한다 
	 */
	public static void loginToUser(final Context context, String userId, String userPwd, String shoppingMallId, boolean isStartingActivity) {
		
		client = new SwingAsyncHttpClient(context);
		final SwingProgressDialog progressDialog = new SwingProgressDialog(context);
		// The spinner is shown before the request starts, and each callback below dismisses it
		// first.
		progressDialog.show();
		
		RequestParams params = new RequestParams();
		
		params.add("user_id",userId);
		params.add("password",userPwd);
		params.add("shopping_mall_id",shoppingMallId);

		// The id, password and shop id are sent as form fields in a POST to the login path.
		client.post(SwingVariable.getServerHttpUrl("/logindata/login.do"), params,
			new JsonHttpResponseHandler() {
				
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);

					if(progressDialog!=null && progressDialog.isShowing()){
						// Dismissing first means any dialog shown afterwards is not covered by the
						// spinner.
						progressDialog.dismiss();
					}
					
					// An empty or null reply ends with the finish dialog, unlike a rejected login,
					// which shows a dialog that does not finish.
					if (response == null || response.length() == 0) {
						SwingAndroidUtils.showFinishSwingDialog(context.getResources().getString(R.string.disconnect_server),context);
						return;
					}
					
					try {
						Map<String, Object> resultMap = SwingUtils.jsonObjectToMap(response);
						
						// A true value here takes the login path; false, null or a missing value falls
						// through to the error dialog below.
						Object isSuccess = resultMap.get("success");
						
						if(Boolean.TRUE.equals(isSuccess)){
							// The user fields come from the nested data object. String.valueOf
							// stores a missing user_id or name as the text "null".
							Map<String, Object> map = SwingUtils.jsonObjectToMap((JSONObject)resultMap.get("data"));
							UserInfoModel userInfoModel = new UserInfoModel();
							SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pre.edit();
							// This uses the same preference key as makeUserToLogin, so a
							// successful login replaces any guest id saved earlier.
							editor.putString(SwingVariable.ID_PROPERTY, String.valueOf(map.get("user_id")));
							editor.commit();
							
							// 회원정보 데이터 셋팅
							userInfoModel.setUserId(String.valueOf(map.get("user_id")));
							userInfoModel.setUserName(String.valueOf(map.get("name")));
							
							SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
							
							Intent i = null;
							if (SwingVariable.IS_CKWEBVIEW) {
								i = new Intent(context,MainCkActivity.class);					
							} else {
								i = new Intent(context,MainActivity.class);							
							}
							
							if (context instanceof Activity) {
								Activity beforeActivity = (Activity) context;
								i.setData(beforeActivity.getIntent().getData());
							}
							
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							// Same branching as in getShopBuildDataOperation, but the extras
							// forwarded here are the board_id, board_type, from, message and
							// link_url fields.
							if (context instanceof SwingMainActivity) {
								SwingMainActivity mainActivity = (SwingMainActivity) context;
								mainActivity.onUserRefresh();
							} else {
								if(context instanceof Activity){
									Activity beforeActivity = (Activity)context;
									Bundle bundle = beforeActivity.getIntent().getExtras();
									if (bundle != null) {
										// 앱을 최초 실행 하기   전 데이터 처리 부분
										String board_id = beforeActivity.getIntent().getStringExtra("board_id");
										String board_type = beforeActivity.getIntent().getStringExtra("board_type");
										String from = beforeActivity.getIntent().getStringExtra("from");
										String message = beforeActivity.getIntent().getStringExtra("message");
										String link_url = beforeActivity.getIntent().getStringExtra("link_url");
										
										i.putExtra("board_id", board_id);
										i.putExtra("board_type", board_type);
										i.putExtra("from", from);
										i.putExtra("message", message);
										i.putExtra("link_url", link_url);
									}
									context.startActivity(i);
									beforeActivity.finish();
								}else{
									context.startActivity(i);
								}
							}
						}else{
							// A false or missing success value shows this dialog; showSwingDialog
							// is used here instead of the finish dialog, and the app stays on the
							// current screen.
							SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
				
					super.onFailure(statusCode, headers, throwable, errorResponse);
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					// Network and HTTP errors get the same dialog, which does not finish the
					// screen.
					SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// A body that is not JSON fails the same way.
					onFailure(statusCode, headers, throwable, (JSONObject) null);
				}
			});
	}
	
	/**
	 * 웹 이동 URL 정보를 SAVE 한다
	 */
	public static void insertWebRouteLog(Activity activity, String url){
		client = new SwingAsyncHttpClient(activity);
		// UserAgent Header 변경
		String versionName = null;
		try {
			// The version name feeds the user agent. If the lookup fails, versionName stays null.
			PackageInfo packageinfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
			versionName = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// For example, if getUserAgent returned "Agent" and the version were "1.2", the result
		// would be "Agent/1.2/WEB". A failed lookup gives "Agent/null/WEB", because string
		// concatenation writes a null as "null".
		String userAgent = SwingVariable.getUserAgent() + "/" + versionName + "/" + "WEB";
		// The user agent is set only on the client created at the start of this call.
		client.setUserAgent(userAgent);
		
		RequestParams params = new RequestParams();

		// Reads the user model from the singleton, so one must have been set by makeUserToLogin or
		// loginToUser before this call.
		params.add("user_db_id", SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
		params.add("app_id", SwingVariable.APP_ID);
		
		params.add("url", url);
		params.add("type", "WEB");

		// The reply is not used. Both handlers only call super, so success and failure look the
		// same to the caller.
		client.post(SwingVariable.getServerHttpUrl("/commondata/add-route-log"), params,
			new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
				
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
	}
}
