package de.zalnedor.librarys;

public final class R {

    public static final class anim {
        public static final int popup_close_animation = 0x7f040000;
        public static final int popup_open_animation = 0x7f040001;
    }

    public static final class drawable {
        public static final int ic_action_search = 0x7f02000a;

        public static final int ic_launcher = 0x7f02000b;

        public static final int speechbubble_background = 0x7f02000d;

        public static final int speechbubble_spitze = 0x7f02000e;
    }

    public static final class string {
        public static final int walkTroughAppManagerButtonFinish = 0x7f060001;
        public static final int walkTroughAppManagerButtonNext = 0x7f060000;
        public static final int walkTroughAppManagerButtonSkip = 0x7f060002;
    }

    public static final class style {
        public static final int AppTheme = 0x7f070000;

        public static final int PopupAnimation = 0x7f070002;
        public static final int WalkTroughAppPopupAnimation = 0x7f070001;

    }

}
