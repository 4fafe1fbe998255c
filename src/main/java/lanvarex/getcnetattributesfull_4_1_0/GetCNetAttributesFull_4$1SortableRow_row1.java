/*
 * Stores one row1Struct's three strings beside a separate string key, so that these rows can be
 * sorted by the key and written to and read back from an object stream. A caller fills a row with
 * fillFrom, sorts rows through compareTo, and after sorting puts the data back into a row1Struct
 * with copyDataTo. writeData and readData share one byte layout. readData borrows a static buffer
 * from row1Struct and holds row1Struct's lock while it uses it.
 */
package lanvarex.getcnetattributesfull_4_1_0;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import routines.system.IPersistableRow;

class GetCNetAttributesFull_4$1SortableRow_row1 implements
        Comparable<GetCNetAttributesFull_4$1SortableRow_row1>, IPersistableRow<GetCNetAttributesFull_4$1SortableRow_row1> {
    /**
     * writeData and readData carry this flag, but fillFrom and copyDataTo never touch it, so code
     * that builds or consumes a row must set or read it directly.
     */
    boolean is__rejectedInnerJoin;

    /**
     * compareTo looks only at this key; copyDataTo does not hand it back to row1Struct.
     */
    String exprKey_row3__AttributeName;

    String row1__ProdID;

    String row1__HdrID;

    String row1__Text;

    final GetCNetAttributesFull_4 outer;

    GetCNetAttributesFull_4$1SortableRow_row1(GetCNetAttributesFull_4 outer) {
        this.outer = outer;
    }

    /**
     * Copies the three string references from row1 and stores the key the caller has already
     * computed; is__rejectedInnerJoin keeps whatever value it had before.
     */
    public void fillFrom(GetCNetAttributesFull_4.row1Struct row1, String exprKey_row3__AttributeName) {
        this.row1__ProdID = row1.ProdID;
        this.row1__HdrID = row1.HdrID;
        this.row1__Text = row1.Text;
        this.exprKey_row3__AttributeName = exprKey_row3__AttributeName;
    }

    /**
     * The reverse of fillFrom for the three data fields; the key and the flag stay on this row.
     */
    public void copyDataTo(GetCNetAttributesFull_4.row1Struct row1) {
        row1.ProdID = this.row1__ProdID;
        row1.HdrID = this.row1__HdrID;
        row1.Text = this.row1__Text;
    }

    /**
     * The output shows only the three row1 fields; the sort key and the flag do not appear.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("[");
        sb.append("row1__ProdID");
        sb.append("=");
        sb.append(String.valueOf(this.row1__ProdID));
        sb.append(", ");
        sb.append("row1__HdrID");
        sb.append("=");
        sb.append(String.valueOf(this.row1__HdrID));
        sb.append(", ");
        sb.append("row1__Text");
        sb.append("=");
        sb.append(String.valueOf(this.row1__Text));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Orders rows by the sort key alone, so rows with equal keys compare as 0 even when their data
     * differs; for example "Color" comes before "Weight".
     */
    public int compareTo(GetCNetAttributesFull_4$1SortableRow_row1 other) {
        return checkNullsAndCompare(this.exprKey_row3__AttributeName, other.exprKey_row3__AttributeName);
    }

    /**
     * Both Strings take the first branch. A null is not an instance of Comparable, so null against
     * "A" gives 1 and "A" against null gives -1, which puts null keys last; two nulls give 0.
     */
    private int checkNullsAndCompare(Object object1, Object object2) {
        int returnValue = 0;
        if (object1 instanceof Comparable && object2 instanceof Comparable) {
            returnValue = ((Comparable) object1).compareTo(object2);
        } else if (object1 != null && object2 != null) {
            returnValue = compareStrings(object1.toString(), object2.toString());
        } else if (object1 == null && object2 != null) {
            returnValue = 1;
        } else if (object1 != null && object2 == null) {
            returnValue = -1;
        } else {
            returnValue = 0;
        }

        return returnValue;
    }

    private int compareStrings(String string1, String string2) {
        return string1.compareTo(string2);
    }

    /**
     * Must read fields in exactly the order writeData writes them: the boolean flag, then ProdID,
     * HdrID, Text and the key, each as an int byte count (-1 for null) followed by that many
     * bytes.
     */
    public void readData(ObjectInputStream dis) {

        // The buffer is a static field of row1Struct shared by every reader, so any code that
        // reads into it or replaces it must hold this same lock.
        synchronized (GetCNetAttributesFull_4.row1Struct.commonByteArrayLock) {

            try {

                int length = 0;

                this.is__rejectedInnerJoin = dis.readBoolean();

                length = dis.readInt();
                if (length == -1) {
                    this.row1__ProdID = null;
                } else {
                    // The buffer grows only when it is too small: with an empty buffer a length of
                    // 300 allocates 1024 bytes, while a 1024-byte buffer meeting a length of 1500
                    // is replaced by 3000 bytes.
                    if (length > GetCNetAttributesFull_4.row1Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row1Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    // readFully waits until it has all length bytes; a truncated stream raises
                    // EOFException, which the catch below wraps.
                    dis.readFully(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                    // Decodes with the platform default charset, so the reading JVM must use the
                    // same default charset as the writer's getBytes call.
                    this.row1__ProdID = new String(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                }

                length = dis.readInt();
                if (length == -1) {
                    this.row1__HdrID = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row1Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row1Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                    this.row1__HdrID = new String(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                }

                length = dis.readInt();
                if (length == -1) {
                    this.row1__Text = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row1Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row1Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                    this.row1__Text = new String(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                }

                length = dis.readInt();
                if (length == -1) {
                    this.exprKey_row3__AttributeName = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row1Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row1Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row1Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0, length);
                    this.exprKey_row3__AttributeName = new String(GetCNetAttributesFull_4.row1Struct.commonByteArray, 0,
                            length);
                }

            } catch (IOException e) {
                // Any IOException leaves the row partly filled and reaches the caller as an
                // unchecked RuntimeException.
                throw new RuntimeException(e);
            }

        }

    }

    /**
     * Needs no lock, because each field gets its own fresh byte array from getBytes.
     */
    public void writeData(ObjectOutputStream dos) {
        try {

            // is__rejectedInnerJoin

            dos.writeBoolean(this.is__rejectedInnerJoin);

            // row1__ProdID

            if (this.row1__ProdID == null) {
                // The -1 count tells null apart from an empty string, which writes a count of 0
                // and no bytes.
                dos.writeInt(-1);
            } else {
                // The count written is the number of encoded bytes, not characters, because
                // readData uses it to size readFully.
                byte[] byteArray = this.row1__ProdID.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

            // row1__HdrID

            if (this.row1__HdrID == null) {
                dos.writeInt(-1);
            } else {
                byte[] byteArray = this.row1__HdrID.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

            // row1__Text

            if (this.row1__Text == null) {
                dos.writeInt(-1);
            } else {
                byte[] byteArray = this.row1__Text.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

            // exprKey_row3__AttributeName

            if (this.exprKey_row3__AttributeName == null) {
                dos.writeInt(-1);
            } else {
                byte[] byteArray = this.exprKey_row3__AttributeName.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

}
