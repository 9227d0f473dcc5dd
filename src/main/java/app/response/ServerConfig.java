/*
 * Chooses the API and web base URLs once, in a static initializer keyed on buildEnv: "dev" and
 * "local" select fixed hosts, and any other value selects the remote pair. Reassigning buildEnv
 * later does not choose again; only setApiBaseUrl changes a URL afterwards.
 */
package app.response;

public abstract class ServerConfig {

    public static String buildEnv = "remote";

    public static String apiBaseUrl;

    public static String webBaseUrl;

    static {
        if (buildEnv.equals("dev")) {
            apiBaseUrl = "http://192.168.84.125:909/inf";
            webBaseUrl = "http://192.168.84.45:180";
        } else if (buildEnv.equals("local")) {
            apiBaseUrl = "https://192.168.84.134/inf";
            webBaseUrl = "http://192.168.84.134";
        } else {
            apiBaseUrl = "https://e1.live-api.example/inf";
            webBaseUrl = "https://e2.live-api.example";
        }
    }

    public static synchronized String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static String getWebBaseUrl() {
        return webBaseUrl;
    }

    public static String getBuildEnv() {
        return buildEnv;
    }

    /**
     * Synchronized like getApiBaseUrl; webBaseUrl has no setter.
     */
    public static synchronized void setApiBaseUrl(String apiBaseUrl) {
        ServerConfig.apiBaseUrl = apiBaseUrl;
    }
}
