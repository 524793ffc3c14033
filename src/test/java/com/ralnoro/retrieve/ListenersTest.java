/*
 * Runs one listener scenario against both transports: an Spk over the sample archive file, and an
 * IOMResultPackage over the same file through ArchiveWorkspace. The add and remove methods are
 * passed as method references because the shared helper takes only a TransportInterface.
 */
package com.ralnoro.retrieve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.iom.archive.ArchiveWorkspace;
import com.ralnoro.retrieve.iom.IOMResultPackage;
import com.ralnoro.retrieve.spk.Spk;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListenersTest {
    @TempDir
    Path dir;

    /** Retrieves the sample package and each of its entries, with the listeners added and then removed. */
    private void hearsRetrievals(TransportInterface t, Consumer<PackageRetrievedListener> addPackage,
        Consumer<PackageRetrievedListener> removePackage, Consumer<EntryRetrievedListener> addEntry,
        Consumer<EntryRetrievedListener> removeEntry) throws Exception {
        List<Object> heard = new ArrayList<>();
        PackageRetrievedListener packages = event -> heard.add(event.getNumPackages());
        // The entry listener's getType value is compared with the Entry objects themselves in the
        // assertion below.
        EntryRetrievedListener entries = event -> heard.add(event.getType());
        addPackage.accept(packages);
        addEntry.accept(entries);

        Package p = (Package) t.retrievePackage().elementAt(0);
        // The first six entries follow the sample's order: data set, HTML, text, binary, reference
        // and nested package.
        Entry[] e = new Entry[6];
        for (int i = 0; i < e.length; i++) {
            e[i] = (Entry) p.getEntry(i);
        }
        Object[] retrieved = {t.retrieveResultSet(e[0]), t.retrieveHTML(e[1]), t.retrieveTextFile(e[2]),
            t.retrieveBinaryFile(e[3]), t.retrieveReference(e[4])};
        for (int i = 0; i < retrieved.length; i++) {
            // Each retrieval also stores its result on the entry, as the same object that was
            // returned.
            assertSame(retrieved[i], e[i].getRetrieved());
        }
        t.retrieveNestedPackage(new NestedPackage(e[5]));
        // First comes one package event reporting 1, then one event per retrieved entry in order;
        // the nested retrieval adds a seventh value that is an Integer, as a package event gives.
        assertEquals(List.of(1, e[0], e[1], e[2], e[3], e[4]), heard.subList(0, 6));
        assertEquals(7, heard.size());
        assertTrue(heard.get(6) instanceof Integer);

        removePackage.accept(packages);
        removeEntry.accept(entries);
        heard.clear();
        // After removal, neither kind of retrieval is heard.
        t.retrievePackage();
        t.retrieveReference(e[4]);
        assertEquals(List.of(), heard);
    }

    @Test
    void hearArchiveRetrievals() throws Exception {
        Spk spk = new Spk();
        spk.setFileName(ArchiveWriter.sample(dir.resolve("sample.spk").toFile()).getPath());
        spk.setDirectory(dir.toString() + File.separator);
        hearsRetrievals(spk, spk::addPackageRetrievedListener, spk::removePackageRetrievedListener,
            spk::addEntryRetrievedListener, spk::removeEntryRetrievedListener);
    }

    @Test
    void hearWorkspaceRetrievals() throws Exception {
        IOMResultPackage iom = new IOMResultPackage();
        iom.setWorkspace(new ArchiveWorkspace());
        // setTransport is not called here, so the default transport name serves.
        iom.setTransportInformation(ArchiveWriter.sample(dir.resolve("sample.spk").toFile()).getPath());
        hearsRetrievals(iom, iom::addPackageRetrievedListener, iom::removePackageRetrievedListener,
            iom::addEntryRetrievedListener, iom::removeEntryRetrievedListener);
    }
}
