/*
 * Draws a 3x3 pattern lock board and turns touch events into pattern updates on top of BaseBoard,
 * which owns the pattern list, cell states, modes and notify calls. The constructor chooses the
 * line colors and cell bitmaps in one of two ways: images looked up by name when the package check
 * passes, or fixed resource ids when it fails. It then sizes every cell to the widest bitmap,
 * capped at 72dp. drawPattern strokes a path through the selected cells in order, extends it to
 * the last touch point while tracking, and then draws each cell through drawCell. The touch
 * handlers update lastX/lastY, tracking and the long-press cell, call the notify methods and
 * invalidate the view.
 */
package com.evrarel.framework.board;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.evrarel.aut.bhalloween.R;

import app.ids.ColorIds;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PatternLockView extends BaseBoard {
    public static final Companion companion = new Companion(null);
    private final Resources resources;
    private final String packageName;
    private final Paint bitmapPaint;
    private final Paint linePaint;
    private final Rect srcRect;
    private final Rect dstRect;
    private final Path linePath;
    /**
     * -1 is opaque white as an ARGB int; it is also the fallback color handed to Palette when no
     * dominant swatch is found.
     */
    private int lineColor;
    private int errorColor;
    /**
     * Applied after every setColor on linePaint; 128 is about half opacity.
     */
    private int lineAlpha;
    private Bitmap btnNormal;
    private Bitmap btnTouched;
    private Bitmap pointNormal;
    private Bitmap pointGreen;
    private Bitmap pointRed;
    /**
     * Side of the square that every cell bitmap is scaled into; the constructor sets width and
     * height to the same value.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Used only to find the widest bitmap in the constructor; entries may be null when an image
     * was not found.
     */
    private final Lazy<ArrayList<Bitmap>> bitmaps;
    /**
     * Last touch position; -1 until the first touch. drawPattern extends the path to this point
     * while tracking or in mode 2.
     */
    private float lastX;
    private float lastY;
    /**
     * Computed on the first isPackageAllowed() call, which happens inside the constructor; later
     * calls reuse that result.
     */
    private final Lazy<Boolean> packageAllowed;
    private boolean isRestrictedPackage;
    /**
     * Cell under the initial touch; it is cleared on up, on cancel, once the finger moves onto
     * another cell, or after the long press fires.
     */
    private Cell longPressCell;

    public PatternLockView(BoardView boardView, Resources resources, String packageName) {
        super(boardView);
        Intrinsics.checkNotNullParameter(boardView, "view");
        Intrinsics.checkNotNullParameter(resources, "res");
        Intrinsics.checkNotNullParameter(packageName, "pkg");
        this.resources = resources;
        this.packageName = packageName;
        // Anti-aliasing, bitmap filtering and dithering keep scaled cell bitmaps smooth.
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.srcRect = new Rect();
        this.dstRect = new Rect();
        this.linePath = new Path();
        this.lineColor = -1;
        this.errorColor = Color.parseColor("#E33010");
        this.lineAlpha = 128;
        this.bitmaps = LazyKt.lazy(() -> new ArrayList<Bitmap>());
        this.lastX = -1.0F;
        this.lastY = -1.0F;

        // Lambda run once by packageAllowed's lazy holder; it asks ThemeUtils whether the package
        // is allowed, passing this view's context.
        final class PackageAllowedCheck extends Lambda<Boolean> implements Function0<Boolean> {
            PackageAllowedCheck() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                return ThemeUtils.isPackageAllowed(ThemeUtils.INSTANCE, PatternLockView.this.getContext(), null, 2, null);
            }
        }
        this.packageAllowed = LazyKt.lazy(new PackageAllowedCheck());
        // True when packageName occurs anywhere in the comma-joined string, case-sensitively, so a
        // substring of one entry also matches; drawPattern then paints a full grid of unselected
        // cells first.
        this.isRestrictedPackage = StringsKt.contains("com.evrarel.aut.ablue,com.evrarel.aut.agreen,com.evrarel.aut.apink", packageName, false);

        ThemeUtils themeUtils = ThemeUtils.INSTANCE;
        // The first call here evaluates the lazy package check, so the check's result decides
        // which set of images is loaded.
        if (isPackageAllowed()) {
            // Images are looked up by name in the given resources, using this app's package name
            String ctxPackage = getContext().getPackageName();
            Intrinsics.checkNotNullExpressionValue(ctxPackage, "ctx.packageName");
            Bitmap lineBitmap = ThemeUtils.getBitmap(themeUtils, resources, 0, "pattern_line_norm", ctxPackage, 2, null);
            int color;
            if (lineBitmap != null) {
                // Palette takes the dominant color of the line image; if it finds no swatch, the
                // current lineColor (white) is returned.
                color = Palette.from(lineBitmap).generate().getDominantColor(this.lineColor);
                this.lineColor = color;
            } else {
                this.lineColor = ContextCompat.getColor(getContext(), ColorIds.patternLine);
                color = ContextCompat.getColor(getContext(), ColorIds.patternLine);
            }
            // In this branch the error color equals the line color, so the line looks the same in
            // error mode.
            this.errorColor = color;
            this.lineAlpha = 128;
            ctxPackage = getContext().getPackageName();
            Intrinsics.checkNotNullExpressionValue(ctxPackage, "ctx.packageName");
            // Tries the image name "pattern_button_normal_0" first and falls back to
            // "pattern_button_norm_0" if that lookup returns null.
            if ((this.btnNormal = ThemeUtils.getBitmap(themeUtils, resources, 0, "pattern_button_normal_0", ctxPackage, 2, null)) == null) {
                ctxPackage = getContext().getPackageName();
                Intrinsics.checkNotNullExpressionValue(ctxPackage, "ctx.packageName");
                this.btnNormal = ThemeUtils.getBitmap(themeUtils, resources, 0, "pattern_button_norm_0", ctxPackage, 2, null);
            }
            // One image serves as the normal button, the touched button and the normal point;
            // drawCell skips the button layer in this branch, so each cell shows a single image.
            this.pointNormal = this.btnTouched = this.btnNormal;
            ctxPackage = getContext().getPackageName();
            Intrinsics.checkNotNullExpressionValue(ctxPackage, "ctx.packageName");
            // Selected cells use the same "pattern_button_down_0" image for both the green and the
            // red point.
            this.pointGreen = ThemeUtils.getBitmap(themeUtils, resources, 0, "pattern_button_down_0", ctxPackage, 2, null);
            ctxPackage = getContext().getPackageName();
            Intrinsics.checkNotNullExpressionValue(ctxPackage, "ctx.packageName");
            this.pointRed = ThemeUtils.getBitmap(themeUtils, resources, 0, "pattern_button_down_0", ctxPackage, 2, null);
        } else {
            // Colors, alpha and all five bitmaps come from fixed resource ids in the given
            // resources.
            this.lineColor = ThemeUtils.getColor(themeUtils, resources, R.color.pattern_line_default, null, null, 12, null);
            this.errorColor = ThemeUtils.getColor(themeUtils, resources, R.color.pattern_line_error, null, null, 12, null);
            this.lineAlpha = ThemeUtils.getInteger(themeUtils, resources, R.integer.pattern_line_alpha, null, null, 12, null);
            this.btnNormal = ThemeUtils.getBitmap(themeUtils, resources, R.drawable.btn_code_lock_default_holo, null, null, 12, null);
            this.btnTouched = ThemeUtils.getBitmap(themeUtils, resources, R.drawable.btn_code_lock_touched_holo, null, null, 12, null);
            this.pointNormal = ThemeUtils.getBitmap(themeUtils, resources, R.drawable.indicator_code_lock_point_area_default_holo, null,
                    null, 12, null);
            this.pointGreen = ThemeUtils.getBitmap(themeUtils, resources, R.drawable.indicator_code_lock_point_area_green_holo, null,
                    null, 12, null);
            this.pointRed = ThemeUtils.getBitmap(themeUtils, resources, R.drawable.indicator_code_lock_point_area_red_holo, null,
                    null, 12, null);
        }
        // Nulls are allowed here; the width loop below skips them.
        getBitmaps().add(this.btnNormal);
        getBitmaps().add(this.btnTouched);
        getBitmaps().add(this.pointNormal);
        getBitmaps().add(this.pointGreen);
        getBitmaps().add(this.pointRed);
        // Cells are drawn at the width of the widest bitmap, capped at 72dp
        int maxSize = dpToPx(getContext(), 72.0F);
        for (Bitmap bitmap : getBitmaps()) {
            if (bitmap != null) {
                this.bitmapWidth = Math.max(this.bitmapWidth, bitmap.getWidth());
            }
        }
        // Example: a widest bitmap of 96 px with 72dp = 144 px at density 2 gives 96×96; at
        // density 1 it gives 72×72. If every bitmap is null, the size stays 0 and cells draw into
        // an empty rect.
        this.bitmapHeight = this.bitmapWidth = Math.min(this.bitmapWidth, maxSize);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setAlpha(this.lineAlpha);
        // A stroked path with round joins and caps, so segment ends are rounded under the cells.
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private final ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps.getValue();
    }

    /**
     * Draws one cell centered in the square at left and top, as selected or not; stealth
     * mode draws selected cells as unselected unless the mode is the error mode.
     */
    private final void drawCell(Canvas canvas, int left, int top, boolean selected) {
        Bitmap buttonBitmap;
        Bitmap pointBitmap = null;
        // A selected cell shows its selected look unless stealth mode is on outside mode 1; in
        // that case it falls through to the unselected images.
        if (selected) {
            if (!isStealthMode() || getPatternMode() == 1) {
                // While tracking, selected cells always show the touched button and green point,
                // even in mode 1.
                if (isTracking()) {
                    buttonBitmap = this.btnTouched;
                    pointBitmap = this.pointGreen;
                } else if (getPatternMode() == 1) {
                    buttonBitmap = this.btnNormal;
                    pointBitmap = this.pointRed;
                } else if (getPatternMode() == 0 || getPatternMode() == 2) {
                    buttonBitmap = this.btnNormal;
                    pointBitmap = this.pointGreen;
                } else {
                    buttonBitmap = null;
                }
            } else {
                buttonBitmap = this.btnNormal;
                pointBitmap = this.pointNormal;
            }
        } else {
            buttonBitmap = this.btnNormal;
            pointBitmap = this.pointNormal;
        }

        // Both bitmaps must be present; if an image failed to load, the cell is simply not drawn.
        if (pointBitmap != null && buttonBitmap != null) {
            float cellWidth = getBoardView().getSquareWidth();
            float cellHeight = getBoardView().getSquareHeight();
            // Example: a 200×200 square at left 0, top 0 with bitmapWidth 96 gives center 100,100
            // and dstRect 52,52 to 148,148.
            float centerX = (cellWidth * 0.5F) + left;
            float centerY = (cellHeight * 0.5F) + top;
            // The whole source bitmap is scaled into the square dstRect, whatever its own size.
            this.srcRect.set(0, 0, pointBitmap.getWidth(), pointBitmap.getHeight());
            this.dstRect.left = (int) (centerX - this.bitmapWidth * 0.5F);
            this.dstRect.top = (int) (centerY - this.bitmapHeight * 0.5F);
            this.dstRect.right = (int) (centerX + this.bitmapWidth * 0.5F);
            this.dstRect.bottom = (int) (centerY + this.bitmapHeight * 0.5F);
            canvas.drawBitmap(pointBitmap, this.srcRect, this.dstRect, this.bitmapPaint);
            this.srcRect.set(0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight());
            // The button is layered over the point only when the package check failed.
            if (!isPackageAllowed()) {
                canvas.drawBitmap(buttonBitmap, this.srcRect, this.dstRect, this.bitmapPaint);
            }
        }

    }

    private final boolean isPackageAllowed() {
        return this.packageAllowed.getValue();
    }

    /**
     * Empties the pattern and cell states, sets status 0 and redraws the whole view; touch down
     * and cancel call it before tracking starts again.
     */
    public void clearPattern() {
        setPatternLocked(true);
        getPattern().clear();
        resetCells();
        setStatus(0);
        getBoardView().invalidate();
    }

    @Override
    public void resetSafely() {
        // Any Throwable from clearPattern is printed and swallowed, so callers of resetSafely
        // never see the failure.
        try {
            this.clearPattern();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void drawPattern(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int pathSize = getPattern().size();
        float squareWidth = getBoardView().getSquareWidth();
        float squareHeight = getBoardView().getSquareHeight();
        // The stroke is 5% of the square width; a 200 px square gives a 10 px line.
        this.linePaint.setStrokeWidth((0.1F * squareWidth * 0.5F));
        // rewind empties the reused path so no segments from the previous frame remain.
        this.linePath.rewind();
        int offsetY = this.getBoardView().getPaddingTop();
        int offsetX = this.getBoardView().getPaddingLeft();
        int row;

        // The restricted-package grid is painted first, and the main loop at the end then paints
        // every cell again with its real state.
        if (isRestrictedPackage) {
            row = 0;

            while (row < 3) {
                int y = (int) (offsetY + squareHeight * row);

                for (int x = 0; x < 3; ++x) {
                    int cellX = (int) (offsetX + squareWidth * x);
                    this.drawCell(canvas, cellX, y, false);
                }

                ++row;
            }
        }

        boolean showError = getPatternMode() == 1;
        boolean patternCompleted;
        boolean showPath;
        // The path is skipped only in stealth mode outside mode 1 when isPathHidden() returns
        // false; in every other case it is drawn.
        if (isStealthMode() && !showError && !isPathHidden()) {
            showPath = false;
        } else {
            showPath = true;
        }

        int pathColor;
        if (showError) {
            pathColor = errorColor;
        } else {
            pathColor = lineColor;
        }

        this.linePaint.setColor(pathColor);
        // setColor takes the color's own alpha, so the line alpha is set again after it.
        this.linePaint.setAlpha(this.lineAlpha);
        int i;
        Cell cell;
        if (showPath) {
            i = pathSize - 1;

            for (row = 0; row < i; ++row) {
                cell = getPattern().get(row + 1);
                Intrinsics.checkNotNullExpressionValue(cell, "pattern[i + 1]");
                if (!getCellStates()[cell.getRow()][cell.getColumn()]) {
                    break;
                }
            }
        }

        if (showPath) {
            patternCompleted = false;

            // Builds the path through pattern cells in order and stops at the first cell whose
            // state is false; for example, pattern A, B, C with C unset draws A→B.
            for (i = 0; i < pathSize; ++i) {
                cell = getPattern().get(i);
                Intrinsics.checkNotNullExpressionValue(cell, "pattern[i]");
                if (!getCellStates()[cell.getRow()][cell.getColumn()]) {
                    break;
                }

                // Marks that at least one cell joined the path, which is needed before the segment
                // to the finger can be added.
                patternCompleted = true;
                float centerX = getCellCenterX(cell.getColumn());
                float centerY = getCellCenterY(cell.getRow());
                if (i == 0) {
                    this.linePath.moveTo(centerX, centerY);
                } else {
                    this.linePath.lineTo(centerX, centerY);
                }
            }

            // Extends the line from the last cell to the finger position while the user is still
            // drawing, or while mode 2 is active.
            if ((isTracking() || getPatternMode() == 2) && patternCompleted) {
                this.linePath.lineTo(this.lastX, this.lastY);
            }

            canvas.drawPath(this.linePath, this.linePaint);
        }

        // Cells are drawn after the path so their bitmaps cover the line ends at each center;
        // pathSize is reused as the column counter because its value is no longer needed.
        for (row = 0; row < 3; ++row) {
            int y = (int) (offsetY + squareHeight * row);

            for (pathSize = 0; pathSize < 3; ++pathSize) {
                int x = (int) (offsetX + squareWidth * pathSize);
                this.drawCell(canvas, x, y, getCellStates()[row][pathSize]);
            }
        }

    }

    @Override
    protected boolean onTouchCancel(MotionEvent event) {
        // Ends the gesture; a pattern in progress is discarded and listeners are told it was
        // cleared.
        Intrinsics.checkNotNullParameter(event, "event");
        this.longPressCell = null;
        if (isTracking()) {
            setTracking(false);
            clearPattern();
            notifyPatternCleared();
        }

        return true;
    }

    @Override
    protected boolean onTouchDown(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Each new touch unblocks input and clears the previous pattern before the hit test.
        setBlocked(false);
        this.clearPattern();
        float curX = event.getX();
        float curY = event.getY();
        // The hit test is done at the raw touch point; a hit starts tracking and becomes the
        // long-press candidate.
        Cell cell = findCell(curX, curY);
        if (cell != null) {
            this.longPressCell = cell;
            setTracking(true);
            setStatus(0);
            notifyCellAdded();
        } else if (isTracking()) {
            setTracking(false);
            notifyPatternCleared();
        }

        if (cell != null) {
            // Only the touched cell's square is redrawn; with center 300,300 and a 200×200 square,
            // the region 200,200 to 400,400 is invalidated.
            float startX = getCellCenterX(cell.getColumn());
            float startY = getCellCenterY(cell.getRow());
            float cellWidthOffset = getBoardView().getSquareWidth() / 2.0F;
            float cellHeightOffset = getBoardView().getSquareHeight() / 2.0F;
            getBoardView().invalidate((int) (startX - cellWidthOffset), (int) (startY - cellHeightOffset),
                    (int) (startX + cellWidthOffset), (int) (startY + cellHeightOffset));
        }

        // The touch point is recorded even when no cell was hit, so a later path segment starts
        // from here.
        this.lastX = curX;
        this.lastY = curY;
        return true;
    }

    @Override
    protected boolean onTouchMove(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        float x = event.getX();
        float y = event.getY();
        Cell cell = findCellNear(x, y);
        // Holding the first cell for more than 600 ms blocks input and shows the error state
        if (event.getEventTime() - event.getDownTime() > 600L && this.longPressCell != null && Intrinsics.areEqual(cell, this.longPressCell)) {
            setBlocked(true);
            setErrorState(true);
            this.longPressCell = null;
            getBoardView().invalidate();
        } else if (this.longPressCell != null && !Intrinsics.areEqual(cell, this.longPressCell)) {
            this.longPressCell = null;
        }

        int historyCount = event.getHistorySize();
        int sampleCount = historyCount + 1;

        // Historical samples are replayed before the current one, so fast swipes still hit the
        // cells in between; a history size of 3 gives 4 samples, and the last one is
        // event.getX/getY.
        for (int sample = 0; sample < sampleCount; ++sample) {
            x = sample < historyCount ? event.getHistoricalX(sample) : event.getX();
            y = sample < historyCount ? event.getHistoricalY(sample) : event.getY();
            lastX = x;
            lastY = y;
            cell = this.findCell(x, y);
            getBoardView().invalidate();
            int pathLen = getPattern().size();
            // While the pattern holds exactly one cell, each sample that hits a cell sets tracking
            // and calls notifyCellAdded again.
            if (cell != null && pathLen == 1) {
                setTracking(true);
                notifyCellAdded();
            }
        }

        return true;
    }

    @Override
    protected boolean onTouchUp(MotionEvent event) {
        // Lifting the finger finishes the pattern only when it has at least one cell; an empty
        // touch ends without notifying.
        Intrinsics.checkNotNullParameter(event, "event");
        this.longPressCell = null;
        if (!getPattern().isEmpty()) {
            setTracking(false);
            this.notifyPatternDetected();
            getBoardView().invalidate();
        }

        return true;
    }

    /**
     * Has no members; it only backs the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
