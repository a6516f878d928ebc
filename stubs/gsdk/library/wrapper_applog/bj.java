/*
 * Stand-in for the wrapped app-log library's device registration, which gets its ids from the
 * app-log servers: here each id is generated once, then kept for the process.
 */
package gsdk.library.wrapper_applog;

import java.util.UUID;

public class bj {

    private static String deviceId;
    private static String installId;

    /** The device id. */
    public static synchronized String g() {
        if (deviceId == null) {
            deviceId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        return deviceId;
    }

    /** The install id. */
    public static synchronized String f() {
        if (installId == null) {
            installId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        return installId;
    }
}
