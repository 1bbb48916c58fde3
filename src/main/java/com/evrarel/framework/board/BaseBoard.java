/*
 * Keeps a drawn pattern as an ordered list of cells, plus a 3x3 grid of marks that stops a cell
 * from being added twice. Maps touch points on its BoardView to cells from the padding and a third
 * of the inner size. Touches arrive through onTouchEvent, which dispatches each action to a
 * subclass method; subclasses call findCell to add cells, resetCells to clear marks and the notify
 * methods to report copies of the pattern. The constructor registers the board on the view. The
 * mode and flags are plain state set from outside, and only blocked is read here.
 */
package com.evrarel.framework.board;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the pattern of a 3x3 board on a BoardView, its display mode and flags, and tells the
 * listener what the touches make of it.
 */
public abstract class BaseBoard {
    /** What the board reports to the app. */
    public interface OnPatternListener {
        void onCellAdded(List<Cell> pattern);

        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);
    }

    private final BoardView boardView;
    /**
     * Cells in the order they were added. getPattern hands out this live list, so a caller that
     * changes it changes the board.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>();
    /**
     * Indexed [row][column]; an entry is true once that cell is in the pattern, and findCell
     * refuses a marked cell.
     */
    private final boolean[][] cellStates = new boolean[3][3];
    private OnPatternListener listener;
    // 0 correct, 1 wrong, 2 animate
    private int patternMode;
    private boolean tracking;
    /**
     * While true, findCell adds nothing and returns null even over a free cell.
     */
    private boolean blocked;
    private boolean patternLocked;
    private boolean stealthMode;
    private boolean pathHidden;

    protected BaseBoard(BoardView boardView) {
        this.boardView = boardView;
        boardView.setBoard(this);
    }

    public BoardView getBoardView() {
        return boardView;
    }

    public Context getContext() {
        return boardView.getContext();
    }

    public ArrayList<Cell> getPattern() {
        return pattern;
    }

    public boolean[][] getCellStates() {
        return cellStates;
    }

    /**
     * Clears only the marks and leaves the pattern list as it is, so a full clear must also empty
     * that list.
     */
    protected void resetCells() {
        for (boolean[] row : cellStates) {
            Arrays.fill(row, false);
        }
    }

    /** The cell under the point, marked and appended when it is new; null otherwise or while blocked. */
    protected Cell findCell(float x, float y) {
        // The checks come before marking: a null, blocked or already marked cell returns null, so
        // passing over 0,0 a second time adds nothing.
        Cell cell = findCellNear(x, y);
        if (cell == null || blocked || cellStates[cell.getRow()][cell.getColumn()]) {
            return null;
        }
        cellStates[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        return cell;
    }

    /** The cell under the point, without adding it; null outside the grid. */
    protected Cell findCellNear(float x, float y) {
        // Math.floor rather than a cast, so points just left of or above the grid land below zero.
        // With no padding and a 300-pixel width a square is 100: x of 150 gives column 1, and x of
        // -5 gives floor(-0.05) = -1 and a null cell, where a cast would give 0.
        int column = (int) Math.floor((x - boardView.getPaddingLeft()) / boardView.getSquareWidth());
        int row = (int) Math.floor((y - boardView.getPaddingTop()) / boardView.getSquareHeight());
        return row < 0 || row > 2 || column < 0 || column > 2 ? null : new Cell(row, column);
    }

    protected float getCellCenterX(int column) {
        // With no padding and 100-pixel squares, column 2 centres at 100 * 2.5 = 250.
        return boardView.getPaddingLeft() + boardView.getSquareWidth() * (column + 0.5F);
    }

    protected float getCellCenterY(int row) {
        return boardView.getPaddingTop() + boardView.getSquareHeight() * (row + 0.5F);
    }

    public int getPatternMode() {
        return patternMode;
    }

    /**
     * Any int is stored; nothing checks it against the three modes.
     */
    public void setStatus(int mode) {
        this.patternMode = mode;
    }

    public void setErrorState(boolean error) {
        setStatus(error ? 1 : 0);
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setPatternLocked(boolean patternLocked) {
        this.patternLocked = patternLocked;
    }

    public boolean isStealthMode() {
        return stealthMode;
    }

    public void setStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
    }

    public boolean isPathHidden() {
        return pathHidden;
    }

    public void setPathHidden(boolean pathHidden) {
        this.pathHidden = pathHidden;
    }

    /** Whole pixels for that many dp at the display's density. */
    protected int dpToPx(Context context, float dp) {
        // For example, 10 dp at density 3.0 is 30 px; the rounding keeps the nearest whole pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    protected void notifyCellAdded() {
        if (listener != null) {
            // A copy, so the listener cannot alter the board's list and later additions do not
            // change what it was given.
            listener.onCellAdded(new ArrayList<>(pattern));
        }
    }

    protected void notifyPatternCleared() {
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    protected void notifyPatternDetected() {
        if (listener != null) {
            listener.onPatternDetected(new ArrayList<>(pattern));
        }
    }

    /** Hands down, move, up and cancel to the matching onTouch method. */
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index. Pointer down, pointer up and other actions reach the
        // default branch and report the event as not handled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(event);
            case MotionEvent.ACTION_UP:
                return onTouchUp(event);
            case MotionEvent.ACTION_CANCEL:
                return onTouchCancel(event);
            default:
                return false;
        }
    }

    public abstract void resetSafely();

    public abstract void drawPattern(Canvas canvas);

    protected abstract boolean onTouchDown(MotionEvent event);

    protected abstract boolean onTouchMove(MotionEvent event);

    protected abstract boolean onTouchUp(MotionEvent event);

    protected abstract boolean onTouchCancel(MotionEvent event);
}
