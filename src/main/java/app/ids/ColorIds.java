package app.ids;

/**
 * Holds the raw resource id of the pattern line color.
 */
public final class ColorIds {
    /**
     * Held as a plain int, so nothing here checks that it names a color resource.
     */
    public static final int patternLine = 2131099648;
}
