package com.google.android.gms.appindexing;

public final class R {

    public static final class attr {

        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int scopeUris = 2130771973;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131361792;
        public static final int common_google_signin_btn_text_dark = 2131361809;
        public static final int common_google_signin_btn_text_dark_default = 2131361793;
        public static final int common_google_signin_btn_text_dark_disabled = 2131361794;
        public static final int common_google_signin_btn_text_dark_focused = 2131361795;
        public static final int common_google_signin_btn_text_dark_pressed = 2131361796;
        public static final int common_google_signin_btn_text_light = 2131361810;
        public static final int common_google_signin_btn_text_light_default = 2131361797;
        public static final int common_google_signin_btn_text_light_disabled = 2131361798;
        public static final int common_google_signin_btn_text_light_focused = 2131361799;
        public static final int common_google_signin_btn_text_light_pressed = 2131361800;
        public static final int common_plus_signin_btn_text_dark = 2131361811;
        public static final int common_plus_signin_btn_text_dark_default = 2131361801;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131361802;
        public static final int common_plus_signin_btn_text_dark_focused = 2131361803;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131361804;
        public static final int common_plus_signin_btn_text_light = 2131361812;
        public static final int common_plus_signin_btn_text_light_default = 2131361805;
        public static final int common_plus_signin_btn_text_light_disabled = 2131361806;
        public static final int common_plus_signin_btn_text_light_focused = 2131361807;
        public static final int common_plus_signin_btn_text_light_pressed = 2131361808;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837534;
        public static final int common_google_signin_btn_icon_dark = 2130837535;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837536;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837537;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837538;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837539;
        public static final int common_google_signin_btn_icon_light = 2130837540;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837541;
        public static final int common_google_signin_btn_icon_light_focused = 2130837542;
        public static final int common_google_signin_btn_icon_light_normal = 2130837543;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837544;
        public static final int common_google_signin_btn_text_dark = 2130837545;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837546;
        public static final int common_google_signin_btn_text_dark_focused = 2130837547;
        public static final int common_google_signin_btn_text_dark_normal = 2130837548;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837549;
        public static final int common_google_signin_btn_text_light = 2130837550;
        public static final int common_google_signin_btn_text_light_disabled = 2130837551;
        public static final int common_google_signin_btn_text_light_focused = 2130837552;
        public static final int common_google_signin_btn_text_light_normal = 2130837553;
        public static final int common_google_signin_btn_text_light_pressed = 2130837554;
        public static final int common_ic_googleplayservices = 2130837555;
        public static final int common_plus_signin_btn_icon_dark = 2130837556;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837557;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837558;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837559;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837560;
        public static final int common_plus_signin_btn_icon_light = 2130837561;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837562;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837563;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837564;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837565;
        public static final int common_plus_signin_btn_text_dark = 2130837566;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837567;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837568;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837569;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837570;
        public static final int common_plus_signin_btn_text_light = 2130837571;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837572;
        public static final int common_plus_signin_btn_text_light_focused = 2130837573;
        public static final int common_plus_signin_btn_text_light_normal = 2130837574;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837575;
    }

    public static final class id {
        public static final int adjust_height = 2131623936;
        public static final int adjust_width = 2131623937;
        public static final int auto = 2131623942;
        public static final int dark = 2131623943;
        public static final int icon_only = 2131623939;
        public static final int light = 2131623944;
        public static final int none = 2131623938;
        public static final int standard = 2131623940;
        public static final int wide = 2131623941;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427328;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131165216;
        public static final int auth_google_play_services_client_google_display_name = 2131165217;
        public static final int common_google_play_services_api_unavailable_text = 2131165184;
        public static final int common_google_play_services_enable_button = 2131165185;
        public static final int common_google_play_services_enable_text = 2131165186;
        public static final int common_google_play_services_enable_title = 2131165187;
        public static final int common_google_play_services_install_button = 2131165188;
        public static final int common_google_play_services_install_text_phone = 2131165189;
        public static final int common_google_play_services_install_text_tablet = 2131165190;
        public static final int common_google_play_services_install_title = 2131165191;
        public static final int common_google_play_services_invalid_account_text = 2131165192;
        public static final int common_google_play_services_invalid_account_title = 2131165193;
        public static final int common_google_play_services_network_error_text = 2131165194;
        public static final int common_google_play_services_network_error_title = 2131165195;
        public static final int common_google_play_services_notification_ticker = 2131165196;
        public static final int common_google_play_services_restricted_profile_text = 2131165197;
        public static final int common_google_play_services_restricted_profile_title = 2131165198;
        public static final int common_google_play_services_sign_in_failed_text = 2131165199;
        public static final int common_google_play_services_sign_in_failed_title = 2131165200;
        public static final int common_google_play_services_unknown_issue = 2131165201;
        public static final int common_google_play_services_unsupported_text = 2131165202;
        public static final int common_google_play_services_unsupported_title = 2131165203;
        public static final int common_google_play_services_update_button = 2131165204;
        public static final int common_google_play_services_update_text = 2131165205;
        public static final int common_google_play_services_update_title = 2131165206;
        public static final int common_google_play_services_updating_text = 2131165207;
        public static final int common_google_play_services_updating_title = 2131165208;
        public static final int common_google_play_services_wear_update_text = 2131165209;
        public static final int common_open_on_phone = 2131165210;
        public static final int common_signin_button_text = 2131165211;
        public static final int common_signin_button_text_long = 2131165212;
    }

    public static final class styleable {

        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
