/*
 * Exercises IOMResultPackage against the sample archive, read through ArchiveWorkspace with the
 * ARCHIVE transport. Each test gets a fresh archive file and a fresh IOMResultPackage set up in
 * browse. Most tests then call retrievePackage before touching entries, and some first overwrite
 * the archive at the same path with a smaller package. The tests cover package attributes, data
 * set columns and rows, HTML collections, text and binary files, references, nested packages,
 * closing, and the errors for a missing workspace, a missing transport or an invalid data set
 * name.
 */
package com.ralnoro.retrieve.iom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.IResultPackageHelper;
import com.ralnoro.iom.SAS.IResultPackageServiceHelper;
import com.ralnoro.iom.SAS.IUtilitiesHelper;
import com.ralnoro.iom.archive.ArchiveWorkspace;
import com.ralnoro.retrieve.ArchiveWriter;
import com.ralnoro.retrieve.Column;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.Html;
import com.ralnoro.retrieve.NestedPackage;
import com.ralnoro.retrieve.NumericObsValue;
import com.ralnoro.retrieve.ObsValue;
import com.ralnoro.retrieve.Package;
import com.ralnoro.retrieve.RetrieveResultSet;
import com.ralnoro.retrieve.TransportException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOMResultPackageTest {
    @TempDir
    Path dir;
    File archive;
    /**
     * JUnit creates a test instance per method by default, so this field is never shared between
     * tests.
     */
    IOMResultPackage iom = new IOMResultPackage();

    @BeforeEach
    void browse() throws Exception {
        archive = ArchiveWriter.sample(dir.resolve("sample.spk").toFile());
        iom.setWorkspace(new ArchiveWorkspace());
        iom.setTransport("ARCHIVE");
        // Only the path is stored here; tests that rewrite the archive after this point still read
        // the new file once retrievePackage runs.
        iom.setTransportInformation(archive.getPath());
    }

    private Entry entry(int i) {
        return (Entry) iom.getEntry(i);
    }

    private static String text(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void browsesThePackage() throws Exception {
        Vector packages = iom.retrievePackage();
        assertEquals(1, packages.size());
        // The package returned is the transport object itself, which is why getCount and getEntry
        // are called on iom.
        assertSame(iom, packages.elementAt(0));
        int[] heard = new int[1];
        // A listener added between calls hears the second retrieval, with one package.
        iom.addPackageRetrievedListener(event -> heard[0] = event.getNumPackages());
        assertEquals(1, iom.retrievePackage().size());
        assertEquals(1, heard[0]);
        // The sample's eleven entries after the metadata count as six, because the six html
        // entries form one collection entry.
        assertEquals(6, iom.getCount());
        assertEquals("Sample package", iom.getDescription());
        assertEquals("Sample abstract", iom.getAbstract());
        // The stored creation value has EPOCH_1970 added; the getter returns it without that
        // offset, as whole seconds.
        assertEquals(1783179005L, iom.getCreationDateTime());
        assertEquals(1798876800L, iom.getExpirationDateTime());
        int[] types = {Entry.DATASET_ENTRY, Entry.ODSHTML_ENTRY, Entry.TEXT_ENTRY, Entry.BINARY_ENTRY,
            Entry.REFERENCE_ENTRY, Entry.NESTED_PACKAGE_ENTRY};
        // The HTML entry's description comes from style.css, the only collection member that
        // carries one.
        String[] descriptions = {"Class data", "Report", "Notes", "Logo", "Home page", "Inner"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], entry(i).getType());
            assertEquals(descriptions[i], entry(i).getDescription());
            assertSame(iom, entry(i).getTransport());
        }
        assertEquals("nv=notes", entry(2).getNameValue());
        // The mime attribute with a charset parameter yields only the part before the semicolon.
        assertEquals("text/plain", entry(2).getUserSpecifiedString());
    }

    @Test
    void takesAPackageGiven() throws Exception {
        ArchiveWorkspace workspace = new ArchiveWorkspace();
        // The package is browsed directly through the workspace's utilities and result package
        // service, then handed in with setPackage, so no retrievePackage call is needed before
        // reading it.
        IResultPackage rp = IResultPackageHelper.narrow(IResultPackageServiceHelper.narrow(
            IUtilitiesHelper.narrow(workspace.Utilities()).ResultPackageService())
            .BrowseResultPackage("ARCHIVE", archive.getPath(), new String[0][0]));
        IOMResultPackage given = new IOMResultPackage();
        given.setWorkspace(workspace);
        given.setPackage(rp);
        assertEquals(6, given.getCount());
        assertEquals("Sample abstract", given.getAbstract());
        assertEquals("http://example.com/", given.retrieveReference((Entry) given.getEntry(4)).getReference());
    }

    @Test
    void browsesWithProperties() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("user", "test");
        iom.setProperties(properties);
        assertEquals(6, ((Package) iom.retrievePackage().elementAt(0)).getCount());
    }

    @Test
    void readsADataSetThroughTheProvider() throws Exception {
        iom.retrievePackage();
        RetrieveResultSet rs = iom.retrieveResultSet(entry(0));
        Column[] columns = rs.getColumns();
        assertEquals(4, rs.getNumColumns());
        // NAME is character, AGE has no format, BORN has DATE, and VISITS has COMMA8 with no
        // decimals, giving these four types in order.
        int[] sqlTypes = {Types.VARCHAR, Types.DOUBLE, Types.DATE, Types.INTEGER};
        for (int i = 0; i < sqlTypes.length; i++) {
            assertEquals(sqlTypes[i], columns[i].getSQLType());
        }
        assertEquals("Label of BORN", columns[2].getLabel());
        assertEquals("class=1", entry(0).getNameValue());

        // Each call returns the next row in element 0; after the two sample rows, the third call
        // returns null.
        ObsValue[] row = (ObsValue[]) iom.retrieveObsBuffer(entry(0), columns).elementAt(0);
        assertEquals("Alfred", row[0].toString());
        assertEquals(14.0, ((NumericObsValue) row[1]).getValue());
        assertEquals(21915.0, ((NumericObsValue) row[2]).getValue());
        assertEquals(3, row[3].toSQLType());
        row = (ObsValue[]) iom.retrieveObsBuffer(entry(0), columns).elementAt(0);
        assertEquals("Alice", row[0].toString());
        // Alice's AGE was written as NaN.
        assertTrue(row[1].isMissing());
        assertNull(iom.retrieveObsBuffer(entry(0), columns));
    }

    @Test
    void keepsWideFormatsAndRefusesAnInvalidMemberName() throws Exception {
        Object[][] columns = {ArchiveWriter.num("AMOUNT", "COMMA", 200, 2)};
        byte[] data = ArchiveWriter.dataSet(34, false, columns, new Object[][] {{1.5}});
        // Entry 0 is WIDE, and entry 1 holds the same data under a hyphenated name, which
        // retrieveResultSet refuses with the message checked below.
        new ArchiveWriter(2, 0, 0, "", "__desc__='Wide'", null, null)
            .entry("WIDE", "__type__=dataset __version__=34", null, null, data)
            .entry("bad-name", "__type__=dataset __version__=34", null, null, data)
            .write(archive);
        iom.retrievePackage();
        Column amount = iom.retrieveResultSet(entry(0)).getColumns()[0];
        // Width 200 with two decimals is kept as written.
        assertEquals(200, amount.getFormatFieldLength());
        assertEquals(2, amount.getFormatDecimal());
        TransportException e = assertThrows(TransportException.class, () -> iom.retrieveResultSet(entry(1)));
        assertEquals("Invalid data set name.", e.getMessage());
    }

    @Test
    void readsHtml() throws Exception {
        iom.retrievePackage();
        Html html = iom.retrieveHTML(entry(1));
        // The frame URL comes from the __url__ attribute, while the other members are known by
        // their entry names.
        assertEquals("http://host/frame.html", html.getFrameURL());
        assertEquals("<frameset/>", text(html.getFrameInputStream()));
        assertArrayEquals(new String[] {"body1.html", "body2.html"}, html.getBodyURL());
        assertEquals("<p>one</p>", text(html.getBodyInputStream()[0]));
        // body1 carries an encoding attribute and body2 does not; the second stream is expected to
        // be an IOMBinaryStream.
        assertTrue(html.getBodyInputStream()[1] instanceof IOMBinaryStream);
        assertEquals("contents.html", html.getContentsURL());
        assertEquals("<ul/>", text(html.getContentsInputStream()));
        assertEquals("page.html", html.getPageURL());
        // style.css, flagged __frameset__, is the only companion file.
        assertArrayEquals(new String[] {"style.css"}, html.getCompanionURL());
        assertEquals("p {}", text(html.getCompanionInputStream()[0]));
    }

    @Test
    void readsFilesAndAReference() throws Exception {
        iom.retrievePackage();
        BufferedReader reader = new BufferedReader(iom.retrieveTextFile(entry(2)).getReader());
        assertEquals("first line", reader.readLine());
        assertEquals("second line", reader.readLine());
        assertNull(reader.readLine());
        // The raw stream keeps the newlines that readLine strips.
        assertEquals("first line\nsecond line\n", text(iom.retrieveInputStream(entry(2))));

        byte[] bytes = {0, 1, 2, -1};
        assertArrayEquals(bytes, iom.retrieveBinaryFile(entry(3)).getInputStream().readAllBytes());
        // The same four bytes, including the -1 byte, come back through three read paths.
        assertArrayEquals(bytes, iom.retrieveBytes(entry(3)));
        assertArrayEquals(bytes, iom.retrieveInputStream(entry(3)).readAllBytes());

        assertEquals("http://example.com/", iom.retrieveReference(entry(4)).getReference());
    }

    @Test
    void readsEmptyFilesToTheirEnd() throws Exception {
        new ArchiveWriter(2, 0, 0, "", "__desc__='Empty'", null, null)
            .entry("e.txt", "__type__=txtfile", "").entry("e.bin", "__type__=binfile", "").write(archive);
        iom.retrievePackage();
        // Empty entries give end of stream on the first read, not an error.
        assertEquals(-1, iom.retrieveTextFile(entry(0)).getReader().read());
        assertEquals(-1, iom.retrieveBinaryFile(entry(1)).getInputStream().read(new byte[8]));
    }

    @Test
    void decodesTextAsTheStreamEncodesIt() throws Exception {
        // A version 1 package with no attributes and only a comment; in ISO-8859-1 the accented
        // letter is the single byte 0xE9, which is not valid UTF-8 on its own, yet the reader must
        // return the same character.
        new ArchiveWriter(1, 0, 0, "", null, null, "Latin-1 package")
            .entry("a.txt", "__type__=txtfile", null, null, "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1))
            .write(archive);
        iom.retrievePackage();
        assertEquals("caf\u00e9", new BufferedReader(iom.retrieveTextFile(entry(0)).getReader()).readLine());
    }

    @Test
    void readsANestedPackage() throws Exception {
        iom.retrievePackage();
        // Entry 5 is wrapped in a NestedPackage, and its single text entry is then read through
        // the same iom object.
        Package nested = (Package) iom.retrieveNestedPackage(new NestedPackage(entry(5))).elementAt(0);
        assertEquals(1, nested.getCount());
        assertEquals("Inner package", nested.getDescription());
        assertEquals("Inner abstract", nested.getAbstract());
        Entry inner = (Entry) nested.getEntry(0);
        assertEquals(Entry.TEXT_ENTRY, inner.getType());
        assertEquals("inner text\n", text(iom.retrieveInputStream(inner)));
    }

    @Test
    void closesThePackage() throws Exception {
        iom.retrievePackage();
        iom.close();
        // After close, retrieval throws TransportException and the abstract reads null; a second
        // close does not throw.
        assertThrows(TransportException.class, () -> iom.retrieveReference(entry(4)));
        assertNull(iom.getAbstract());
        iom.close();
    }

    @Test
    void refusesWithoutWorkspaceOrTransport() {
        iom.setTransport(null);
        // retrievePackage is refused with a null transport name, and again with a null workspace
        // once the transport is restored.
        assertThrows(TransportException.class, iom::retrievePackage);
        iom.setTransport("ARCHIVE");
        iom.setWorkspace(null);
        assertThrows(TransportException.class, iom::retrievePackage);
    }
}
