/*
 * Checks that the primary, secondary and tertiary tables of ConstantTables each hold exactly one
 * entry, and that the named key is present in the primary table.
 */
package app.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConstantTablesTest {

    @Test
    public void eachTableHoldsOneEntryPerDistinctRow() {
        assertEquals(1, ConstantTables.primaryTable.size());
        assertTrue(ConstantTables.primaryTable.containsKey(""));
        assertEquals(1, ConstantTables.secondaryTable.size());
        assertEquals(1, ConstantTables.tertiaryTable.size());
    }
}
