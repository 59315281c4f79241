/*
 * Immutable holder of one row string, set once in the constructor.
 */
package app.tables;

/**
 * One row of a constant table.
 */
public final class TableEntry {

    private final String row;

    public TableEntry(String row) {
        this.row = row;
    }
}
