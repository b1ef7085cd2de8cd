package downloadvideo.amnaj47.fastestdownloadvideo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "downloadvideo.amnaj47.fastestdownloadvideo";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "5.8";
    public static final int VERSION_CODE = 52;
}
