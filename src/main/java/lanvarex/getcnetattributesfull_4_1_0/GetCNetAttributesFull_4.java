package lanvarex.getcnetattributesfull_4_1_0;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import routines.system.IPersistableRow;

/**
 * Batch job that joins product attribute rows (row1) to attribute types (row3) on the header id, then to product
 * identifiers (row5) on the product id. Both are inner joins. Before each join the main flow is sorted by that join
 * key with its temp data stored on disk. Joined rows go to the output file, rows without a match to the reject file.
 */
public class GetCNetAttributesFull_4 {

    public static class row1Struct {
        // Shared read buffer of the SortableRow classes. It starts empty and only grows.
        static byte[] commonByteArray = new byte[0];

        static final Object commonByteArrayLock = new Object();

        public String ProdID;

        public String HdrID;

        public String Text;
    }

    public static class row3Struct {
        static byte[] commonByteArray = new byte[0];

        static final Object commonByteArrayLock = new Object();

        public int AttributeTypeID;

        public String AttributeName;

        public String AttributeSourceName;

        public int ValidationTypeID;

        public Integer IsAccessory;

        public int AttributeTypeSourceID;

        public Date DateCreated;

        public Date DateModified;
    }

    public static class row5Struct {
        public int ProductID;

        public String IdentifierValue;
    }

    /** Takes one row, or one line's fields, at a time. */
    interface Handler<T> {
        void handle(T value) throws Exception;
    }

    // Context parameters, given on the command line as --context_param name=value.
    private final Map<String, String> context = new HashMap<>();

    public static void main(String[] args) {
        System.exit(new GetCNetAttributesFull_4().runJob(args));
    }

