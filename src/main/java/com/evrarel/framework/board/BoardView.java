package com.evrarel.framework.board;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view that a board draws on: it draws through its board and hands each touch to it.
 */
public class BoardView extends View {
    private BaseBoard board;

    public BoardView(Context context) {
        super(context);
    }

    /**
     * Package-private: only BaseBoard's constructor sets it.
     */
    void setBoard(BaseBoard board) {
        this.board = board;
    }

    public BaseBoard getBoard() {
        return board;
    }

    /** A third of the width inside the padding. */
    public float getSquareWidth() {
        // With width 300 and no padding, each square is 100 wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0F;
    }

    /** A third of the height inside the padding. */
    public float getSquareHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (board != null) {
            board.drawPattern(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no board a down is refused, so the view gets no further events of that gesture.
        return board != null && board.onTouchEvent(event);
    }
}
