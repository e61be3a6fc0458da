package com.meltator.autoformatedittext;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int isDecimal = 0x7f04021f;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AutoFormatEditText = {0x7f04021f};

        public static final int AutoFormatEditText_isDecimal = 0;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f120064;
    }
}
