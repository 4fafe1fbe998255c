/*
 * Runs the whole job on the example files with a buffer of two rows. It checks the output and
 * reject contents and that no temp files are left behind. It also checks that a missing input file
 * makes runJob return 1 without creating the output file.
 */
package lanvarex.getcnetattributesfull_4_1_0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GetCNetAttributesFull_4Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A buffer of two rows splits each sort into several temp runs, so the multi-run merge is
     * exercised.
     */
    private int run(String cnetAttributesFile, File tempDataDir, File outputFile, File rejectFile) {
        return new GetCNetAttributesFull_4().runJob(new String[] {
                "--context_param", "cnetAttributesFile=" + cnetAttributesFile,
                "--context_param", "attributeTypesFile=example/attribute_types.tsv",
                "--context_param", "productIdentifiersFile=example/product_identifiers.tsv",
                "--context_param", "outputFile=" + outputFile,
                "--context_param", "rejectFile=" + rejectFile,
                "--context_param", "tempDataDir=" + tempDataDir,
                "--context_param", "maxBufferSize=2" });
    }

    @Test
    public void exampleIsJoinedSortedAndRejected() throws Exception {
        File tempDataDir = folder.newFolder("temp");
        File outputFile = new File(folder.getRoot(), "out.tsv");
        File rejectFile = new File(folder.getRoot(), "rejects.tsv");

        assertEquals(0, run("example/cnet_attributes.tsv", tempDataDir, outputFile, rejectFile));

        assertEquals("ProductID\tAttributeTypeID\tText\n" + "1001\t10\tSilver\n" + "1001\t10\tGrey\n"
                + "1001\t20\t1.2 kg\n" + "1002\t10\tBlack\n" + "1003\t10\tWhite\n",
                new String(Files.readAllBytes(outputFile.toPath()), StandardCharsets.UTF_8));
        assertEquals("ProdID\tHdrID\tText\n" + "P200\tVoltage\t220 V\n" + "P400\tColor\tRed\n",
                new String(Files.readAllBytes(rejectFile.toPath()), StandardCharsets.UTF_8));
        // merge deletes every run file in its finally block, so the temp folder must end up empty.
        assertArrayEquals(new String[0], tempDataDir.list());
    }

    @Test
    public void missingInputEndsWithoutOutput() throws Exception {
        File outputFile = new File(folder.getRoot(), "out.tsv");

        // The missing file fails in readRows, before process opens the writers, so runJob returns
        // 1 and no output file exists.
        assertEquals(1, run("example/missing.tsv", folder.newFolder("temp"), outputFile,
                new File(folder.getRoot(), "rejects.tsv")));

        assertFalse(outputFile.exists());
    }
}
