package app.config;

public class ApiHosts {
    private static final String ACCOUNT_HOST_UAT = "https://account.service.example";
    private static final String API_HOST_PRODUCT = "https://api1.service.example";

    // The settings gamebox.api.host and gamebox.account.host point the app at another server.
    public static String getApiHost() {
        return System.getProperty("gamebox.api.host", API_HOST_PRODUCT);
    }

    public static String getAccountHost() {
        return System.getProperty("gamebox.account.host", ACCOUNT_HOST_UAT);
    }
}
