package cn.ralvotor.adshelf;

public final class R$drawable {
    public static final int icon=0x7f020000;
}
