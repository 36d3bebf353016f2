package app.config;

/**
 * App-wide settings. The server URLs come from the system property "ncsi.server" (the stand-in
 * server of stubs/ on this machine by default) and must be set before ApiEndpoint first loads.
 */
public class AppConfig {
    public static final String SERVER = System.getProperty("ncsi.server", "http://127.0.0.1:18089/");

    public static String baseUrl = SERVER;
    public static String noticeUrl = SERVER;
    public static String testBaseUrl = SERVER;

    public static boolean useTestServer = false;
    public static boolean updateDialogShown = false;
    public static long lastCheckTime = -1;

    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    public static String separator = "--";

    public static String accessKey = "ncsi-access-key";
    public static String appCode = "QD0019";
}
