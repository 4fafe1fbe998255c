/*
 * Checks the job's two sortable row classes on their own. Rows of both classes are written in turn
 * to one object stream and read back, and every field must come back equal. Sorting must order
 * rows by the key alone and put null keys last. The helpers build rows from the job's structs and
 * take the sort key as a separate argument, so a key can differ from every field it sits beside.
 */
package lanvarex.getcnetattributesfull_4_1_0;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class GetCNetAttributesFull_4SortableRowTest {

    private final GetCNetAttributesFull_4 job = new GetCNetAttributesFull_4();

    /**
     * The key is passed on its own rather than taken from HdrID as the job does, so the ordering
     * test can give rows keys that disagree with their HdrID.
     */
    private GetCNetAttributesFull_4$1SortableRow_row1 row1(String prodID, String hdrID, String text, String key) {
        GetCNetAttributesFull_4.row1Struct row1 = new GetCNetAttributesFull_4.row1Struct();
        row1.ProdID = prodID;
        row1.HdrID = hdrID;
        row1.Text = text;
        GetCNetAttributesFull_4$1SortableRow_row1 sortable = new GetCNetAttributesFull_4$1SortableRow_row1(job);
        sortable.fillFrom(row1, key);
        return sortable;
    }

    /**
     * Only Text, the key and the nullable row3 fields (IsAccessory and both dates) vary. The rest
     * are fixed, and HdrID stays null.
     */
    private GetCNetAttributesFull_4$1SortableRow_row1__row3 row1Row3(String text, Integer isAccessory, Date created,
            Date modified, String key) {
        GetCNetAttributesFull_4.row1Struct row1 = new GetCNetAttributesFull_4.row1Struct();
        row1.ProdID = "P1";
        row1.Text = text;
        GetCNetAttributesFull_4.row3Struct row3 = new GetCNetAttributesFull_4.row3Struct();
        row3.AttributeTypeID = 7;
        row3.AttributeName = "";
        row3.AttributeSourceName = "CNET";
        row3.ValidationTypeID = -2;
        row3.IsAccessory = isAccessory;
        row3.AttributeTypeSourceID = 3;
        row3.DateCreated = created;
        row3.DateModified = modified;
        GetCNetAttributesFull_4$1SortableRow_row1__row3 sortable =
                new GetCNetAttributesFull_4$1SortableRow_row1__row3(job);
        sortable.fillFrom(row1, row3, key);
        return sortable;
    }

    /** Every field but outer, the flag and the sort key included, holds the same value in both rows. */
    private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        // Reads the fields that the expected row's class declares and compares each one with
        // assertEquals, putting the field name in the failure message.
        for (Field field : expected.getClass().getDeclaredFields()) {
            if (!field.getName().equals("outer")) {
                assertEquals(field.getName(), field.get(expected), field.get(actual));
            }
        }
    }

    @Test
    public void rowsOfBothClassesComeBackFromOneStream() throws Exception {
        // Each 'é' takes two bytes in UTF-8, so this text encodes to 3000 bytes and makes the
        // shared read buffer grow beyond what the earlier rows needed.
        char[] chars = new char[1500];
        Arrays.fill(chars, 'é');
        String longText = new String(chars);
        // Covers a null ProdID, an empty HdrID, a null key and non-ASCII text and keys.
        List<GetCNetAttributesFull_4$1SortableRow_row1> rows1 = Arrays.asList(row1(null, "", "Grün", "Farbe"),
                row1("P2", "Size", longText, null), row1("P3", "Color", "Red", "Color"));
        // The reject flag is set on one row of each class so that its round trip through the
        // stream is checked too.
        rows1.get(0).is__rejectedInnerJoin = true;
        List<GetCNetAttributesFull_4$1SortableRow_row1__row3> rows2 = Arrays.asList(
                row1Row3(longText, null, null, null, "P1"),
                row1Row3("Blau", 0, new Date(1704448800000L), new Date(1717230600000L), null),
                row1Row3(null, 1, null, new Date(0L), "Ärger"));
        rows2.get(1).is__rejectedInnerJoin = true;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Interleaving the two classes in one stream checks that each readData reads exactly
            // what writeData wrote, since any over- or under-read would shift the row after it.
            for (int i = 0; i < 3; i++) {
                rows1.get(i).writeData(out);
                rows2.get(i).writeData(out);
            }
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            for (int i = 0; i < 3; i++) {
                GetCNetAttributesFull_4$1SortableRow_row1 read1 = new GetCNetAttributesFull_4$1SortableRow_row1(job);
                read1.readData(in);
                assertSameFields(rows1.get(i), read1);
                GetCNetAttributesFull_4$1SortableRow_row1__row3 read2 =
                        new GetCNetAttributesFull_4$1SortableRow_row1__row3(job);
                read2.readData(in);
                assertSameFields(rows2.get(i), read2);
            }
        }
    }

    @Test
    public void rowsOrderByTheirKeyAloneWithNullKeysLast() {
        // Keys null, "b", "a", null sort to 3 ("a") and then 2 ("b"). Rows 1 and 4 come last in
        // input order because null keys compare equal and Collections.sort is stable. By HdrID
        // alone the order would differ.
        List<GetCNetAttributesFull_4$1SortableRow_row1> rows1 = new ArrayList<>(Arrays.asList(row1("1", "z", "", null),
                row1("2", "a", "", "b"), row1("3", "y", "", "a"), row1("4", "b", "", null)));
        Collections.sort(rows1);
        StringBuilder order1 = new StringBuilder();
        rows1.forEach(row -> order1.append(row.row1__ProdID));
        assertEquals("3214", order1.toString());
        assertEquals(0, rows1.get(2).compareTo(rows1.get(3)));

        // "P10" sorts before "P2" because the strings compare character by character and '1' is
        // less than '2'. Text carries the row number here.
        List<GetCNetAttributesFull_4$1SortableRow_row1__row3> rows2 = new ArrayList<>(Arrays.asList(
                row1Row3("1", null, null, null, null), row1Row3("2", null, null, null, "P2"),
                row1Row3("3", null, null, null, "P10"), row1Row3("4", null, null, null, null)));
        Collections.sort(rows2);
        StringBuilder order2 = new StringBuilder();
        rows2.forEach(row -> order2.append(row.row1__Text));
        assertEquals("3214", order2.toString());
        assertEquals(0, rows2.get(2).compareTo(rows2.get(3)));
    }
}
