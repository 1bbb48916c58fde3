/*
 * Holds one integer drawable resource identifier as a compile-time constant.
 */
package app.drawable;

public final class DrawableRes {
    public static final int icon = 2130837612;
}
