// Stand-in for the job runtime's routines.system.IPersistableRow, which no registry serves: a row that
// writes itself to and reads itself from the temp files of a sort that stores its data on disk.
package routines.system;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface IPersistableRow<T> {

    void writeData(ObjectOutputStream dos);

    void readData(ObjectInputStream dis);
}
