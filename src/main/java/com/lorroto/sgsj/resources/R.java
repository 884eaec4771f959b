package com.lorroto.sgsj.resources;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int cf_splash_health_notice=0x7f020001;
        public static final int cf_splash_next=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int qk_game_load01=0x7f020004;
        public static final int qk_game_load02=0x7f020005;
        public static final int qk_game_load03=0x7f020006;
        public static final int qk_game_load04=0x7f020007;
        public static final int qk_game_load05=0x7f020008;
        public static final int qk_game_load06=0x7f020009;
        public static final int qk_game_load07=0x7f02000a;
        public static final int qk_game_load08=0x7f02000b;
        public static final int qk_game_loadbg=0x7f02000c;
        public static final int qk_game_loading=0x7f02000d;
    }
    public static final class id {
        public static final int qk_img_loading=0x7f070000;
    }
    public static final class layout {
        //加载界面布局
        public static final int qk_game_view_loading=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int game_view_content_description=0x7f060001;
    }
    public static final class style {
        public static final int BaseUnityTheme=0x7f050002;
        public static final int UnityThemeSelector=0x7f050001;
        public static final int UnityThemeSelector_Translucent=0x7f050003;
        //加载样式
        public static final int qk_game_style_loading=0x7f050000;
    }
    public static final class xml {
        public static final int cf_file_paths=0x7f040000;
    }
}
