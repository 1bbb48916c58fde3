/*
 * Groups four integer lock icon identifiers as constants, one for each named icon state.
 */
package app.ids;

public final class LockIconIds {
    public static final int lockIconDefault = 2130837613;
    public static final int lockIconRed = 2130837680;
    public static final int lockIconTouched = 2130837668;
    public static final int lockIconGreen = 2130837679;
}
