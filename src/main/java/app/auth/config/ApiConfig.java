/*
 * Exposes mutable static API credentials and two regional auth endpoint URLs that other code reads
 * directly.
 */
package app.auth.config;

public class ApiConfig {

    public static String apiKey = "YOUR_API_KEY";
    public static String apiSecret = "YOUR_API_SECRET";

    public static String cnAuthUrl = "https://api-cn.faceplusplus.com/sdk/v3/auth";
    public static String usAuthUrl = "https://api-us.faceplusplus.com/sdk/v3/auth";
}
