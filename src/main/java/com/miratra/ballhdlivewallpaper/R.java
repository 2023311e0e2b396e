package com.miratra.ballhdlivewallpaper;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int background1=0x7f050008;
        public static final int background2=0x7f050009;
        public static final int background3=0x7f05000a;
        public static final int background4=0x7f05000b;
        public static final int backgroundItem=0x7f050000;
        public static final int backgroundItemValues=0x7f050001;
        public static final int ballNumberValues=0x7f050003;
        public static final int ballNumbers=0x7f050002;
        public static final int ballSpeed=0x7f050004;
        public static final int ballSpeedDirection=0x7f050006;
        public static final int ballSpeedDirectionValues=0x7f050007;
        public static final int ballSpeedValues=0x7f050005;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back2=0x7f020000;
        public static final int back2_ball_large=0x7f020001;
        public static final int back2_ball_medium=0x7f020002;
        public static final int back2_ball_small=0x7f020003;
        public static final int back2_portrait=0x7f020004;
        public static final int back3=0x7f020005;
        public static final int back3_ball_large=0x7f020006;
        public static final int back3_ball_medium=0x7f020007;
        public static final int back3_ball_small=0x7f020008;
        public static final int back3_portrait=0x7f020009;
        public static final int back4=0x7f02000a;
        public static final int back4_ball_large=0x7f02000b;
        public static final int back4_ball_medium=0x7f02000c;
        public static final int back4_ball_small=0x7f02000d;
        public static final int back4_portrait=0x7f02000e;
        public static final int back_1=0x7f02000f;
        public static final int back_1_ball_large=0x7f020010;
        public static final int back_1_ball_medium=0x7f020011;
        public static final int back_1_ball_small=0x7f020012;
        public static final int back_1_portrait=0x7f020013;
        public static final int cfs_splash=0x7f020014;
        public static final int drop_shadow=0x7f020015;
        public static final int gradient=0x7f020016;
        public static final int ic_launcher=0x7f020017;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
    }
    public static final class string {
        /** The name of this wallpaper.
         */
        public static final int Ball_HD_Live_Wallpaper=0x7f070000;
        /** The title.
         */
        public static final int Settings=0x7f070001;
        /** Background.
         */
        public static final int pref_background=0x7f070002;
        public static final int pref_background_summary=0x7f070003;
        /** Number of balls.
         */
        public static final int pref_ballNo=0x7f070004;
        public static final int pref_ballNo_summary=0x7f070005;
        /** Speed of balls.
         */
        public static final int pref_ballSpeed=0x7f070006;
        public static final int pref_ballSpeed_summary=0x7f070007;
        /** Touch.
         */
        public static final int pref_ballTouch=0x7f070008;
        public static final int pref_ballTouch_summary=0x7f070009;
        /** Vibrator.
         */
        public static final int pref_ballVibrate=0x7f07000a;
        public static final int pref_ballVibrate_summary=0x7f07000b;
        /** Ball change.
         */
        public static final int pref_ballChange=0x7f07000c;
        public static final int pref_ballChange_summary=0x7f07000d;
        /** Speed Direction change.
         */
        public static final int pref_ballSpeedDirectionChange=0x7f07000e;
        public static final int pref_ballSpeedDirectionChange_summary=0x7f07000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int wallpaper=0x7f040000;
        public static final int wallpaper_settings=0x7f040001;
    }
}
