/*
 * Runs the app's main screen: a web view control showing the app site, a navigation bar, a sliding
 * notification panel and a version check at startup. onCreate binds the layout views through
 * setLayoutItem, then loads either the launch link (when its host matches the app URL's host) or
 * the app URL, wires the buttons, and asks for the notification count. Only on a fresh start,
 * onNewVersion queries the API server and, depending on the returned flags, starts a Play Store
 * update check or downloads an APK. webViewChange keeps the back and forward icons in step with
 * web view history, and onActivityResult hands file-chooser results back to the current web view.
 */
package com.belvirio.swing_module.activity.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvirio.swing.ui.control.ckwebview.ckwebview.SwingCkWebView;
import com.belvirio.swing.ui.control.ckwebview.ckwebview.SwingCkWebViewControl;
import com.belvirio.swing.ui.control.webview.SwingWebViewChangeInterface;
import com.belvirio.swing.ui.control.webview.SwingWebViewTouchListener;
import com.belvirio.swing.ui.control.webview.activity.ImageBrowserActivity;
import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.fragment.NotificationFragment;
import com.belvirio.swing_module.system.control.ckwebview.javascript.SwingCkJavascriptModule;
import com.belvirio.swing_module.system.control.dialog.ConfigDialog;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingGooglePlayMarketUpdateModule;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkNavigationHistory;

@SuppressWarnings("deprecation")
public class MainCkActivity extends SwingMainActivity implements SwingWebViewChangeInterface {

    private ViewGroup navigationLayout;

    private View navigationHomeButton;
    private View navigationNotificationButton;
    private View navigationShareButton;
    private View navigationConfigButton;
    /**
     * Touch areas for history navigation; the icons drawn in them are the separate image views
     * below, whose drawables webViewChange swaps.
     */
    private ViewGroup webViewBackButton;
    private ViewGroup webViewNextButton;
    private View navigationRefreshButton;
    private View navigationMenuButton;
    /**
     * Holds the control's file-chooser callback only while onActivityResult runs, to decide
     * whether the result is forwarded; it is set back to null at the end.
     */
    ValueCallback mFilePathCallback;

    /**
     * A new dialog is built on every click of the config button, replacing the previous reference.
     */
    private ConfigDialog configDialog = null;

    private ImageView webViewBackImage;
    private ImageView webViewNextImage;

    /**
     * Built with this activity at field initialization; used only when the version check reports
     * product type "P" with a flag other than "I".
     */
    private SwingGooglePlayMarketUpdateModule swingGooglePlayMarketUpdateModule = new SwingGooglePlayMarketUpdateModule(this);

