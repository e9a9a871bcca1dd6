package sk.minotra.timberguy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
