package ixlevik.web.quake;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icosveglia2=0x7f020001;
        public static final int sismas2=0x7f020002;
    }
}
