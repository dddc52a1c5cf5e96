/*
 * Holds mutable static fields shared across the process; the fields without public are reachable
 * only inside uk.valtavo.vpnuk.
 */
package uk.valtavo.vpnuk;

public class Data {
    static boolean isAppDetails = false;
    static boolean isConnectionDetails = true;
    public static String StringCountDown;
    public static long LongDataUsage = 0;

    static String PREF_USAGE = "daily_usage";

    static String FileUsername;
    static String FilePassword;
}
