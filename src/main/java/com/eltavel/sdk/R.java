package com.eltavel.sdk;

public final class R {
    private R() {}

    public static final class id {
        public static final int btnCancle = 2131099648;
        public static final int btnReadPrivacy = 2131099650;
        public static final int btnSure = 2131099651;
        public static final int checkUserAgree = 2131099656;
        public static final int content = 2131099657;
        public static final int message = 2131099682;
        public static final int negativeButton = 2131099683;
        public static final int positiveButton = 2131099685;
        public static final int privacyWebView = 2131099686;
        public static final int title = 2131099707;
        public static final int txtTip = 2131099714;
        public static final int txtTitlePrivacy = 2131099715;

        private id() {}
    }

    public static final class layout {
        public static final int byhsdk_dialog = 2131165188;
        public static final int byhsdk_privacy = 2131165189;
        public static final int byhsdk_privacy_show = 2131165190;

        private layout() {}
    }

    public static final class style {
        public static final int byh_dialog_style = 2131361825;
        public static final int byh_privacy_style = 2131361826;

        private style() {}
    }

    public static final class color {
        public static final int byhsdk_dialog_btn_txt = 2130903047;
        public static final int byhsdk_dialog_txt = 2130903048;
        public static final int byhsdk_privacy_bg = 2130903049;
        public static final int byhsdk_privacy_line = 2130903050;
        public static final int byhsdk_privacy_title = 2130903051;
        public static final int byhsdk_privacy_txt = 2130903052;

        private color() {}
    }

    public static final class drawable {
        public static final int byhsdk_dialog_background = 2131034119;
        public static final int byhsdk_dialog_btn = 2131034120;
        public static final int byhsdk_dialog_cancle_btn = 2131034121;

        private drawable() {}
    }
}
