package unnamed;

/**
 * Values shared with the suggestion service calls.
 */
public class AppConfig {
    public static String appSignature;
    public static String packageName;
    /**
     * "packageName,name" entries from GiftAppsLoader, or null while not loaded or on failure.
     */
    public static String[] suggestedApps;
}
