package valdavio.bagherololoum;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
