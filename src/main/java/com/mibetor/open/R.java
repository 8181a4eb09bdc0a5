package com.mibetor.open;

public final class R {
    public static final class layout {
        public static final int activity_capture = 2130968577;
        public static final int activity_main = 2130968579;
        public static final int activity_main2 = 2130968580;
        public static final int activity_play = 2130968583;
        public static final int activity_play_back = 2130968584;
        public static final int activity_selecte_area = 2130968586;
    }

    public static final class id {
        public static final int auto_focus = 2131492864;
        public static final int btn_clear_cache = 2131492928;
        public static final int btn_code = 2131492927;
        public static final int btn_global = 2131492938;
        public static final int btn_local = 2131492937;
        public static final int btn_play = 2131492929;
        public static final int checkbox_playback = 2131492930;

        public static final int edit_accesstoken = 2131492923;
        public static final int edit_appkey = 2131492922;
        public static final int edit_areadomain = 2131492926;
        public static final int edit_url = 2131492924;

        public static final int layout_global = 2131492925;
        public static final int player_ui = 2131492935;
        public static final int text_version = 2131492921;
        public static final int timershaft_bar = 2131492936;

        public static final int decode = 2131492865;
        public static final int decode_failed = 2131492866;
        public static final int decode_succeeded = 2131492867;
        public static final int encode_failed = 2131492868;
        public static final int encode_succeeded = 2131492869;
        public static final int launch_product_query = 2131492879;
        public static final int quit = 2131492882;
        public static final int restart_preview = 2131492883;
        public static final int return_scan_result = 2131492884;
        public static final int search_book_contents_failed = 2131492886;
        public static final int search_book_contents_succeeded = 2131492887;
        public static final int player_layout = 2131492934;
        public static final int clip_control = 2131492932;
        public static final int text_time = 2131492931;
        public static final int logo_layout = 2131492919;
        public static final int topbar_layout = 2131492918;
        public static final int logo_img = 2131492920;
        public static final int activity_main = 2131492917;
        public static final int activity_play = 2131492933;

        public static final int viewfinder_view = 2131492909;
        public static final int preview_view = 2131492908;

    }

    public static final class raw {
        public static final int beep = 2131099649;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class drawable {

        public static final int app_icon = 2130837506;
        public static final int app_icon_small = 2130837507;
        public static final int add2_button = 2130837504;
        public static final int camera_item_top_background = 2130837508;
        public static final int common_refresh = 2130837509;

        public static final int logo = 2130837559;
        public static final int progress = 2130837600;


    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296260;
        public static final int activity_vertical_margin = 2131296261;
    }

    public static final class color {
        public static final int hikvision_colorAccent = 2131361794;
        public static final int hikvision_colorPrimary = 2131361795;
        public static final int hikvision_colorPrimaryDark = 2131361796;

        public static final int hikvision_black = 2131361793;
        public static final int hikvision_main_back = 2131361799;
        public static final int hikvision_gray = 2131361798;

        public static final int hikvision_color_white = 2131361797;

        public static final int hikvision_viewfinder_frame = 2131361802;
        public static final int hikvision_viewfinder_laser = 2131361803;
        public static final int hikvision_viewfinder_mask = 2131361804;


        public static final int hikvision_result_view = 2131361801;
        public static final int hikvision_possible_result_points = 2131361800;

    }

    public static final class string {

        public static final int app_name = 2131165185;

        public static final int string_btn_clear_cache_sure = 2131165204;

        public static final int string_btn_clear_cache = 2131165203;
        public static final int string_btn_code = 2131165205;
        public static final int string_btn_play = 2131165206;
        public static final int string_btn_playback = 2131165207;

        public static final int input_AccessToken = 2131165192;
        public static final int input_app_key = 2131165193;
        public static final int input_areadomain_url = 2131165194;
        public static final int input_ezopen_url = 2131165195;
        public static final int string_cn = 2131165208;
        public static final int string_global = 2131165209;
        public static final int string_start_play = 2131165212;
        public static final int string_stop_play = 2131165213;
        public static final int string_not_found_recordfile = 2131165210;
        public static final int string_pause_play = 2131165211;


    }
}
