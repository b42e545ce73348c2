package com.eltavel.vivo;

/** Application-specific resources (not those provided by imported libraries). */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int selectableItemBackground = 0x7f02001a;
  }

  public static final class color {
    private color() {}

    public static final int byhsdk_dialog_btn_txt = 0x7f030007;

    public static final int byhsdk_dialog_txt = 0x7f030008;

    public static final int byhsdk_privacy_bg = 0x7f030009;

    public static final int byhsdk_privacy_line = 0x7f03000a;

    public static final int byhsdk_privacy_title = 0x7f03000b;

    public static final int byhsdk_privacy_txt = 0x7f03000c;
  }

  public static final class drawable {
    private drawable() {}

    public static final int byhsdk_dialog_background = 0x7f050007;

    public static final int byhsdk_dialog_btn = 0x7f050008;

    public static final int byhsdk_dialog_cancle_btn = 0x7f050009;

    public static final int vivo_union_shortcut_default = 0x7f05002e;

    public static final int vivo_union_shortcut_game_calendar = 0x7f05002f;

    public static final int vivo_union_shortcut_game_forum = 0x7f050030;

    public static final int vivo_union_shortcut_game_welfare = 0x7f050031;

    public static final int vivo_union_shortcut_hot_news = 0x7f050032;

    public static final int vivo_union_shortcut_player_video = 0x7f050033;

    public static final int vivo_union_shortcut_user_remarks = 0x7f050034;
  }

  public static final class id {
    private id() {}

    public static final int btnCancle = 0x7f060000;

    public static final int btnReadPrivacy = 0x7f060002;

    public static final int btnSure = 0x7f060003;

    public static final int checkUserAgree = 0x7f060008;

    public static final int content = 0x7f060009;

    public static final int message = 0x7f060022;

    public static final int negativeButton = 0x7f060023;

    public static final int positiveButton = 0x7f060025;

    public static final int privacyWebView = 0x7f060026;

    public static final int title = 0x7f06003b;

    public static final int txtTip = 0x7f060042;

    public static final int txtTitlePrivacy = 0x7f060043;
  }

  public static final class layout {
    private layout() {}

    public static final int byhsdk_dialog = 0x7f070004;

    public static final int byhsdk_privacy = 0x7f070005;

    public static final int byhsdk_privacy_show = 0x7f070006;
  }

  public static final class string {
    private string() {}

    public static final int vivo_app_name = 0x7f090027;

    public static final int vivo_union_shortcut_game_calendar = 0x7f090028;

    public static final int vivo_union_shortcut_game_forum = 0x7f090029;

    public static final int vivo_union_shortcut_game_welfare = 0x7f09002a;

    public static final int vivo_union_shortcut_hot_news = 0x7f09002b;

    public static final int vivo_union_shortcut_player_video = 0x7f09002c;

    public static final int vivo_union_shortcut_user_remarks = 0x7f09002d;
  }

  public static final class style {
    private style() {}

    public static final int byh_dialog_style = 0x7f0a0021;

    public static final int byh_privacy_style = 0x7f0a0022;
  }
}
