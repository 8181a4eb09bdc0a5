package com.dorrobex.linechat;

public final class R {

    public static final class attr {
        public static final int font = 0x7f010007;
        public static final int fontProviderAuthority = 0x7f010000;
        public static final int fontProviderCerts = 0x7f010003;
        public static final int fontProviderFetchStrategy = 0x7f010004;
        public static final int fontProviderFetchTimeout = 0x7f010005;
        public static final int fontProviderPackage = 0x7f010001;
        public static final int fontProviderQuery = 0x7f010002;
        public static final int fontStyle = 0x7f010006;
        public static final int fontWeight = 0x7f010008;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f080000;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0a0000;
        public static final int notification_icon_bg_color = 0x7f0a000d;
        public static final int notification_material_background_media_default_color = 0x7f0a000e;
        public static final int primary_text_default_material_dark = 0x7f0a000f;
        public static final int ripple_material_light = 0x7f0a0010;
        public static final int secondary_text_default_material_dark = 0x7f0a0011;
        public static final int secondary_text_default_material_light = 0x7f0a0012;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f090006;
        public static final int compat_button_inset_vertical_material = 0x7f090007;
        public static final int compat_button_padding_horizontal_material = 0x7f090008;
        public static final int compat_button_padding_vertical_material = 0x7f090009;
        public static final int compat_control_corner_material = 0x7f09000a;
        public static final int notification_action_icon_size = 0x7f09000b;
        public static final int notification_action_text_size = 0x7f09000c;
        public static final int notification_big_circle_margin = 0x7f09000d;
        public static final int notification_content_margin_start = 0x7f090001;
        public static final int notification_large_icon_height = 0x7f09000e;
        public static final int notification_large_icon_width = 0x7f09000f;
        public static final int notification_main_column_padding_top = 0x7f090002;
        public static final int notification_media_narrow_margin = 0x7f090003;
        public static final int notification_right_icon_size = 0x7f090010;
        public static final int notification_right_side_padding_top = 0x7f090000;
        public static final int notification_small_icon_background_padding = 0x7f090011;
        public static final int notification_small_icon_size_as_large = 0x7f090012;
        public static final int notification_subtext_size = 0x7f090013;
        public static final int notification_top_pad = 0x7f090014;
        public static final int notification_top_pad_large_text = 0x7f090015;
    }

    public static final class drawable {
        public static final int shape_circle_rect = 0x7f020062;
        public static final int radar_marker = 0x7f020061;
        public static final int marker2 = 0x7f020039;
        public static final int marker = 0x7f020038;
        public static final int notify_panel_notification_icon_bg = 0x7f02005f;
        public static final int notification_icon_background = 0x7f02005d;
        public static final int notification_tile_bg = 0x7f02005e;
        public static final int notification_action_background = 0x7f020056;
        public static final int notification_bg = 0x7f020057;
        public static final int notification_bg_low = 0x7f020058;
        public static final int notification_bg_low_normal = 0x7f020059;
        public static final int notification_bg_low_pressed = 0x7f02005a;
        public static final int notification_bg_normal = 0x7f02005b;
        public static final int notification_bg_normal_pressed = 0x7f02005c;
        public static final int notification_template_icon_bg = 0x7f02006a;
        public static final int notification_template_icon_low_bg = 0x7f02006b;
    }

    public static final class id {
        public static final int mo_chart = 0x7f0c00df;
        public static final int action0 = 0x7f0c00b8;
        public static final int action_container = 0x7f0c00b5;
        public static final int action_divider = 0x7f0c00bc;
        public static final int action_image = 0x7f0c00b6;
        public static final int action_text = 0x7f0c00b7;
        public static final int actions = 0x7f0c00c5;
        public static final int async = 0x7f0c001c;
        public static final int blocking = 0x7f0c001d;
        public static final int cancel_action = 0x7f0c00b9;
        public static final int chronometer = 0x7f0c00c1;
        public static final int forever = 0x7f0c001e;
        public static final int icon = 0x7f0c00c3;
        public static final int icon_group = 0x7f0c00c6;
        public static final int info = 0x7f0c00c2;
        public static final int italic = 0x7f0c001f;
        public static final int line1 = 0x7f0c0010;
        public static final int line3 = 0x7f0c0011;
        public static final int media_actions = 0x7f0c00bb;
        public static final int normal = 0x7f0c0020;
        public static final int notification_background = 0x7f0c00c4;
        public static final int notification_main_column = 0x7f0c00be;
        public static final int notification_main_column_container = 0x7f0c00bd;
        public static final int right_icon = 0x7f0c00c7;
        public static final int right_side = 0x7f0c00bf;
        public static final int status_bar_latest_event_content = 0x7f0c00ba;
        public static final int tvContent = 0x7f0c004e;
        public static final int end_padder = 0x7f0c00c8;
        public static final int text = 0x7f0c0018;
        public static final int text2 = 0x7f0c0019;
        public static final int title = 0x7f0c001a;
        public static final int time = 0x7f0c00c0;
        public static final int ll_content = 0x7f0c004f;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0d0000;
        public static final int status_bar_notification_info_maxnum = 0x7f0d0001;
    }

    public static final class layout {
        public static final int notification_media_cancel_action = 0x7f040035;
        public static final int notification_action_tombstone = 0x7f040033;
        public static final int view_linechat = 0x7f04004d;
        public static final int custom_marker_view = 0x7f04000f;
        public static final int notification_media_action = 0x7f040034;
        public static final int notification_template_icon_group = 0x7f04003b;
        public static final int notification_template_part_chronometer = 0x7f04003f;
        public static final int custom_marker = 0x7f04000d;
        public static final int notification_action = 0x7f040032;
        public static final int notification_template_part_time = 0x7f040040;
        public static final int notification_template_media = 0x7f04003d;
        public static final int notification_template_media_custom = 0x7f04003e;
        public static final int custom_marker_value = 0x7f04000e;
        public static final int notification_template_big_media = 0x7f040036;
        public static final int notification_template_lines_media = 0x7f04003c;
        public static final int notification_template_big_media_custom = 0x7f040037;
        public static final int notification_template_custom_big = 0x7f04003a;
        public static final int notification_template_big_media_narrow = 0x7f040038;
        public static final int notification_template_big_media_narrow_custom = 0x7f040039;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f070000;
        public static final int app_name = 0x7f070001;
    }

    public static final class style {
        public static final int Widget_Compat_NotificationActionText = 0x7f0b0009;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0b0002;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0b0010;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0b0007;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0001;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0004;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b000f;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0b0005;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0b0003;
        public static final int TextAppearance_Compat_Notification = 0x7f0b0000;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0006;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b0008;
    }

    public static final class styleable {
        public static final int FontFamilyFont_fontWeight = 0x00000002;
        public static final int FontFamily_fontProviderPackage = 0x00000001;
        public static final int FontFamily_fontProviderQuery = 0x00000002;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int[] FontFamily = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005
        };
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000004;
        public static final int[] FontFamilyFont = {
                0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int FontFamily_fontProviderCerts = 0x00000003;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000005;
    }
}
