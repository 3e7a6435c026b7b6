package com.obnovan.media;

public final class R {
    private R() {

    }

    public static final class drawable {
        public static final int live_screenshot = 2131231381;
        public static final int seekbar_media_controler = 2131232017;
        public static final int shape_circle_r1_f45f5f = 2131232051;
        public static final int ic_media_seek_icon = 2131231187;
        public static final int ic_media_play = 2131231186;
        public static final int ic_media_pause = 2131231185;

        private drawable() {
        }
    }

    public static final class layout {

        public static final int media_controller = 2131493199;

        private layout() {
        }
    }


    public static final class id {
        public static final int mediacontroller_progress = 2131297366;
        /**
         * 当前播放时间
         */
        public static final int time_current = 2131298114;
        /**
         * 总时间
         */
        public static final int time = 2131298113;
        public static final int pause = 2131297443;

        public static final int iv_share_v = 2131297132;

        public static final int iv_full = 2131297037;

        private id() {
        }
    }

    public static final class dimen {
        public static final int media_controler_height = 2131165519;

        private dimen() {
        }
    }
}
