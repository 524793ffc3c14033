/*
 * Tests the Spk transport end to end. Each test writes package archives with ArchiveWriter into a
 * temporary directory, reads them back through Spk.retrievePackage, and then fetches each entry
 * through the transport that the package attaches to it. Most tests share the sample archive,
 * whose positions 0 to 5 hold a data set, an HTML report, a text file, a binary file, a reference
 * and a nested package. Other tests build small archives inline to cover version-1 metadata, old
 * and read-protected data sets, a nested package named outside the directory, and a zip with no
 * package metadata.
 */
package com.ralnoro.retrieve.spk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.retrieve.ArchiveWriter;
import com.ralnoro.retrieve.BinaryFile;
import com.ralnoro.retrieve.CharacterObsValue;
import com.ralnoro.retrieve.Column;
import com.ralnoro.retrieve.DataSetReadProtectedException;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.Html;
import com.ralnoro.retrieve.NestedPackage;
import com.ralnoro.retrieve.NumericObsValue;
import com.ralnoro.retrieve.ObsValue;
import com.ralnoro.retrieve.Package;
import com.ralnoro.retrieve.RetrieveResultSet;
import com.ralnoro.retrieve.RetrieveResultSetMetaData;
import com.ralnoro.retrieve.TransportException;
import com.ralnoro.retrieve.TransportInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.sql.Types;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpkTest {
    /**
     * JUnit gives each test method a fresh directory, so archive file names can repeat across
     * tests without colliding.
     */
    @TempDir
    Path dir;

    /** The package of the archive, read as a caller does. */
    private Package read(File archive) throws Exception {
        Spk spk = new Spk();
        spk.setFileName(archive.getPath());
        // The directory is passed with a trailing separator.
        // refusesANestedPackageOutsideTheDirectory expects a nested entry whose name steps out of
        // this directory to be refused.
        spk.setDirectory(dir.toString() + File.separator);
        Vector packages = spk.retrievePackage();
        // Every archive written here is expected to yield exactly one top-level package, and the
        // cast below assumes the element is a Package.
        assertEquals(1, packages.size());
        return (Package) packages.elementAt(0);
    }

    private Package sample() throws Exception {
        return read(ArchiveWriter.sample(dir.resolve("sample.spk").toFile()));
    }

    /**
     * Each entry carries its own transport. Tests cast it to TransportInterface and call the
     * retrieve method that matches the entry's type.
     */
    static TransportInterface transport(Package p, int i) {
        return (TransportInterface) ((Entry) p.getEntry(i)).getTransport();
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8. The stream is not closed here.
     */
    static String text(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void listsThePackageAndItsEntries() throws Exception {
        Package p = sample();
        assertEquals(2, p.getVersion());
        assertEquals("Sample package", p.getDescription());
        assertEquals("Sample abstract", p.getAbstract());
        assertEquals("owner=test", p.getNameValue());
        assertEquals(6, p.getCount());
        // The four arrays are parallel and indexed by entry position, so reordering entries in
        // ArchiveWriter.sample means reordering all four.
        int[] types = {Entry.DATASET_ENTRY, Entry.ODSHTML_ENTRY, Entry.TEXT_ENTRY, Entry.BINARY_ENTRY,
            Entry.REFERENCE_ENTRY, Entry.NESTED_PACKAGE_ENTRY};
        String[] names = {"CLASS", "frame.html", "notes.txt", "logo.bin", "link", "inner.spk"};
        String[] descriptions = {"Class data", "Report", "Notes", "Logo", "Home page", "Inner"};
        String[] mimes = {"application/octet-stream", "application/octet-stream", "text/plain", "image/png",
            "application/octet-stream", "application/octet-stream"};
        for (int i = 0; i < types.length; i++) {
            Entry e = (Entry) p.getEntry(i);
            // The entry name is the failure message, so a mismatch points at the entry rather than
            // only at an index.
            assertEquals(types[i], e.getType(), names[i]);
            assertEquals(names[i], e.getName());
            assertEquals(descriptions[i], e.getDescription());
            // The MIME type comes back through getUserSpecifiedString. Only the text and binary
            // entries report something other than application/octet-stream.
            assertEquals(mimes[i], e.getUserSpecifiedString());
            assertTrue(e.getTransport() instanceof Spk);
        }
        assertEquals(34, ((Entry) p.getEntry(0)).getVersion());
        assertEquals(-1, ((Entry) p.getEntry(3)).getVersion());
        assertEquals("class=1", ((Entry) p.getEntry(0)).getNameValue());

        // Server info is read from entry 0's transport. Even the version is a string property
        // ("2").
        Properties info = ((Spk) transport(p, 0)).getServerInfo();
        assertEquals("2", info.getProperty("VERSION"));
        assertEquals("Sample abstract", info.getProperty("ABSTRACT"));
        assertEquals("Physical file path", info.getProperty("PATH IDENTIFIER STRING"));
        assertEquals("/tmp", info.getProperty("PATH"));

        // This archive stamps an explicit modification time on its entry, and the quoted __desc__
        // value must still come through as the entry description.
        File stamped = new ArchiveWriter(2, 0, 0, "", "__desc__='Stamped'", null, null)
            .modified(FileTime.fromMillis(1600000000000L)).entry("a.txt", "__type__=txtfile __desc__='Stamped text'", "x")
            .write(dir.resolve("stamped.spk").toFile());
        assertEquals("Stamped text", ((Entry) read(stamped).getEntry(0)).getDescription());
    }

    @Test
    void givesTheDatePartsOnTheDayClock() throws Exception {
        Package p = sample();
        // Month is compared against Calendar constants, so it is zero-based (JULY is 6). Day,
        // hour, minute and second are plain values. All six go into double arrays so that one
        // assertArrayEquals covers every getter.
        assertArrayEquals(new double[] {2026, Calendar.JULY, 4, 15, 30, 5},
            new double[] {p.getYear(), p.getMonth(), p.getDay(), p.getHour(), p.getMinutes(), p.getSeconds()});
        assertArrayEquals(new double[] {2027, Calendar.JANUARY, 2, 8, 0, 0},
            new double[] {p.getExpirationYear(), p.getExpirationMonth(), p.getExpirationDay(),
                p.getExpirationHour(), p.getExpirationMinutes(), p.getExpirationSeconds()});
    }

    @Test
    void versionOneTakesDescriptionsFromZipComments() throws Exception {
        // No __desc__ name-value is written here, so the descriptions asserted below can only come
        // from the zip comments. The é in the abstract is the UTF-8 byte pair C3 A9, which reads
        // back as U+00C3 followed by U+00A9.
        File archive = new ArchiveWriter(1, 0, 0, "caf\u00e9", null, null, "Old package")
            .entry("a.txt", "__type__=txtfile", null, "Old text", "x".getBytes()).write(dir.resolve("v1.spk").toFile());
        Package p = read(archive);
        assertEquals("Old package", p.getDescription());
        assertEquals("Old text", ((Entry) p.getEntry(0)).getDescription());
        // version 1 text is ISO-8859-1, so the UTF-8 bytes written read as two characters
        assertEquals("caf\u00c3\u00a9", p.getAbstract());
    }

    @Test
    void readsADataSet() throws Exception {
        Package p = sample();
        Entry e = (Entry) p.getEntry(0);
        TransportInterface t = transport(p, 0);
        // The result set gives the row count and column metadata. Rows themselves come from
        // retrieveObsBuffer, one per call.
        RetrieveResultSet rs = t.retrieveResultSet(e);
        assertEquals(2, rs.getNumRows());
        assertEquals(4, rs.getNumColumns());
        Column[] columns = rs.getColumns();
        assertEquals("DATE", columns[2].getFormat());
        // Expected SQL type for each position: the character column is VARCHAR, AGE is DOUBLE, the
        // DATE-formatted BORN column is DATE, and the fourth column is INTEGER.
        int[] sqlTypes = {Types.VARCHAR, Types.DOUBLE, Types.DATE, Types.INTEGER};
        RetrieveResultSetMetaData meta = rs.getMetaData();
        assertEquals(4, meta.getColumnCount());
        for (int i = 0; i < sqlTypes.length; i++) {
            // JDBC metadata is 1-based, so array index i maps to column i + 1.
            assertEquals(sqlTypes[i], meta.getColumnType(i + 1));
        }
        assertEquals("BORN", meta.getColumnName(3));
        assertEquals("Label of AGE", meta.getColumnLabel(2));

        // Each call returns a Vector whose first element is the next row's ObsValue array. The
        // transport keeps the read position between calls, so the second call gives Alice and a
        // third gives null.
        ObsValue[] row = (ObsValue[]) t.retrieveObsBuffer(e, columns).elementAt(0);
        assertEquals("Alfred", ((CharacterObsValue) row[0]).getString());
        assertEquals(14.0, ((NumericObsValue) row[1]).getValue());
        // The DATE column still comes back as its stored number, not as a date object.
        assertEquals(21915.0, ((NumericObsValue) row[2]).getValue());
        assertEquals(3, row[3].toSQLType());
        row = (ObsValue[]) t.retrieveObsBuffer(e, columns).elementAt(0);
        assertEquals("Alice", row[0].toString());
        // A missing numeric value reports isMissing and converts to null for SQL.
        assertTrue(row[1].isMissing());
        assertNull(row[1].toSQLType());
        assertNull(t.retrieveObsBuffer(e, columns));
    }

    @Test
    void readsOldFixedLengthValuesAndRefusesAReadProtectedDataSet() throws Exception {
        // NAME is a six-character column. Version 30 returns character values padded to that
        // width, so "Al" reads back as "Al" plus four spaces. Only the version 34 data set is
        // written with the protection flag set.
        Object[][] columns = {ArchiveWriter.chr("NAME", 6), ArchiveWriter.num("N", null, 0, 0)};
        File archive = new ArchiveWriter(2, 0, 0, "", "__desc__='Old'", null, null)
            .entry("OLD", "__type__=dataset __version__=30", null, null,
                ArchiveWriter.dataSet(30, false, columns, new Object[][] {{"Al", 1.5}, {"Betty", 2.0}}))
            .entry("SECRET", "__type__=dataset __version__=34", null, null,
                ArchiveWriter.dataSet(34, true, columns, new Object[][] {{"x", 1.0}}))
            .write(dir.resolve("old.spk").toFile());
        Package p = read(archive);
        Entry e = (Entry) p.getEntry(0);
        TransportInterface t = transport(p, 0);
        RetrieveResultSet rs = t.retrieveResultSet(e);
        assertEquals(2, rs.getNumRows());
        Vector row = t.retrieveObsBuffer(e, rs.getColumns());
        assertEquals("Al    ", ((ObsValue[]) row.elementAt(0))[0].toString());
        row = t.retrieveObsBuffer(e, rs.getColumns());
        assertEquals("Betty ", ((ObsValue[]) row.elementAt(0))[0].toString());
        assertEquals(2.0, ((NumericObsValue) ((ObsValue[]) row.elementAt(0))[1]).getValue());
        // After the second and last row, the next call returns null.
        assertNull(t.retrieveObsBuffer(e, rs.getColumns()));

        // The refusal comes from retrieveResultSet itself, before any row is read.
        assertThrows(DataSetReadProtectedException.class, () -> t.retrieveResultSet((Entry) p.getEntry(1)));
    }

    @Test
    void readsHtml() throws Exception {
        Package p = sample();
        Html html = transport(p, 1).retrieveHTML((Entry) p.getEntry(1));
        // In this archive the frame's URL and its file name are the same absolute string.
        assertEquals("http://host/frame.html", html.getFrameURL());
        assertEquals("http://host/frame.html", html.getFrameFileName());
        assertEquals("UTF-8", html.getFrameEncoding());
        assertEquals("<frameset/>", text(html.getFrameInputStream()));
        assertArrayEquals(new String[] {"body1.html", "body2.html"}, html.getBodyFileName());
        // The encoding array keeps a null for a body item without an encoding; it is not filled
        // with a default.
        assertArrayEquals(new String[] {"UTF-8", null}, html.getBodyEncoding());
        assertEquals("<p>two</p>", text(html.getBodyInputStream()[1]));
        assertEquals("contents.html", html.getContentsFileName());
        assertEquals("<ul/>", text(html.getContentsInputStream()));
        assertEquals("page.html", html.getPageFileName());
        assertArrayEquals(new String[] {"style.css"}, html.getCompanionFileName());
        assertArrayEquals(new String[] {"US-ASCII"}, html.getCompanionEncoding());
        assertEquals("p {}", text(html.getCompanionInputStream()[0]));
        // The count of six is one frame, two body items, the contents, the page and one companion.
        assertEquals(6, html.getFileNames().length);
    }

    @Test
    void readsTextAndBinaryFilesAndAReference() throws Exception {
        Package p = sample();
        TransportInterface t = transport(p, 2);
        // readLine strips the line ends, and the third call returns null at the end of the file.
        BufferedReader reader = new BufferedReader(t.retrieveTextFile((Entry) p.getEntry(2)).getReader());
        assertEquals("first line", reader.readLine());
        assertEquals("second line", reader.readLine());
        assertNull(reader.readLine());

        Entry logo = (Entry) p.getEntry(3);
        BinaryFile bin = t.retrieveBinaryFile(logo);
        assertEquals("logo.bin", bin.getFileName());
        // The same entry is read three ways and must give identical bytes. The negative byte shows
        // that values above 127 come back unchanged.
        byte[] bytes = {0, 1, 2, -1};
        assertArrayEquals(bytes, bin.getInputStream().readAllBytes());
        assertArrayEquals(bytes, ((Spk) t).retrieveBytes(logo));
        assertArrayEquals(bytes, t.retrieveInputStream(logo).readAllBytes());

        assertEquals("http://example.com/", t.retrieveReference((Entry) p.getEntry(4)).getReference());
    }

    @Test
    void readsANestedPackage() throws Exception {
        Package p = sample();
        // The nested package is reached through the outer entry 5. Its own entries carry their own
        // transport, which the read below uses.
        Vector packages = transport(p, 5).retrieveNestedPackage(new NestedPackage((Entry) p.getEntry(5)));
        Package nested = (Package) packages.elementAt(0);
        assertEquals("Inner package", nested.getDescription());
        assertEquals(1, nested.getCount());
        Entry inner = (Entry) nested.getEntry(0);
        // retrieveInputStream returns raw content, so the trailing newline is kept, unlike
        // readLine above.
        assertEquals("inner text\n", text(transport(nested, 0).retrieveInputStream(inner)));
    }

    @Test
    void refusesANestedPackageOutsideTheDirectory() throws Exception {
        // The outer package still reads normally. The refusal comes only when the nested entry
        // named "../escape.spk" is opened.
        File archive = new ArchiveWriter(2, 0, 0, "", "__desc__='Bad'", null, null)
            .entry("../escape.spk", "__type__=package", "x").write(dir.resolve("bad.spk").toFile());
        Package p = read(archive);
        assertThrows(TransportException.class,
            () -> transport(p, 0).retrieveNestedPackage(new NestedPackage((Entry) p.getEntry(0))));
    }

    @Test
    void refusesAnArchiveWithoutPackageMetadata() throws Exception {
        File archive = dir.resolve("none.spk").toFile();
        // The zip holds only one plain entry and no package metadata, so retrievePackage must
        // throw rather than return an empty Vector.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("data.txt"));
        }
        Spk spk = new Spk();
        spk.setFileName(archive.getPath());
        assertThrows(TransportException.class, spk::retrievePackage);
    }
}
