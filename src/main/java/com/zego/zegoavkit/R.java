package com.zego.zegoavkit;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int view_live = 2131493400;

        private layout() {
        }
    }

    public static final class id {
        public static final int ttv_view = 2131298135;
        public static final int tv_live_quality = 2131298271;

        private id() {
        }
    }

    public static final class drawable {
        public static final int icon_close = 2131231263;
        public static final int shape_r11_66df3031 = 2131232111;

        private drawable() {
        }
    }
}
