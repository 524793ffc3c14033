/*
 * Command-line reader that opens a package archive through one of two transports and prints a tree
 * of its contents. main picks the transport from the arguments, asks it for the top-level packages
 * and hands each to print. print walks the entries by index, fetches each one through the same
 * transport according to its type code, and recurses into nested packages with a deeper indent.
 * The transport is closed only after every package has been printed, because print keeps
 * retrieving through it until then.
 */
import com.ralnoro.iom.archive.ArchiveWorkspace;
import com.ralnoro.retrieve.Column;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.NestedPackage;
import com.ralnoro.retrieve.ObsValue;
import com.ralnoro.retrieve.Package;
import com.ralnoro.retrieve.RetrieveResultSet;
import com.ralnoro.retrieve.TransportInterface;
import com.ralnoro.retrieve.iom.IOMResultPackage;
import com.ralnoro.retrieve.spk.Spk;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * Reads the package archive named on the command line, through Spk or, with --iom, through
 * IOMResultPackage on the IOM server stand-in, and prints what each entry holds.
 */
public class ReadPackage {
    /**
     * Looked up by Entry.getType(), so each name's position is the type code it labels; a code
     * outside 0 to 14 would throw ArrayIndexOutOfBoundsException in print.
     */
    private static final String[] TYPES = {"unknown", "package", "nested package", "HTML", "data set",
        "text file", "binary file", "MDDB", "DMDB", "FDB", "SQL view", "reference", "catalog", "archive", "viewer"};

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: ReadPackage ARCHIVE [--iom]");
            System.exit(2);
        }
        TransportInterface transport;
        // The flag may stand anywhere, but args[0] is always taken as the archive path, so the
        // path must come first.
        if (Arrays.asList(args).contains("--iom")) {
            IOMResultPackage iom = new IOMResultPackage();
            iom.setWorkspace(new ArchiveWorkspace());
            iom.setTransport("ARCHIVE");
            iom.setTransportInformation(args[0]);
            transport = iom;
        } else {
            Spk spk = new Spk();
            spk.setFileName(args[0]);
            // Spk is given a fresh temporary directory, passed with a trailing separator as the
            // tests also pass it; deleteOnExit removes the directory only if it is empty when the
            // JVM exits.
            File directory = Files.createTempDirectory("packages").toFile();
            directory.deleteOnExit();
            spk.setDirectory(directory.getPath() + File.separator);
            transport = spk;
        }
        for (Object p : transport.retrievePackage()) {
            print(transport, (Package) p, "");
        }
        transport.close();
    }

    static void print(TransportInterface t, Package p, String indent) throws Exception {
        System.out.println(indent + "Package \"" + p.getDescription() + "\", " + p.getCount() + " entries");
        for (int i = 0; i < p.getCount(); i++) {
            Entry e = (Entry) p.getEntry(i);
            System.out.println(indent + "- " + TYPES[e.getType()] + " \"" + e.getDescription() + "\"");
            String at = indent + "    ";
            switch (e.getType()) {
                case Entry.DATASET_ENTRY:
                    // The result set supplies the columns; retrieveObsBuffer then returns one row
                    // per call in element 0 and null once the rows run out, which ends the loop
                    // after the last row.
                    RetrieveResultSet rs = t.retrieveResultSet(e);
                    Column[] columns = rs.getColumns();
                    String[] names = new String[columns.length];
                    for (int c = 0; c < columns.length; c++) {
                        names[c] = columns[c].getName();
                    }
                    System.out.println(at + String.join(" | ", names));
                    Vector row;
                    while ((row = t.retrieveObsBuffer(e, columns)) != null && !row.isEmpty()) {
                        // One ObsValue per column; a missing numeric value prints as a dot.
                        ObsValue[] values = (ObsValue[]) row.elementAt(0);
                        String[] text = new String[values.length];
                        for (int c = 0; c < values.length; c++) {
                            text[c] = values[c].toString();
                        }
                        System.out.println(at + String.join(" | ", text));
                    }
                    break;
                case Entry.TEXT_ENTRY:
                    BufferedReader reader = new BufferedReader(t.retrieveTextFile(e).getReader());
                    for (String line; (line = reader.readLine()) != null; ) {
                        System.out.println(at + line);
                    }
                    break;
                case Entry.BINARY_ENTRY:
                    // The whole stream is read into memory only to count its bytes; for the
                    // sample's four-byte logo this prints 4 bytes.
                    System.out.println(at + t.retrieveBinaryFile(e).getInputStream().readAllBytes().length + " bytes");
                    break;
                case Entry.REFERENCE_ENTRY:
                    System.out.println(at + t.retrieveReference(e).getReference());
                    break;
                case Entry.ODSHTML_ENTRY:
                    System.out.println(at + String.join(", ", t.retrieveHTML(e).getFileNames()));
                    break;
                case Entry.NESTED_PACKAGE_ENTRY:
                    // Each nested package is printed through the same transport, four spaces
                    // further in.
                    for (Object nested : t.retrieveNestedPackage(new NestedPackage(e))) {
                        print(t, (Package) nested, at);
                    }
                    break;
                // Remaining types, such as MDDB or catalog entries, print only their header line.
                default:
                    break;
            }
        }
    }
}
