package com.evtetec.bighero6botfight.gameloft;

public final class R {
    public static final class drawable {
        public static final int app_banner = 2130771968;
        public static final int app_icon = 2130771969;
        public static final int unity_static_splash = 2130771970;
    }
    public static final class string {
        /*  Application name
         */
        public static final int app_name = 2130837504;
        /*  Content description
         */
        public static final int game_view_content_description = 2130837505;
    }
    public static final class style {
        public static final int BaseUnityTheme = 2130903040;
        /*  Unity Theme Selector 
         */
        public static final int UnityThemeSelector = 2130903041;
        public static final int UnityThemeSelector_Translucent = 2130903042;
    }
}
