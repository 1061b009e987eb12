package de.zalnedor.mathematics.library.functionTools;

public final class R {
    public static final class drawable {
        public static final int ic_action_search=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
    }
    public static final class string {
        public static final int app_name=0x7f060003;
    }
}
