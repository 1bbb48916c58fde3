// Stands in for Kotlin's kotlin.text.StringsKt under a short name: g is contains$default, handing
// on to kotlin-stdlib's contains.
package a1;

import kotlin.text.StringsKt;

public final class c_2 {
    private c_2() {
    }

    /** contains(other, ignoreCase); bit 2 of mask leaves ignoreCase at its default, false. */
    public static boolean g(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }
}
