package com.belvirio.swing_module.system.resource;

public class SwingVariable {
  public final static String MOBILE_CONTEXT_SERVER_URL = "www.appmaker.example";
  public final static String MOBILE_CONTEXT_SERVER_CONTEXT_PATH =
      "/mobile/mobile_context_path";

  public static String getMobileContextServerHttpUrl() {
    return "http://" + MOBILE_CONTEXT_SERVER_URL
        + MOBILE_CONTEXT_SERVER_CONTEXT_PATH;
  }

  public static String getSwingAPIServerHttpUrl(String strProgUrl) {
    return "http://" + MOBILE_CONTEXT_SERVER_URL + strProgUrl;
  }

  /*
   * 본 프로젝트(App)에서 사용되는 WebServer의 Context URL 정의
   */

  public static String getServerHttpUrl() {
    /* WebView 환경에서는 Context Base Url 가능을 넣어준다. */
    return SwingSingleton.getInstance().getWebServerUrl();
  }

  public final static String APP_ID = "YOUR_APP_ID";

  public final static String USER_AGENT = "/Belvirio.Swing.AND";

  /**
   * Yields "/Belvirio.Swing.AND.YOUR_APP_ID": USER_AGENT with the app id.
   */
  public static String getUserAgent() {
    return USER_AGENT + "." + APP_ID;
  }

  public static String getServerHttpUrl(String strProgUrl) {
    // Adds a slash only when missing: "a/b" and "/a/b" both give base + "/a/b"; an empty string
    // makes charAt(0) throw.
    if (strProgUrl.charAt(0) == '/')
      return getServerHttpUrl() + strProgUrl;
    else
      return getServerHttpUrl() + "/" + strProgUrl;
  }

  /* GOOGLE PROJECT ID */
  public final static String PROJECT_ID = "YOUR_PROJECT_ID";	// 변경필요


  /* DEVICE TOKEN Info */
  public final static String DEVICE_TOKEN = "";

  /* Push type정보 */
  public final static String PT_TYPE = "M_pt_pushOnly";
  public final static String PRODUCT_TYPE = "T";

  // 자동 로그인 관련 정보
  public final static String PUSH_PROPERTY = "push";
  public final static String ID_PROPERTY = "user_id";
  public final static String DEFAULT_IDTYPE = "N";

  /* GUEST 기능 설정 */
  /* GUEST ID 및 PS 설정 */
  public final static String GUEST_ID = "GUEST";
  public final static String GUEST_PW = "password";
  public final static String GUEST_NICK = "손님";

  public final static String SERVER_URL_PROPERTY = "server_url";
  public final static String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";
  public final static String APP_NAME_PROPERTY = "app_name";
  public final static String APP_INSTALL_DATE_PROPERTY = "app_install_date";
  public final static String APP_URL_PROPERTY = "app_url";

  public final static String BODY_COLOR = "#494948";
  /**
   * Not final, so any code can change these shared values at runtime.
   */
  public static boolean IS_CKWEBVIEW = true;
  public static int IS_SIGNED=1;
  public static boolean IS_BADGE = true;

}
