package com.evtetec.bighero6botfight.gameloft.resources;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        /*  Application name
         */
        public static final int app_name = 2130837504;
    }
}
