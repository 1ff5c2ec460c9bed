/*
 * Three constants, all 30 seconds, that LoginRepositoryFactory hands to the OkHttp builder for
 * connect, read and write.
 */
package app.session;

/**
 * Default OkHttp timeouts in seconds; a request may set others through the HEADER_*_TIMEOUT
 * headers that AuthHeaderInterceptor reads.
 */
public final class TimeoutDefaults {
    public static final Integer CONNECT = 30;
    public static final Integer READ = 30;
    public static final Integer WRITE = 30;

    private TimeoutDefaults() {
    }
}
