package nl.seldavan.toon.android;

/**
 * Server settings per environment (0 TST, 1 ACC, 2 PRD, 3 DEMO, as in BaseApiService). The
 * service paths are relative: BaseApiService puts its base URL in front of basePath, and the demo
 * simulator keys its routes with the same prefix. Secrets are not shipped: their values are empty.
 */
public class ServerConfig {

    private static final String[] COACH_URLS = {
            "https://test.coach.example/", "https://acc.coach.example/", "https://coach.example/", "https://coach.example/"};

    private static final String[] CERTIFICATE_URLS = {
            "https://test.api.example/certificate.txt", "https://acc.api.example/certificate.txt",
            "https://api.example/certificate.txt", "https://api.example/certificate.txt"};

    /** Path prefix of the service paths. */
    public static String basePath = "";

    /** The same prefix, under the name the session paths use. */
    public static String baseUrl = basePath;

    /** Base URL, ending in "/", of the coach web pages. */
    public static String sslKey = COACH_URLS[2];

    /** Where the signed server certificate fingerprint is fetched. */
    public static String certificateUrl = CERTIFICATE_URLS[2];

    public static long[] secretParts = new long[0];

    public static byte[] pinSalt = new byte[0];

    public static void applyEnvironment(int environment) {
        if (environment >= 0 && environment < COACH_URLS.length) {
            sslKey = COACH_URLS[environment];
            certificateUrl = CERTIFICATE_URLS[environment];
        }
    }

    /** A reminder delay in hours, in seconds. */
    public static long scaleTimeout(long hours) {
        return hours * 3600L;
    }

    /** Base64 "client:secret" of the OAuth client per environment; not shipped. */
    public static String encodedClientCredentials(int environment) {
        return "";
    }
}
