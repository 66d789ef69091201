package com.alrelia.mapsdk;

public final class R {
 
    public static final class string {
        public static final int app_name = 2131296257;
    }

 
    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }
}
