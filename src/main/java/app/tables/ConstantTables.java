/*
 * Holds three string-keyed tables of TableEntry, each built once when the class initializes by
 * handing its row strings to TableFactory.fromRows.
 */
package app.tables;

import annotations.ConstantHolder;
import annotations.StaticOnly;
import com.google.common.collect.ImmutableMap;

//simple class for all the static(constant) tables
@ConstantHolder
@StaticOnly
public final class ConstantTables {

    /**
     * Guava's ImmutableMap rejects mutation, so these shared tables stay fixed after class load.
     */
    public final static ImmutableMap<String, TableEntry> primaryTable = TableFactory.fromRows(
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    );

    public final static ImmutableMap<String, TableEntry> secondaryTable = TableFactory.fromRows(
       ""
    );

    public final static ImmutableMap <String, TableEntry> tertiaryTable = TableFactory.fromRows(
        ""
    );

}
