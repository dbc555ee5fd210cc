package ixlevik.web.quakealarm;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class attr {
    }
}
