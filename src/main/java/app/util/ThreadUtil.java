/*
 * Sleeps for ms without a checked exception. An interrupt ends the sleep early and is flagged
 * again for the caller.
 */
package app.util;

public class ThreadUtil {
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
