/*
 * Bridges externally supplied user sessions into the app's own login. A page-side login or logout
 * becomes a server lookup of whether the user id exists for a shopping mall. That lookup is
 * followed by either a login or an automatic sign-up through the shared network client. Logout is
 * handled as a login with the fixed guest credentials. All requests go through one static HTTP
 * client that each check replaces with a context-bound client, and results surface only through
 * dialogs or the network client's follow-up calls.
 */
package com.belvirio.swing_module.plugin.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * SWING 로그인 플러그인 모듈
 */
public class SwingLoginPluginModule implements SwingLoginPluginInterface{
	
	/**
	 * Shared by every instance and replaced by checkToLogin on each call.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	//외부 로그인 사용자용 임시 비밀번호
	private static String EXT_TEMP_PW = "EXT_TEMP_PASSWORD_PLACEHOLDER";
	
	/**
	 * 쿠키 세팅하기
	 * @param context 컨텍스트
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void initCookie(Context context){
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
		    //for swing
			cookieManager.setCookie(SwingSingleton.getInstance().getAppData().getUrl(), "swing_login=I");
			
		    CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 유저 로그인 실행하기
	 * @param context 컨텍스트
	 * @param userId 유저ID
	 * @param userName 유저명
	 * @param shoppingMallId 가맹점 ID
	 */
	@Override
	public void loginExternalUser(Context context, String userId, String userName, String shoppingMallId) {
		//현재 유저 정보가 있고 외부에서 지정한 사용자와 다른 경우 => 가입여부 확인 후 로그인 수행
		if(SwingSingleton.getInstance().getUserInfoModel() != null) {
			// Acts only when a current user model is held and its id differs from userId; a null
			// userId throws here. With no user model held, or with matching ids, no request is
			// made.
			if( !userId.equals(SwingSingleton.getInstance().getUserInfoModel().getUserId())){
				checkToLogin(context, userId, EXT_TEMP_PW, userName, shoppingMallId );
			}
		}

	}
	
	/**
	 * 유저 로그아웃 실행하기
	 * @param context 컨텍스트
	 * @param userId 유저ID
	 * @param shoppingMallId 가맹점 ID
	 */
	@Override
	public void logoutExternalUser(Context context, String userId, String shoppingMallId) {
		// The userId argument is not used; the session is switched to the guest account through
		// the same check-then-login path.
		checkToLogin(context, SwingVariable.GUEST_ID, SwingVariable.GUEST_PW, SwingVariable.GUEST_NICK, shoppingMallId );
	}
	
	
	/**
	 * 유저 가입여부 체크하고 로그인 실행하기
	 * @param context 컨텍스트
	 * @param userId 유저ID
	 * @param password 패스워드
	 * @param userName 유저명
	 * @param shoppingMallId 가맹점 ID
	 */
	private void checkToLogin(final Context context, final String userId, final String password, final String userName, final String shoppingMallId) {
		
		// A new client bound to this context replaces the shared static one before the request is
		// posted.
		client = new SwingAsyncHttpClient(context);
		
		final RequestParams requestParams = new RequestParams();
		requestParams.add("user_id", userId);
		requestParams.add("shopping_mall_id", shoppingMallId);
		client.post(SwingVariable.getServerHttpUrl("/userdata/checkUserId.do"), requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A null or empty JSON body shows the finishing variant of the disconnect dialog,
				// while an HTTP failure below shows the plain variant.
				if(response == null || response.length() == 0){
					SwingAndroidUtils.showFinishSwingDialog(context.getResources().getString(R.string.disconnect_server),context);
					return;
				}
				try {
					Map<String, Object> map = SwingUtils.jsonObjectToMap(response);
					// Only a Boolean true counts as registered. A missing key, false, or the
					// string "true" all lead to the sign-up branch.
					boolean isSuccess = Boolean.TRUE.equals(map.get("success"));
					if(isSuccess) {            //이미 가입되어 있는 경우 => 로그인 실행
						SwingCommonClient.loginToUser(context, userId, password, shoppingMallId, false);
					} else {                   //아직 가입되어 있지 않은 경우 => 이름으로 자동 가입 및 로그인 실행
						// Sign-up uses the user name; the password passed into this method is not
						// sent on this branch.
						SwingCommonClient.makeUserToLogin(context, userId, userName, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
	    	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server),context);
	    	}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A body that is not JSON fails the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
			
		});
		
	}
	
}
