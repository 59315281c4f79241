/*
 * Maps each row to a new TableEntry of it, in an immutable map.
 */
package app.tables;

import com.google.common.collect.ImmutableMap;

/**
 * Builds constant tables: one entry per distinct row, keyed by the row.
 */
public final class TableFactory {

    public static ImmutableMap<String, TableEntry> fromRows(String... rows) {
        ImmutableMap.Builder<String, TableEntry> table = ImmutableMap.builder();
        for (String row : rows) {
            table.put(row, new TableEntry(row));
        }
        // buildKeepingLast keeps the later entry of a repeated row, where build() would throw.
        return table.buildKeepingLast();
    }
}
