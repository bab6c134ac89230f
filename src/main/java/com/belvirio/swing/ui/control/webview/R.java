package com.belvirio.swing.ui.control.webview;

public final class R {
    public static final class drawable {
        public static final int border_black_line_light_gray_background=0x7f020002;
        public static final int btn_image_back=0x7f020003;
        public static final int ic_launcher=0x7f02000d;
        public static final int ico_ext_menu=0x7f020011;
        public static final int ico_popupclose=0x7f020015;
        public static final int ico_webview_back=0x7f020016;
        public static final int ico_webview_disable_back=0x7f020017;
        public static final int ico_webview_disable_next=0x7f020018;
        public static final int ico_webview_home=0x7f020019;
        public static final int ico_webview_next=0x7f02001a;
        public static final int ico_webview_refresh=0x7f02001b;
        public static final int progress_custom=0x7f020024;
        public static final int scrollbar_vertical_thumb=0x7f020029;
        public static final int scrollbar_vertical_track=0x7f02002a;
    }
    public static final class id {
        public static final int home_webview_layout=0x7f0a0018;
        public static final int swing_ckweb_view=0x7f0a001e;
        public static final int swing_web_view_loading_progressbar=0x7f0a001a;
        public static final int swing_webview_popup_close_button=0x7f0a001c;
        public static final int swing_webview_popup_layout=0x7f0a001b;
        public static final int webcontrol_top_view=0x7f0a0019;
        public static final int webcontrol_navi_backbutton_area=0x7f0a0057;
        public static final int webcontrol_before_webview_navi_button=0x7f0a0058;
        public static final int webcontrol_navi_webview_home=0x7f0a005e;
        public static final int webcontrol_navi_extmenubutton_area=0x7f0a005b;
        public static final int webcontrol_navi_extmenu_button=0x7f0a005c;
        public static final int webcontrol_navi_nextbutton_area=0x7f0a0059;
        public static final int webcontrol_navi_homebutton_area=0x7f0a005d;
        public static final int webcontrol_next_webview_navi_button=0x7f0a005a;
        public static final int webcontrol_navi_refreshbutton_area=0x7f0a005f;
        public static final int webcontrol_toolbox_view=0x7f0a001d;
        public static final int webcontrol_navi_refresh_button=0x7f0a0060;
        public static final int progress_indicator=0x7f0a0053;
        public static final int swing_main_webview_layout=0x7f0a0007;
        public static final int swing_web_view=0x7f0a0056;
        public static final int navi_layout=0x7f0a0006;
        public static final int navi_back_button=0x7f0a0039;
        public static final int image_browser_imageview=0x7f0a0038;
    }
    public static final class layout {
        public static final int main=0x7f03000e;
        public static final int webview_toolbar=0x7f030019;
        public static final int image_browser=0x7f03000c;
        public static final int video_loading_progress=0x7f030016;
        public static final int webview_control_layout=0x7f030018;
        public static final int ckwebview_control_layout=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060059;
        public static final int loading_video=0x7f06005a;
        public static final int stopping=0x7f060065;
        public static final int ssl_invalid=0x7f060063;
        public static final int ssl_continue=0x7f060067;
        public static final int security_warning=0x7f060068;
        public static final int webview_popup_text=0x7f06006d;
        public static final int popup_check_box_guide_text=0x7f06006c;
        public static final int share_string=0x7f06006a;
        public static final int view_certificate=0x7f060069;
        public static final int ssl_warnings_header=0x7f060066;
        public static final int ssl_mismatch=0x7f06005f;
        public static final int ssl_expired=0x7f060060;
        public static final int ssl_untrusted=0x7f06005e;
        public static final int ssl_not_yet_valid=0x7f060061;
        public static final int ssl_date_invalid=0x7f060062;
        public static final int ssl_unknown=0x7f060064;
        public static final int ssl_go_back=0x7f06005d;
        public static final int uploads_disabled=0x7f06005b;
        public static final int choose_upload=0x7f06005c;
        public static final int too_many_subwindows_dialog_title=0x7f06006e;
        public static final int too_many_subwindows_dialog_message=0x7f06006f;
        public static final int allow=0x7f060071;
        public static final int block=0x7f060072;
        public static final int popup_window_attempt=0x7f060070;
        public static final int confirm=0x7f06006b;
    }
    public static final class style {
        public static final int FullHeightDialog=0x7f090004;
        public static final int scrollbar_shape_style=0x7f090005;
    }
    public static final class dimen {
        public static final int adapter_product_image_size=0x7f080011;
        public static final int bottom_menu_height=0x7f08000c;
        public static final int dropdonwb_menu_height=0x7f08000b;
        public static final int gridview_column_width=0x7f080015;
        public static final int gridview_padding=0x7f080016;
        public static final int large_dpi=0x7f080009;
        public static final int login_logo_image_size=0x7f08000a;
        public static final int medium_dpi=0x7f080008;
        public static final int page_indecator_circle_radius=0x7f080018;
        public static final int scrap_image_size=0x7f080017;
        public static final int sliding_menu_offset=0x7f08000d;
        public static final int sliding_scrap_image_size=0x7f08000f;
        public static final int sliding_shadow_width=0x7f08000e;
        public static final int small_dpi=0x7f080007;
        public static final int user_photo_image_size=0x7f080010;
        public static final int write_image_listview_adapter_image_size=0x7f080014;
        public static final int write_image_listview_height=0x7f080013;
        public static final int write_product_image_width=0x7f080012;
    }
    public static final class color {
        public static final int light_gray=0x7f070006;
        public static final int mint=0x7f070005;
    }
}
