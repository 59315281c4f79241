package app.tables;

import annotations.ConstantHolder;
import annotations.StaticOnly;
import com.google.common.collect.k0_2;

//simple class for all the static(constant) tables
@ConstantHolder
@StaticOnly
public final class ConstantTables {

    public final static k0_2<String, TableEntry> primaryTable = TableFactory.fromRows(
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    );

    public final static k0_2<String, TableEntry> secondaryTable = TableFactory.fromRows(
       ""
    );

    public final static k0_2 <String, TableEntry> tertiaryTable = TableFactory.fromRows(
        ""
    );

}
