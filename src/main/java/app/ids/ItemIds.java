/*
 * Holds one integer item identifier as a compile-time constant.
 */
package app.ids;

public final class ItemIds {
    public static final int itemId = 2131492867;
}
