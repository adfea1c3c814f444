package app.config;

/**
 * The signed-in user's authorization header value, sent with each request; empty when signed out.
 */
public class Session {
    public static String authorization = "";
}
