/*
 * Checks that two AutoValue_AutoValueRecord instances built from the same ItemModel and string are
 * equal and have equal hash codes, and that a different string makes them unequal.
 */
package model;

import static org.junit.Assert.*;

import items.ItemModel;
import org.junit.Test;

public class AutoValueRecordTest {
    @Test
    public void equalByValue() {
        ItemModel item = new ItemModel();
        AutoValueRecord a = new AutoValue_AutoValueRecord(item, "n");
        assertEquals(a, new AutoValue_AutoValueRecord(item, "n"));
        assertEquals(a.hashCode(), new AutoValue_AutoValueRecord(item, "n").hashCode());
        assertNotEquals(a, new AutoValue_AutoValueRecord(item, "m"));
    }
}
