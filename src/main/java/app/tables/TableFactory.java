package app.tables;

import com.google.common.collect.k0_2;

/**
 * Builds constant tables: one entry per distinct row, keyed by the row.
 */
public final class TableFactory {

    public static k0_2<String, TableEntry> fromRows(String... rows) {
        k0_2<String, TableEntry> table = new k0_2<>();
        for (String row : rows) {
            table.put(row, new TableEntry(row));
        }
        return table;
    }
}
