package com.lanbelia.android;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837581;
        public static final int t_loading_bg = 2130837646;
    }

    public static final class id {
        public static final int probLoading = 2131231029;
        public static final int tvShowText = 2131231030;
        public static final int vBg = 2131231028;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int crash_dialog_comment_prompt = 2131034121;
        public static final int crash_dialog_ok_toast = 2131034122;
        public static final int crash_dialog_text = 2131034120;
        public static final int crash_dialog_title = 2131034119;
        public static final int crash_toast_text = 2131034118;
        public static final int fw_app_error = 2131034114;
        public static final int fw_app_name = 2131034113;
        public static final int fw_data_loading_done = 2131034116;
        public static final int fw_no_data = 2131034117;
        public static final int fw_return_data_error = 2131034115;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int LanbeliaAppBaseTheme = 2131099650;
        public static final int LanbeliaTheme = 2131099651;
        public static final int LanbeliaTheme_Dialog = 2131099652;
        public static final int LanbeliaTheme_Dialog_Loading = 2131099653;
    }

    public static final class layout {
        public static final int loading_dialog = 2130903101;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int icome_gv_horspace = 2131165186;
    }
}
