package com.cunoraz.gifview.library;

public final class R {

    public static final class attr {
        public static final int gif = 0x7f010230;
        public static final int gifViewStyle = 0x7f010218;
        public static final int paused = 0x7f010231;
    }

    public static final class style {
        public static final int Widget_GifView = 0x7f0c01ba;
    }

    public static final class styleable {
        public static final int[] CustomTheme = {
                0x7f010218
        };
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] GifView = {
                0x7f010230, 0x7f010231
        };
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
    }

    public static final class string {
        public static final int app_name = 0x7f09014e;
    }
}
