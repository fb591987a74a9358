package app.config;

public class ApiHosts {
    private static final String ACCOUNT_HOST_UAT = "http://account.service.example";
    private static final String API_HOST_PRODUCT = "http://api1.service.example";

    public static String getApiHost() {
        return API_HOST_PRODUCT;
    }

    public static String getAccountHost() {
        return ACCOUNT_HOST_UAT;
    }
}
