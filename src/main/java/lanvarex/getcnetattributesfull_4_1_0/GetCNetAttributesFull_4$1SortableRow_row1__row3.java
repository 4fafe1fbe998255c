/*
 * Stores the fields of one row1Struct and one row3Struct together with a separate string key, so
 * that the combined record can be sorted by that key and written to and restored from an object
 * stream. fillFrom copies both structs and the key into the row, compareTo orders rows by the key,
 * and copyDataTo writes the fields back into a pair of structs. writeData and readData share one
 * fixed field order: strings carry an int byte count, a nullable Integer and the two Dates carry a
 * one-byte null marker, and the plain ints are written bare. readData uses row3Struct's static
 * buffer and lock, not the ones row1Struct owns.
 */
package lanvarex.getcnetattributesfull_4_1_0;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import routines.system.IPersistableRow;

class GetCNetAttributesFull_4$1SortableRow_row1__row3
        implements Comparable<GetCNetAttributesFull_4$1SortableRow_row1__row3>, IPersistableRow<GetCNetAttributesFull_4$1SortableRow_row1__row3> {
    /**
     * Serialized first by writeData, but neither fillFrom nor copyDataTo sets or returns it.
     */
    boolean is__rejectedInnerJoin;

    /**
     * The only field compareTo uses; copyDataTo does not write it back to either struct.
     */
    String exprKey_row5__IdentifierValue;

    String row1__ProdID;

    String row1__HdrID;

    String row1__Text;

    /**
     * Primitive ints like this one cannot be null, so writeData stores them as four bare bytes
     * with no marker.
     */
    int row3__AttributeTypeID;

    String row3__AttributeName;

    String row3__AttributeSourceName;

    int row3__ValidationTypeID;

    /**
     * A boxed Integer that may be null, so it travels with a one-byte marker in front of its
     * value.
     */
    Integer row3__IsAccessory;

    int row3__AttributeTypeSourceID;

    /**
     * Both Dates are stored in the stream as epoch milliseconds from getTime.
     */
    Date row3__DateCreated;

    Date row3__DateModified;

    final GetCNetAttributesFull_4 outer;

    GetCNetAttributesFull_4$1SortableRow_row1__row3(GetCNetAttributesFull_4 outer) {
        this.outer = outer;
    }

    /**
     * Copies every row1 and row3 field into this row and keeps the key the caller computed; the
     * Date fields share the same objects that row3 holds.
     */
    public void fillFrom(GetCNetAttributesFull_4.row1Struct row1, GetCNetAttributesFull_4.row3Struct row3,
            String exprKey_row5__IdentifierValue) {
        this.row1__ProdID = row1.ProdID;
        this.row1__HdrID = row1.HdrID;
        this.row1__Text = row1.Text;
        this.row3__AttributeTypeID = row3.AttributeTypeID;
        this.row3__AttributeName = row3.AttributeName;
        this.row3__AttributeSourceName = row3.AttributeSourceName;
        this.row3__ValidationTypeID = row3.ValidationTypeID;
        this.row3__IsAccessory = row3.IsAccessory;
        this.row3__AttributeTypeSourceID = row3.AttributeTypeSourceID;
        this.row3__DateCreated = row3.DateCreated;
        this.row3__DateModified = row3.DateModified;
        this.exprKey_row5__IdentifierValue = exprKey_row5__IdentifierValue;
    }

    /**
     * Fills both target structs from this row; the key and the flag stay behind.
     */
    public void copyDataTo(GetCNetAttributesFull_4.row1Struct row1, GetCNetAttributesFull_4.row3Struct row3) {
        row1.ProdID = this.row1__ProdID;
        row1.HdrID = this.row1__HdrID;
        row1.Text = this.row1__Text;
        row3.AttributeTypeID = this.row3__AttributeTypeID;
        row3.AttributeName = this.row3__AttributeName;
        row3.AttributeSourceName = this.row3__AttributeSourceName;
        row3.ValidationTypeID = this.row3__ValidationTypeID;
        row3.IsAccessory = this.row3__IsAccessory;
        row3.AttributeTypeSourceID = this.row3__AttributeTypeSourceID;
        row3.DateCreated = this.row3__DateCreated;
        row3.DateModified = this.row3__DateModified;
    }

    /**
     * Prints the row1 and row3 fields in declaration order and leaves out the key and the flag.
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
        sb.append(", ");
        sb.append("row3__AttributeTypeID");
        sb.append("=");
        sb.append(String.valueOf(this.row3__AttributeTypeID));
        sb.append(", ");
        sb.append("row3__AttributeName");
        sb.append("=");
        sb.append(String.valueOf(this.row3__AttributeName));
        sb.append(", ");
        sb.append("row3__AttributeSourceName");
        sb.append("=");
        sb.append(String.valueOf(this.row3__AttributeSourceName));
        sb.append(", ");
        sb.append("row3__ValidationTypeID");
        sb.append("=");
        sb.append(String.valueOf(this.row3__ValidationTypeID));
        sb.append(", ");
        sb.append("row3__IsAccessory");
        sb.append("=");
        sb.append(String.valueOf(this.row3__IsAccessory));
        sb.append(", ");
        sb.append("row3__AttributeTypeSourceID");
        sb.append("=");
        sb.append(String.valueOf(this.row3__AttributeTypeSourceID));
        sb.append(", ");
        sb.append("row3__DateCreated");
        sb.append("=");
        sb.append(String.valueOf(this.row3__DateCreated));
        sb.append(", ");
        sb.append("row3__DateModified");
        sb.append("=");
        sb.append(String.valueOf(this.row3__DateModified));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Rows whose IdentifierValue keys are equal compare as 0 whatever their other fields hold.
     */
    public int compareTo(GetCNetAttributesFull_4$1SortableRow_row1__row3 other) {
        return checkNullsAndCompare(this.exprKey_row5__IdentifierValue, other.exprKey_row5__IdentifierValue);
    }

    /**
     * Strings always take the first branch. A null key fails the instanceof test, so null against
     * "X" gives 1 and null keys sort after all others; two nulls give 0.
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
     * Stream order: flag, ProdID, HdrID, Text, AttributeTypeID, AttributeName,
     * AttributeSourceName, ValidationTypeID, IsAccessory, AttributeTypeSourceID, DateCreated,
     * DateModified, then the key. Any change has to be made in writeData as well, or every later
     * field is read from the wrong bytes.
     */
    public void readData(ObjectInputStream dis) {

        // This locks row3Struct's buffer, which is separate from the row1Struct buffer used by the
        // plain row1 sortable row.
        synchronized (GetCNetAttributesFull_4.row3Struct.commonByteArrayLock) {

            try {

                int length = 0;

                this.is__rejectedInnerJoin = dis.readBoolean();

                length = dis.readInt();
                if (length == -1) {
                    this.row1__ProdID = null;
                } else {
                    // The growth rule is the same for every string: a 0-length buffer meeting a
                    // length of 40 becomes 1024 bytes, and a 1024-byte buffer meeting 5000 becomes
                    // 10000 bytes.
                    if (length > GetCNetAttributesFull_4.row3Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row3Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    // Reads exactly length bytes into the start of the buffer; any bytes left in
                    // the buffer from a longer earlier string are ignored because only length
                    // bytes are decoded.
                    dis.readFully(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                    this.row1__ProdID = new String(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                }

                length = dis.readInt();
                if (length == -1) {
                    this.row1__HdrID = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row3Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row3Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                    this.row1__HdrID = new String(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                }

                length = dis.readInt();
                if (length == -1) {
                    this.row1__Text = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row3Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row3Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                    this.row1__Text = new String(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                }

                // Read straight as an int with no length or marker, matching the bare writeInt in
                // writeData.
                this.row3__AttributeTypeID = dis.readInt();

                length = dis.readInt();
                if (length == -1) {
                    this.row3__AttributeName = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row3Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row3Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                    this.row3__AttributeName = new String(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                }

                length = dis.readInt();
                if (length == -1) {
                    this.row3__AttributeSourceName = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row3Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row3Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                    this.row3__AttributeSourceName = new String(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0,
                            length);
                }

                this.row3__ValidationTypeID = dis.readInt();

                // Here the marker is a single byte, not an int; it is stored in length only for
                // the check, and any value other than -1 counts as present (writeData writes 0).
                length = dis.readByte();
                if (length == -1) {
                    this.row3__IsAccessory = null;
                } else {
                    // The int read is boxed into the Integer field.
                    this.row3__IsAccessory = dis.readInt();
                }

                this.row3__AttributeTypeSourceID = dis.readInt();

                length = dis.readByte();
                if (length == -1) {
                    this.row3__DateCreated = null;
                } else {
                    // Rebuilds the Date from the stored milliseconds; no time zone is stored.
                    this.row3__DateCreated = new Date(dis.readLong());
                }

                length = dis.readByte();
                if (length == -1) {
                    this.row3__DateModified = null;
                } else {
                    this.row3__DateModified = new Date(dis.readLong());
                }

                // The key comes last, with the same int count and -1 null rule as the other
                // strings.
                length = dis.readInt();
                if (length == -1) {
                    this.exprKey_row5__IdentifierValue = null;
                } else {
                    if (length > GetCNetAttributesFull_4.row3Struct.commonByteArray.length) {
                        if (length < 1024 && GetCNetAttributesFull_4.row3Struct.commonByteArray.length == 0) {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[1024];
                        } else {
                            GetCNetAttributesFull_4.row3Struct.commonByteArray = new byte[2 * length];
                        }
                    }
                    dis.readFully(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0, length);
                    this.exprKey_row5__IdentifierValue = new String(GetCNetAttributesFull_4.row3Struct.commonByteArray, 0,
                            length);
                }

            } catch (IOException e) {
                // An IOException part way through leaves earlier fields set and later ones
                // unchanged, and it is rethrown unchecked.
                throw new RuntimeException(e);
            }

        }

    }

    /**
     * Works without the row3Struct lock, since every string is encoded into its own new array.
     */
    public void writeData(ObjectOutputStream dos) {
        try {

            // is__rejectedInnerJoin

            dos.writeBoolean(this.is__rejectedInnerJoin);

            // row1__ProdID

            if (this.row1__ProdID == null) {
                // An int of -1 marks a null string; an empty string writes 0 and no bytes after
                // it.
                dos.writeInt(-1);
            } else {
                // getBytes uses the platform default charset, the same one readData's new String
                // call expects.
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

            // row3__AttributeTypeID

            dos.writeInt(this.row3__AttributeTypeID);

            // row3__AttributeName

            if (this.row3__AttributeName == null) {
                dos.writeInt(-1);
            } else {
                byte[] byteArray = this.row3__AttributeName.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

            // row3__AttributeSourceName

            if (this.row3__AttributeSourceName == null) {
                dos.writeInt(-1);
            } else {
                byte[] byteArray = this.row3__AttributeSourceName.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

            // row3__ValidationTypeID

            dos.writeInt(this.row3__ValidationTypeID);

            // row3__IsAccessory

            if (this.row3__IsAccessory == null) {
                // Nullable non-string fields use a one-byte -1 marker, so readData has to read
                // them with readByte, not readInt.
                dos.writeByte(-1);
            } else {
                // A 0 marker byte comes first, then the four-byte value, five bytes in all.
                dos.writeByte(0);
                dos.writeInt(this.row3__IsAccessory);
            }

            // row3__AttributeTypeSourceID

            dos.writeInt(this.row3__AttributeTypeSourceID);

            // row3__DateCreated

            if (this.row3__DateCreated == null) {
                dos.writeByte(-1);
            } else {
                dos.writeByte(0);
                // Only the millisecond value is written, so a Date comes back equal to the
                // original but as a different object.
                dos.writeLong(this.row3__DateCreated.getTime());
            }

            // row3__DateModified

            if (this.row3__DateModified == null) {
                dos.writeByte(-1);
            } else {
                dos.writeByte(0);
                dos.writeLong(this.row3__DateModified.getTime());
            }

            // exprKey_row5__IdentifierValue

            if (this.exprKey_row5__IdentifierValue == null) {
                dos.writeInt(-1);
            } else {
                // The key is encoded like the other strings: the byte count, then the bytes.
                byte[] byteArray = this.exprKey_row5__IdentifierValue.getBytes();
                dos.writeInt(byteArray.length);
                dos.write(byteArray);
            }

        } catch (IOException e) {
            // Wraps the checked IOException, so callers of writeData see only a RuntimeException.
            throw new RuntimeException(e);
        }

    }

}