    /**
     * Assigned in setLayoutItem; the lifecycle methods use it without null checks, so they rely on
     * onCreate having run first.
     */
    private SwingCkWebViewControl mCkWebViewControl;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The main web view's state goes into the same bundle as the activity's, to be read back
        // in onRestoreInstanceState.
        mCkWebViewControl.getMainWebView().saveState(outState);
    }

    @Override
    public void onBackPressed() {

        // Back first asks the control to close a sub web view; only when it reports that nothing
        // was closed does the default handling run, which also pops the notification fragment's
        // back stack entry.
        if (!mCkWebViewControl.closeSubWebView())
            super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCkWebViewControl.getMainWebView().restoreState(savedInstanceState);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_main);

        // A non-null bundle means recreation, so the version check and any update dialog run once
        // per fresh start, not on every rotation or restore.
        if (savedInstanceState == null) {
            try {
                // The exception comes from looking up this app's own package; it is printed and
                // startup goes on.
                onNewVersion();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Must come before setWebViewSetting and the listener wiring, because it assigns every
        // view field and initializes the web view control.
        setLayoutItem();
        String initUrl = null;
        // A launch link is kept only when it is http or https and its host matches the app URL's
        // host; any other link leaves initUrl null so the home URL loads instead.
        if (getIntent() != null && getIntent().getData() != null) {
            initUrl = getIntent().getData().toString();
            if (!isAppSiteUri(getIntent().getData())) initUrl = null;
        }

        setWebViewSetting(initUrl);

        if (webViewBackButton != null) {
            webViewBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Steps one entry back in the main web view's history, not in any sub web
                    // view.
                    mCkWebViewControl.getMainWebView().getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                }
            });
        }

        if (webViewNextButton != null) {
            webViewNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mCkWebViewControl.getMainWebView().getNavigationHistory().navigate(XWalkNavigationHistory.Direction.FORWARD, 1);
                }
            });
        }

        if (navigationHomeButton != null) {
            navigationHomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // History is cleared right after the home load is requested, so back cannot
                    // return to pages visited before home was pressed.
                    mCkWebViewControl.getMainWebView().load(SwingSingleton.getInstance().getAppData().getUrl(), null);
                    mCkWebViewControl.getMainWebView().getNavigationHistory().clear();
                }
            });
        }

        if (navigationNotificationButton != null) {

            navigationNotificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Works as a toggle: if the tagged fragment exists, the back stack is popped
                    // to remove it, otherwise a new panel is added.
                    NotificationFragment notificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentByTag(CommonActivity.FRAGMENT_NOTIFICATION_TAG);
                    if (notificationFragment != null) {
                        slidingFragmentRemove();
                    } else {
                        slidingFragmentAdd(new NotificationFragment(), CommonActivity.FRAGMENT_NOTIFICATION_TAG);
                    }
                }
            });
        }

        if (navigationShareButton != null) {
            navigationShareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Shares the main web view's title as the subject and its URL as the text
                    // through a system chooser.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    String shareUrl = mCkWebViewControl.getMainWebView().getUrl();
                    String shareTitle = mCkWebViewControl.getMainWebView().getTitle();
                    share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    share.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    startActivity(Intent.createChooser(share, getText(R.string.share_string)));
                }
            });
        }

        if (navigationConfigButton != null) {
            navigationConfigButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    configDialog = new ConfigDialog(MainCkActivity.this);
                    configDialog.show();
                }
            });
        }

        // onUserRefresh leads to getNotificationCount through the override below, so the badge is
        // filled at startup.
        onUserRefresh();
        onNewPush();
    }

    /**
     * True only for http or https URIs whose host equals the app URL's host, ignoring case; paths
     * and ports are not compared, a subdomain does not match, and a null app URL or host gives
     * false.
     */
    private boolean isAppSiteUri(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return false;
        String appUrl = SwingSingleton.getInstance().getAppData().getUrl();
        if (appUrl == null || uri.getHost() == null) return false;
        return uri.getHost().equalsIgnoreCase(Uri.parse(appUrl).getHost());
    }

    /**
     * Sends platform "AND", the installed versionName and the app id as GET parameters; the
     * response handler decides between doing nothing, a Play Store check, or an APK download.
     */
    private void onNewVersion() throws PackageManager.NameNotFoundException {

        SwingAsyncHttpClient client = new SwingAsyncHttpClient(this);
        final RequestParams requestParams = new RequestParams();
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        final String versionName = packageInfo.versionName;
        requestParams.add("platform", "AND");
        requestParams.add("currentVersion", versionName);
        requestParams.add("appId", SwingVariable.APP_ID);

        client.get(SwingVariable.getSwingAPIServerHttpUrl("/mobile/version-check"), requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The "version" entry of the converted response is read as a nested JSON
                    // object holding version_value, update_flag, product_type and version_id.
                    final JSONObject versionModel = (JSONObject) SwingUtils.jsonObjectToMap(response).get("version");
                    final String lastestVersion = versionModel.getString("version_value");
                    // Nothing happens unless compareVersion returns a positive value for the
                    // server version against the installed one.
                    if (SwingUtils.compareVersion(lastestVersion, versionName) > 0) {
                        final String updateFlag = versionModel.getString("update_flag");

                        final String productType = versionModel.getString("product_type");
                        if (productType != null && "P".equals(productType)) { //google play store

                            // For Play Store products, flag "I" skips the update module; every
                            // other flag is passed to it unchanged.
                            if (!"I".equals(updateFlag)) {

                                swingGooglePlayMarketUpdateModule.doCheckUpdate(updateFlag);
                            }
                        } else {
                            PackageManager pm = getApplicationContext().getPackageManager();
                            ApplicationInfo ai;
                            try {
                                ai = pm.getApplicationInfo(getPackageName(), 0);
                            } catch (final PackageManager.NameNotFoundException e) {
                                ai = null;
                            }

                            // The app label names the downloaded file, with "(unknown)" as
                            // fallback; for example, label "Swing" and version "2.0.1" give
                            // "Swing_2.0.1.apk".
                            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
                            // With flag "M" a one-button dialog is shown and the download starts
                            // at once without waiting for the user; with "O" the download waits
                            // for the confirm button; other flags do nothing here.
                            if ("M".equals(updateFlag)) {

                                SwingAndroidUtils.showSwingDialog("\ud544\uc218 \uc5c5\ub370\uc774\ud2b8 \ubc84\uc804\uc774 \uc874\uc7ac\ud569\ub2c8\ub2e4. \uc5c5\ub370\uc774\ud2b8\ub97c \uc9c4\ud589\ud558\uaca0\uc2b5\ub2c8\ub2e4.", MainCkActivity.this);
                                // The download endpoint takes the server's version_id as its
                                // versionCode query parameter.
                                String downloadUrl = SwingVariable.getSwingAPIServerHttpUrl("/maker/version-download-apk?versionCode=" + versionModel.getString("version_id"));

                                SwingAndroidUtils.downloadUrl(true, downloadUrl, applicationName + "_" + lastestVersion + ".apk", MainCkActivity.this);
                            } else if ("O".equals(updateFlag)) {

                                SwingAndroidUtils.showSwingDialog("\uc2e0\uaddc \uc5c5\ub370\uc774\ud2b8 \ubc84\uc804(" + lastestVersion + ")\uc774 \uc788\uc2b5\ub2c8\ub2e4, \uc5c5\ub370\uc774\ud2b8 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?", "\ud655\uc778", "\ucde8\uc18c", MainCkActivity.this, new CommonClientResponseHandler() {

                                    @Override
                                    public void onSuccess() {
                                        super.onSuccess();
                                        // version_id is read again inside the callback; if that
                                        // read fails, downloadUrl stays null when passed on.
                                        String downloadUrl = null;
                                        try {
                                            downloadUrl = SwingVariable.getSwingAPIServerHttpUrl("/maker/version-download-apk?versionCode=" + versionModel.getString("version_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        SwingAndroidUtils.downloadUrl(true, downloadUrl, applicationName + "_" + lastestVersion + ".apk", MainCkActivity.this);
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        super.onFailure(errorMessage);
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Every failed version request, JSON or not, ends in the same disconnect_server
                // dialog.
                SwingAndroidUtils.showSwingDialog(getResources().getString(R.string.disconnect_server), MainCkActivity.this);
            }

            // The cast on null picks the JSONObject overload above instead of calling this method
            // again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A body that is not JSON fails the same way.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUserRefresh() {
        super.onUserRefresh();
        getNotificationCount();
    }

    @Override
    public void loadUrl(String url) {

        // Guarded so a call made before setLayoutItem has created the control does nothing.
        if (mCkWebViewControl != null && mCkWebViewControl.getMainWebView() != null)
            mCkWebViewControl.getMainWebView().load(url, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the image browser on each resume; onDoubleClick turns it off after opening one,
        // so repeated double taps open at most one browser until this screen resumes again.
        SwingSingleton.getInstance().setShowImageBrowser(true);


    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onDestroy() {
        // The view tree is handed to recursiveRecycle before super.onDestroy, while the window's
        // views still exist.
        SwingUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Scans from the end of the fragment list and returns the last non-null entry, since the list
     * can hold null slots; returns null if the list is null or holds only nulls.
     */
    protected Fragment getTopStackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i) != null) return fragments.get(i);
            }
        }
        return null;
    }


    public void setLayoutItem() {

        View seperateLine = findViewById(R.id.seperate_line);
        // Any '#' characters in BODY_COLOR are removed and exactly one is put in front, so
        // "#3366FF" and "3366FF" both parse as "#3366FF"; an invalid value makes parseColor throw.
        seperateLine.setBackgroundColor(Color.parseColor("#" + SwingVariable.BODY_COLOR.replace("#", "")));

        navigationLayout = (ViewGroup) findViewById(R.id.navi_layout);

        // These lookups return null when the layout lacks the view; onCreate null-checks the
        // buttons before wiring them.
        webViewBackButton = (ViewGroup) findViewById(R.id.before_webview_area);
        webViewNextButton = (ViewGroup) findViewById(R.id.next_webview_area);

        webViewBackImage = (ImageView) findViewById(R.id.before_webview_navi_button);
        webViewNextImage = (ImageView) findViewById(R.id.next_webview_navi_button);


        navigationLayout = (ViewGroup) findViewById(R.id.navi_layout);


        navigationHomeButton = findViewById(R.id.navi_webview_home);
        navigationNotificationButton = findViewById(R.id.navi_notify_button);
        navigationShareButton = findViewById(R.id.navi_share_button);
        navigationConfigButton = findViewById(R.id.navi_config_button);

        mCkWebViewControl = (SwingCkWebViewControl) findViewById(R.id.main_ckwebview_control);
        // init must run before the interface is added and before getMainWebView is used.
        mCkWebViewControl.init(this);
        // Registered before setWebViewSetting loads any page, so page scripts can reach the module
        // under the name "SwingJavascriptInterface" from the first load.
        mCkWebViewControl.addJavascriptInterface(new SwingCkJavascriptModule(this), "SwingJavascriptInterface");
        // The cache is cleared on every creation of the screen, before the first load.
        mCkWebViewControl.getMainWebView().clearCache(true);


    }

    public void setWebViewSetting(String initUrl) {


        // The hardware acceleration flag is only added from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The home URL from the app data is loaded when no accepted launch link was passed in.
        if (initUrl == null)
            mCkWebViewControl.getMainWebView().load(SwingSingleton.getInstance().getAppData().getUrl(), null);
        else
            mCkWebViewControl.getMainWebView().load(initUrl, null);
        mCkWebViewControl.getMainWebView().setOnTouchListener(new SwingWebViewTouchListener(this) {
            @Override
            public boolean onTouch(int screenX, int screenY, MotionEvent motionEvent) {

                // Returns false for every touch, leaving the event unconsumed.
                return false;

            }

            @Override
            public void onDoubleClick(String image) {

                // A double tap on an image opens ImageBrowserActivity with the image string under
                // "img_resource", then turns the flag off until onResume.
                if (SwingSingleton.getInstance().isShowImageBrowser()) {
                    Intent imageBrowserIntent = new Intent(MainCkActivity.this, ImageBrowserActivity.class);
                    imageBrowserIntent.putExtra("img_resource", image);
                    startActivity(imageBrowserIntent);
                    SwingSingleton.getInstance().setShowImageBrowser(false);
                }
            }

            // Long presses on images are ignored.
            @Override
            public void onLongClick(String image) {
            }
        });

    }

    @Override
    public void getNotificationCount() {
        NotificationClient.getNotificationCount(this, new NotificationClientResponseHandler() {

            @Override
            public void onSuccess(int statusCode, final String resultStr) {

                // The count arrives in a network callback, so the button text is set on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (navigationNotificationButton != null) {
                            // Counts of up to two characters are shown as they are, so "5" or "12"
                            // appear directly while "123" becomes "N"; the view must be a Button
                            // for the cast to work.
                            if (resultStr.length() > 2)
                                ((Button) navigationNotificationButton).setText("N");
                            else
                                ((Button) navigationNotificationButton).setText(resultStr);
                        }
                    }
                });
            }
        });
    }


    /**
     * Adds the fragment into main_notification_layout with slide animations for enter, exit, pop
     * enter and pop exit; the back stack entry lets Back or slidingFragmentRemove take it away
     * again.
     */
    public void slidingFragmentAdd(Fragment newFragment, String fragmentTag) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FrameLayout slidingView = (FrameLayout) findViewById(R.id.main_notification_layout);

        transaction.setCustomAnimations(R.anim.slide_down_object_animator, R.anim.slide_up_object_animator, R.anim.slide_down_object_animator, R.anim.slide_up_object_animator);

        transaction.add(slidingView.getId(), newFragment, fragmentTag);
        transaction.addToBackStack(null);

        transaction.show(newFragment);
        transaction.commit();
    }

    public void slidingFragmentRemove() {

        // Pops whatever transaction is on top of the back stack; the notification toggle relies on
        // that being the add from slidingFragmentAdd.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void webViewChange(View webview) {
        // The icons show enabled or disabled drawables from the web view's history; any exception,
        // such as from the cast or a missing image view, leaves the icons as they were.
        SwingCkWebView ckWebView = (SwingCkWebView) webview;
        try {
            if (ckWebView.getNavigationHistory().canGoBack()) {
                webViewBackImage.setBackgroundResource(R.drawable.ico_webview_back);
            } else {
                webViewBackImage.setBackgroundResource(R.drawable.ico_webview_disable_back);
            }
            if (ckWebView.getNavigationHistory().canGoForward()) {
                webViewNextImage.setBackgroundResource(R.drawable.ico_webview_next);
            } else {
                webViewNextImage.setBackgroundResource(R.drawable.ico_webview_disable_next);
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result is forwarded only when a current web view exists and the control holds a
        // file-chooser callback; the web view receives the request code, result code and intent
        // unchanged.
        if (mCkWebViewControl.getCurrentWebView() != null) {
            mFilePathCallback = mCkWebViewControl.getFilePathCallback();

            if (mFilePathCallback != null) {
                mCkWebViewControl.getCurrentWebView().onActivityResult(requestCode, resultCode, intent);
            }
            mFilePathCallback = null;
        }
    }
}
