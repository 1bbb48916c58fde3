// Stands in for androidx.palette's Palette under the short names that PatternLockView calls;
// each call hands on to androidx.palette.graphics.Palette.
package c0;

import android.graphics.Bitmap;

public final class Palette {
    private final androidx.palette.graphics.Palette palette;

    private Palette(androidx.palette.graphics.Palette palette) {
        this.palette = palette;
    }

    /** Palette.from: the builder for that bitmap. */
    public static Builder from(Bitmap bitmap) {
        return new Builder(androidx.palette.graphics.Palette.from(bitmap));
    }

    /** getDominantColor: the dominant colour, or defaultColor when there is none. */
    public int i(int defaultColor) {
        return palette.getDominantColor(defaultColor);
    }

    public static final class Builder {
        private final androidx.palette.graphics.Palette.Builder builder;

        private Builder(androidx.palette.graphics.Palette.Builder builder) {
            this.builder = builder;
        }

        public Palette generate() {
            return new Palette(builder.generate());
        }
    }
}
