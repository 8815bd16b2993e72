package com.privolin.game.q2.qtzlibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020182;
        public static final int notify_panel_notification_icon_bg=0x7f0201aa;
    }
    public static final class id {
        public static final int appIcon=0x7f0a01a3;
        public static final int description=0x7f0a01a8;
        public static final int notificationLayout=0x7f0a01a2;
        public static final int progress_bar=0x7f0a01a7;
        public static final int progress_bar_frame=0x7f0a01a6;
        public static final int progress_text=0x7f0a01a4;
        public static final int time_remaining=0x7f0a01a5;
        public static final int title=0x7f0a0070;
    }
    public static final class layout {
        public static final int status_bar_ongoing_event_progress_bar=0x7f030074;
    }
    public static final class raw {
        public static final int bdspeech_recognition_cancel=0x7f050000;
        public static final int bdspeech_recognition_error=0x7f050001;
        public static final int bdspeech_recognition_start=0x7f050002;
        public static final int bdspeech_recognition_success=0x7f050003;
        public static final int bdspeech_speech_end=0x7f050004;
    }
    public static final class string {
        public static final int app_name=0x7f0600e4;
        public static final int kilobytes_per_second=0x7f060174;
        public static final int notification_download_complete=0x7f060160;
        public static final int notification_download_failed=0x7f060161;
        public static final int state_completed=0x7f060167;
        public static final int state_connecting=0x7f060165;
        public static final int state_downloading=0x7f060166;
        public static final int state_failed=0x7f060173;
        public static final int state_failed_cancelled=0x7f060172;
        public static final int state_failed_fetching_url=0x7f060170;
        public static final int state_failed_sdcard_full=0x7f060171;
        public static final int state_failed_unlicensed=0x7f06016f;
        public static final int state_fetching_url=0x7f060164;
        public static final int state_idle=0x7f060163;
        public static final int state_paused_by_request=0x7f06016a;
        public static final int state_paused_network_setup_failure=0x7f060169;
        public static final int state_paused_network_unavailable=0x7f060168;
        public static final int state_paused_wifi_disabled=0x7f06016c;
        public static final int state_paused_wifi_unavailable=0x7f06016b;
        public static final int state_unknown=0x7f060162;
        public static final int state_paused_roaming=0x7f06016d;
        public static final int state_paused_sdcard_unavailable=0x7f06016e;
        public static final int time_remaining=0x7f060175;
        public static final int time_remaining_notification=0x7f060176;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0014;
        public static final int AppTheme=0x7f0c000b;
        public static final int ButtonBackground=0x7f0c0012;
        public static final int NotificationText=0x7f0c000f;
        public static final int NotificationTextShadow=0x7f0c0010;
        public static final int NotificationTitle=0x7f0c0011;
        public static final int NotificationTextSecondary=0x7f0c0013;
    }
}
