package cn.ralvotor.adshelf;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    /** Included to ensure namespace exists
     */
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
}