    /**
     * Runs the job. It returns 0 when the job ends well, and 1, with the error printed to stderr, when anything fails.
     */
    public int runJob(String[] args) {
        try {
            for (int i = 0; i + 1 < args.length; i++) {
                if ("--context_param".equals(args[i])) {
                    String param = args[++i];
                    int equals = param.indexOf('=');
                    context.put(param.substring(0, equals), param.substring(equals + 1));
                }
            }
            process();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    private void process() throws Exception {
        File tempDataDir = new File(contextValue("tempDataDir", System.getProperty("java.io.tmpdir")));
        int maxBufferSize = Integer.parseInt(contextValue("maxBufferSize", "1000000"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Each lookup is held in memory keyed by its join column. Where a key repeats, the last row wins.
        Map<String, row3Struct> row3Lookup = new HashMap<>();
        readRows("attributeTypesFile", fields -> {
            row3Struct row3 = new row3Struct();
            row3.AttributeTypeID = Integer.parseInt(fields[0]);
            row3.AttributeName = fields[1];
            row3.AttributeSourceName = fields[2];
            row3.ValidationTypeID = Integer.parseInt(fields[3]);
            row3.IsAccessory = fields[4].isEmpty() ? null : Integer.valueOf(fields[4]);
            row3.AttributeTypeSourceID = Integer.parseInt(fields[5]);
            row3.DateCreated = fields[6].isEmpty() ? null : dateFormat.parse(fields[6]);
            row3.DateModified = fields[7].isEmpty() ? null : dateFormat.parse(fields[7]);
            row3Lookup.put(row3.AttributeName, row3);
        });
        Map<String, row5Struct> row5Lookup = new HashMap<>();
        readRows("productIdentifiersFile", fields -> {
            row5Struct row5 = new row5Struct();
            row5.ProductID = Integer.parseInt(fields[0]);
            row5.IdentifierValue = fields[1];
            row5Lookup.put(row5.IdentifierValue, row5);
        });

        // The main flow is sorted by the row3 join key, row1.HdrID.
        DiskSort<GetCNetAttributesFull_4$1SortableRow_row1> sortRow1 = new DiskSort<>(tempDataDir, maxBufferSize);
        readRows("cnetAttributesFile", fields -> {
            row1Struct row1 = new row1Struct();
            row1.ProdID = fields[0];
            row1.HdrID = fields[1];
            row1.Text = fields[2];
            GetCNetAttributesFull_4$1SortableRow_row1 sortable = new GetCNetAttributesFull_4$1SortableRow_row1(this);
            sortable.fillFrom(row1, row1.HdrID);
            sortRow1.add(sortable);
        });

        // Joined to row3, it is sorted again by the row5 join key, row1.ProdID. A row without an attribute type
        // keeps row3's defaults and carries the reject flag.
        DiskSort<GetCNetAttributesFull_4$1SortableRow_row1__row3> sortRow1Row3 =
                new DiskSort<>(tempDataDir, maxBufferSize);
        row1Struct row1 = new row1Struct();
        sortRow1.merge(() -> new GetCNetAttributesFull_4$1SortableRow_row1(this), sortable -> {
            sortable.copyDataTo(row1);
            row3Struct row3 = row3Lookup.get(sortable.exprKey_row3__AttributeName);
            sortable.is__rejectedInnerJoin = row3 == null;
            GetCNetAttributesFull_4$1SortableRow_row1__row3 joined =
                    new GetCNetAttributesFull_4$1SortableRow_row1__row3(this);
            joined.fillFrom(row1, sortable.is__rejectedInnerJoin ? new row3Struct() : row3, row1.ProdID);
            joined.is__rejectedInnerJoin = sortable.is__rejectedInnerJoin;
            sortRow1Row3.add(joined);
        });

        // All inputs are read, so the outputs are opened now. A flagged row skips the row5 lookup.
        row3Struct row3 = new row3Struct();
        try (Writer output = Files.newBufferedWriter(Paths.get(contextValue("outputFile", null)));
                Writer reject = Files.newBufferedWriter(Paths.get(contextValue("rejectFile", null)))) {
            output.write("ProductID\tAttributeTypeID\tText\n");
            reject.write("ProdID\tHdrID\tText\n");
            sortRow1Row3.merge(() -> new GetCNetAttributesFull_4$1SortableRow_row1__row3(this), sortable -> {
                sortable.copyDataTo(row1, row3);
                row5Struct row5 = null;
                if (!sortable.is__rejectedInnerJoin) {
                    row5 = row5Lookup.get(sortable.exprKey_row5__IdentifierValue);
                    sortable.is__rejectedInnerJoin = row5 == null;
                }
                if (sortable.is__rejectedInnerJoin) {
                    reject.write(row1.ProdID + "\t" + row1.HdrID + "\t" + row1.Text + "\n");
                } else {
                    output.write(row5.ProductID + "\t" + row3.AttributeTypeID + "\t" + row1.Text + "\n");
                }
            });
        }
    }

    private String contextValue(String name, String defaultValue) {
        String value = context.getOrDefault(name, defaultValue);
        if (value == null) {
            throw new IllegalArgumentException("context parameter " + name + " is not set");
        }
        return value;
    }

    /** Reads the UTF-8, tab-separated file that a context parameter names, after its header line. */
    private void readRows(String fileParam, Handler<String[]> handler) throws Exception {
        try (BufferedReader in = Files.newBufferedReader(Paths.get(contextValue(fileParam, null)),
                StandardCharsets.UTF_8)) {
            in.readLine();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty()) {
                    handler.handle(line.split("\t", -1));
                }
            }
        }
    }

    /**
     * Sorts rows by their compareTo with the temp data stored on disk. Rows are held in memory up to maxBufferSize,
     * then sorted and written as one run to a temp file. merge reads the runs back in key order and deletes them.
     * Both steps are stable: rows with equal keys keep the order they came in.
     */
    private static class DiskSort<T extends Comparable<T> & IPersistableRow<T>> {
        private final File tempDataDir;

        private final int maxBufferSize;

        private final List<T> buffer = new ArrayList<>();

        private final List<File> runFiles = new ArrayList<>();

        private final List<Integer> runSizes = new ArrayList<>();

        DiskSort(File tempDataDir, int maxBufferSize) {
            this.tempDataDir = tempDataDir;
            this.maxBufferSize = maxBufferSize;
        }

        void add(T row) throws IOException {
            buffer.add(row);
            if (buffer.size() >= maxBufferSize) {
                writeRun();
            }
        }

        private void writeRun() throws IOException {
            Collections.sort(buffer);
            File file = File.createTempFile("GetCNetAttributesFull_4_", ".run", tempDataDir);
            runFiles.add(file);
            runSizes.add(buffer.size());
            try (ObjectOutputStream out =
                    new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                for (T row : buffer) {
                    row.writeData(out);
                }
            }
            buffer.clear();
        }

        /** Hands every row on in key order. On equal keys the earlier run goes first. */
        void merge(Supplier<T> newRow, Handler<T> handler) throws Exception {
            if (!buffer.isEmpty()) {
                writeRun();
            }
            int runs = runFiles.size();
            ObjectInputStream[] inputs = new ObjectInputStream[runs];
            int[] rowsLeft = new int[runs];
            List<T> heads = new ArrayList<>(Collections.nCopies(runs, null));
            PriorityQueue<Integer> queue = new PriorityQueue<>((run1, run2) -> {
                int returnValue = heads.get(run1).compareTo(heads.get(run2));
                return returnValue != 0 ? returnValue : Integer.compare(run1, run2);
            });
            // Reads the next row of a run, if it has one left, and queues the run by it.
            IntConsumer readNext = run -> {
                if (rowsLeft[run] > 0) {
                    rowsLeft[run]--;
                    T row = newRow.get();
                    row.readData(inputs[run]);
                    heads.set(run, row);
                    queue.add(run);
                }
            };
            try {
                for (int run = 0; run < runs; run++) {
                    inputs[run] =
                            new ObjectInputStream(new BufferedInputStream(new FileInputStream(runFiles.get(run))));
                    rowsLeft[run] = runSizes.get(run);
                    readNext.accept(run);
                }
                while (!queue.isEmpty()) {
                    int run = queue.poll();
                    T row = heads.get(run);
                    readNext.accept(run);
                    handler.handle(row);
                }
            } finally {
                for (int run = 0; run < runs; run++) {
                    if (inputs[run] != null) {
                        inputs[run].close();
                    }
                    runFiles.get(run).delete();
                }
                runFiles.clear();
                runSizes.clear();
            }
        }
    }
}
