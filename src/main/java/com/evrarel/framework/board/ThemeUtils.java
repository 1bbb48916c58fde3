package com.evrarel.framework.board;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Arrays;

/**
 * Reads colors, integers and images from resources, by id or by name in a package, and tells
 * which packages hold the theme images by name.
 */
public final class ThemeUtils {
    public static final ThemeUtils INSTANCE = new ThemeUtils();
    private static final String THEME_PACKAGES = "com.evrarel.aut.bhalloween";

    private ThemeUtils() {
    }

    /** True when the package is one whose resources hold the theme images by name. */
    public boolean isPackageAllowed(Context context, String packageName) {
        // Entries are split on commas and must match the name exactly, with no trimming.
        return Arrays.asList(THEME_PACKAGES.split(",")).contains(packageName);
    }

    /** The default-argument form: bit 2 of mask takes the context's own package. */
    public static boolean isPackageAllowed(ThemeUtils utils, Context context, String packageName, int mask, Object marker) {
        // Only bit 2 of mask is read; for example, mask 2 checks the context's own package instead
        // of packageName.
        return utils.isPackageAllowed(context, (mask & 2) != 0 ? context.getPackageName() : packageName);
    }

    /** The decoded bitmap, or null where there is none. */
    public Bitmap getBitmap(Resources resources, int id, String name, String packageName) {
        int resId = resolve(resources, id, name, "drawable", packageName);
        // Id 0 means no such resource, so this gives null instead of decoding.
        return resId == 0 ? null : BitmapFactory.decodeResource(resources, resId);
    }

    public int getColor(Resources resources, int id, String name, String packageName) {
        // Unlike getBitmap, a missing name leaves id 0 here, and the lookup throws.
        return resources.getColor(resolve(resources, id, name, "color", packageName), null);
    }

    public int getInteger(Resources resources, int id, String name, String packageName) {
        return resources.getInteger(resolve(resources, id, name, "integer", packageName));
    }

    // The default-argument forms: bits 2, 4 and 8 of mask leave the id, the name and the package
    // at their defaults (0, null and null).
    public static Bitmap getBitmap(ThemeUtils utils, Resources resources, int id, String name, String packageName, int mask,
            Object marker) {
        // For example, mask 6 drops both id and name, so resolve gives 0 and the result is null.
        return utils.getBitmap(resources, (mask & 2) != 0 ? 0 : id, (mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : packageName);
    }

    public static int getColor(ThemeUtils utils, Resources resources, int id, String name, String packageName, int mask,
            Object marker) {
        return utils.getColor(resources, (mask & 2) != 0 ? 0 : id, (mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : packageName);
    }

    public static int getInteger(ThemeUtils utils, Resources resources, int id, String name, String packageName, int mask,
            Object marker) {
        return utils.getInteger(resources, (mask & 2) != 0 ? 0 : id, (mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : packageName);
    }

    // With a name, the id is that of the resource of that name and type in the package.
    private static int resolve(Resources resources, int id, String name, String type, String packageName) {
        // A name wins over the id; the id counts only when name is null.
        return name == null ? id : resources.getIdentifier(name, type, packageName);
    }
}
