package mgps.service.tracklite;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
