/*
 * Runs MainActivity in Robolectric with native graphics, takes its BoardView and the
 * PatternLockView behind it, and plays touch sequences at cell centres. Each test checks some of
 * these: the logged listener lines, the pattern, the mode, the marks, and pixel colours read from
 * a fresh drawing of the view. Expected colours come from the constants and are compared channel
 * by channel with a small tolerance. One test builds its own view and board on a context with
 * another package name and lays them out by hand.
 */
package com.evrarel.framework.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrarel.aut.bhalloween.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternLockViewTest {
    // The colours of the placeholder images and values in res/
    private static final int LINE_NORM = 0xE05000;
    private static final int BUTTON_NORMAL_0 = 0x8040C0;
    private static final int BUTTON_DOWN_0 = 0x40C040;
    private static final int POINT_DEFAULT = 0x404040;
    private static final int POINT_RED = 0xD02020;
    private static final int LINE_DEFAULT = 0x3080F0;
    private static final int LINE_ERROR = 0xE03010;

    private BoardView view;
    private PatternLockView board;

    @Before
    public void startApp() {
        // setup takes the activity through its lifecycle to visible, so the view has a size before
        // cell centres are computed from it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView put the BoardView as the only child of the content frame.
        view = (BoardView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        board = (PatternLockView) view.getBoard();
    }

    private void touch(int action, long time, int row, int column) {
        // Every event shares down time 0 and has no meta state. Dispatching through the view
        // reaches BoardView.onTouchEvent and from there the board.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, board.getCellCenterX(column), board.getCellCenterY(row), 0));
    }

    /** Down on 0,0, a move over 0,1, a move whose history passes over 0,2 and ends on 0,1, up. */
    private void drawThreeCells() {
        touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 100, 0, 1);
        // After addBatch the point over 0,2 becomes the move's history and the point over 0,1 its
        // current position, so 0,2 can only be reached through the historical sample.
        MotionEvent move = MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, board.getCellCenterX(2), board.getCellCenterY(0), 0);
        move.addBatch(210, board.getCellCenterX(1), board.getCellCenterY(0), 1, 1, 0);
        view.dispatchTouchEvent(move);
        touch(MotionEvent.ACTION_UP, 300, 0, 1);
    }

    private List<String> log() {
        // ShadowLog records Log calls; only the message text is kept for comparison.
        return ShadowLog.getLogsForTag("PatternLock").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The drawn pixel at the centre of a cell, or with row -1 midway between 0,0 and 0,1. */
    private int pixel(int row, int column) {
        // A new bitmap each call, so the pixel reflects the state at that moment. With no left
        // padding, x of one square width is the border between columns 0 and 1, on the segment
        // joining their centres.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return row < 0 ? bitmap.getPixel((int) view.getSquareWidth(), (int) board.getCellCenterY(0))
                : bitmap.getPixel((int) board.getCellCenterX(column), (int) board.getCellCenterY(row));
    }

    private static void assertColor(int alpha, int rgb, int pixel) {
        // For alpha 128 and LINE_NORM this is 0x80E05000. Each of the four bytes may differ by up
        // to 3, to allow for rounding in drawing.
        int expected = alpha << 24 | rgb;
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(pixel), expected >>> shift & 0xFF, pixel >>> shift & 0xFF, 3);
        }
    }

    @Test
    public void patternByTouchIsLoggedAndDrawnInTheThemeLook() {
        drawThreeCells();

        // Only the first cell is logged as added. The detected pattern holds all three in order,
        // including 0,2 taken from the batch history.
        assertEquals(List.of("cell added: [0,0]", "pattern detected: [0,0, 0,1, 0,2]"), log());
        // The line between the first two cells at alpha 128, a touched cell drawn as pressed, and
        // an untouched cell drawn as normal.
        assertColor(128, LINE_NORM, pixel(-1, 0));
        assertColor(255, BUTTON_DOWN_0, pixel(0, 2));
        assertColor(255, BUTTON_NORMAL_0, pixel(2, 2));
    }

    @Test
    public void cancelClearsAndATouchOutsideTheCellsReportsNothing() {
        touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
        // Cancel empties the pattern and logs the cleared line. The later touch at -5,-5 floors to
        // row and column -1, finds no cell and adds no log line.
        touch(MotionEvent.ACTION_CANCEL, 100, 0, 0);
        assertTrue(board.getPattern().isEmpty());

        view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_DOWN, -5, -5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, -5, -5, 0));
        assertEquals(List.of("cell added: [0,0]", "pattern cleared"), log());
    }

    @Test
    public void longPressOnTheFirstCellBlocksAndShowsTheError() {
        // The first move stays on 0,0 700 ms after the down; the next move over 1,1 is not added,
        // and the mode is 1.
        touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 700, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 800, 1, 1);

        assertEquals(List.of(new Cell(0, 0)), board.getPattern());
        assertEquals(1, board.getPatternMode());
    }

    @Test
    public void stealthModeShowsTheLineOnlyInTheErrorStateAndClearingEmptiesThePattern() {
        board.setStealthMode(true);
        drawThreeCells();
        // A pixel of 0 is fully transparent: in stealth mode no line is drawn while the state is
        // correct.
        assertEquals(0, pixel(-1, 0));

        board.setErrorState(true);
        assertColor(128, LINE_NORM, pixel(-1, 0));

        // Both clearPattern and resetSafely must empty the list and clear the marks, checked on
        // the first and last cells drawn.
        board.clearPattern();
        assertTrue(board.getPattern().isEmpty() && !board.getCellStates()[0][0]);
        drawThreeCells();
        board.resetSafely();
        assertTrue(board.getPattern().isEmpty() && !board.getCellStates()[0][2]);
    }

    @Test
    public void builtInLookTakesTheDefaultAndErrorColours() {
        // Only the package name is overridden, giving a package outside ThemeUtils' theme list.
        // The asserts below expect the default and error colours.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.evrarel.aut.ablue";
            }
        };
        view = new BoardView(context);
        board = new PatternLockView(view, context.getResources(), context.getPackageName());
        // A view built outside an activity has no size until measured and laid out. At 300 by 300
        // each square is 100 pixels, so cell centres and pixels are defined.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        drawThreeCells();
        assertColor(192, LINE_DEFAULT, pixel(-1, 0));
        assertColor(255, POINT_DEFAULT, pixel(2, 2));

        // The error state turns the line from default to error colour at the same alpha, and turns
        // the touched cell red.
        board.setErrorState(true);
        assertColor(192, LINE_ERROR, pixel(-1, 0));
        assertColor(255, POINT_RED, pixel(0, 2));
    }

    @Test
    public void getBitmapOfAMissingNameIsNull() {
        // getIdentifier gives 0 for a name that is not there, so getBitmap returns null without
        // decoding anything.
        assertNull(ThemeUtils.INSTANCE.getBitmap(view.getResources(), 0, "no_such_image", view.getContext().getPackageName()));
    }
}
