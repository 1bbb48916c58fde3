package com.evrarel.framework.board;

/**
 * One cell of the 3x3 grid; cells of the same row and column are equal.
 */
public final class Cell {
    private final int row;
    private final int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Cell cell && cell.row == row && cell.column == column;
    }

    @Override
    public int hashCode() {
        // Distinct for rows and columns 0 to 2, giving 0 to 8.
        return row * 3 + column;
    }

    @Override
    public String toString() {
        // The log and the tests rely on this row,column form.
        return row + "," + column;
    }
}
