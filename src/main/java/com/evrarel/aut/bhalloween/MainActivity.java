/*
 * Builds a BoardView and hands it, with the app's resources and package name, to a
 * PatternLockView. Logs each of the three listener callbacks under one tag and makes the view the
 * whole content of the window.
 */
package com.evrarel.aut.bhalloween;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evrarel.framework.board.BaseBoard;
import com.evrarel.framework.board.BoardView;
import com.evrarel.framework.board.Cell;
import com.evrarel.framework.board.PatternLockView;

import java.util.List;

/**
 * Shows the pattern lock board and logs what it reports.
 */
public class MainActivity extends Activity {
    private static final String TAG = "PatternLock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BoardView boardView = new BoardView(this);
        // The BaseBoard constructor registers this board on the view, so the view's drawing and
        // touches go through it.
        PatternLockView board = new PatternLockView(boardView, getResources(), getPackageName());
        board.setOnPatternListener(new BaseBoard.OnPatternListener() {
            @Override
            public void onCellAdded(List<Cell> pattern) {
                // The list is a copy made by the board when it reports, so holding on to it would
                // not follow later changes.
                Log.i(TAG, "cell added: " + pattern);
            }

            @Override
            public void onPatternCleared() {
                Log.i(TAG, "pattern cleared");
            }

            @Override
            public void onPatternDetected(List<Cell> pattern) {
                Log.i(TAG, "pattern detected: " + pattern);
            }
        });
        setContentView(boardView);
    }
}
