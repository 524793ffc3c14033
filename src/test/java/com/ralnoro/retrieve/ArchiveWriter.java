/*
 * Test helper that builds package archives in memory as zip files. The constructor writes the
 * package metadata stream as the first entry. Each entry call then adds one zip entry, with its
 * attributes and name/value text packed into extra fields, and toBytes or write closes the zip and
 * yields the bytes. The static helpers build column descriptions and data set streams for data set
 * entries. sample assembles the fixed package the reader tests check against, including a nested
 * archive stored as one entry's bytes.
 */
package com.ralnoro.retrieve;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes package archives in the layout that Spk reads: a PackageMetaData stream, and entries whose
 * attributes stand in zip extra fields 0x4780 (attributes) and 0x47f0 (name/value).
 */
public class ArchiveWriter {
    /** Seconds from 1960-01-01, where SAS datetimes count from, to 1970-01-01. */
    public static final double EPOCH_1970 = 315619200;

    /**
     * Entries accumulate here; the bytes are complete only after toBytes closes the zip, which
     * also writes its central directory.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final ZipOutputStream zip = new ZipOutputStream(bytes);
    /**
     * Null until modified is called, so the metadata entry written by the constructor never
     * carries a timestamp.
     */
    private FileTime modified;

    /** An archive of the version, with its creation and expiration SAS datetimes and abstract. */
    public ArchiveWriter(int version, double created, double expires, String abstractText, String attributes,
        String nameValue, String comment) throws IOException {
        // The abstract is written as an int byte count followed by its UTF-8 bytes, with no
        // trailing zero byte, unlike the strings that text writes.
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(meta);
        out.writeInt(version);
        out.writeDouble(created);
        out.writeDouble(expires);
        byte[] text = abstractText.getBytes(StandardCharsets.UTF_8);
        out.writeInt(text.length);
        out.write(text);
        out.writeByte(1);
        // The count 4 is the length of the four-byte path string that follows.
        out.writeInt(4);
        out.writeBytes("/tmp");
        out.writeInt(0);
        entry("PackageMetaData", attributes, nameValue, comment, meta.toByteArray());
    }

    /** Entries written after this carry the time, which puts a timestamp extra field before theirs. */
    public ArchiveWriter modified(FileTime time) {
        modified = time;
        return this;
    }

    public ArchiveWriter entry(String name, String attributes, String nameValue, String comment, byte[] data)
        throws IOException {
        ZipEntry e = new ZipEntry(name);
        // attributes and nameValue may be null, in which case field writes nothing for them; a
        // null comment leaves the entry without one.
        if (modified != null) e.setLastModifiedTime(modified);
        ByteArrayOutputStream extra = new ByteArrayOutputStream();
        field(extra, 0x4780, attributes);
        field(extra, 0x47f0, nameValue);
        e.setExtra(extra.toByteArray());
        e.setComment(comment);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
        return this;
    }

    public ArchiveWriter entry(String name, String attributes, String data) throws IOException {
        return entry(name, attributes, null, null, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each field is a little-endian two-byte id, a two-byte length, then the payload: a four-byte
     * tag followed by the UTF-8 text. ByteArrayOutputStream.write keeps only the low eight bits,
     * so the shifts supply the high bytes. For id 0x4780 and text a=1 the header is 80 47 07 00,
     * seven being four tag bytes plus three text bytes.
     */
    private static void field(ByteArrayOutputStream extra, int id, String text) {
        if (text == null) return;
        byte[] data = ("SAS\0" + text).getBytes(StandardCharsets.UTF_8);
        extra.write(id);
        extra.write(id >> 8);
        extra.write(data.length);
        extra.write(data.length >> 8);
        extra.writeBytes(data);
    }

    public byte[] toBytes() throws IOException {
        // Closing finishes the zip, so no entry can be added afterwards; a second call returns the
        // same bytes.
        zip.close();
        return bytes.toByteArray();
    }

    public File write(File file) throws IOException {
        // Files.write truncates an existing file, which lets tests rewrite an archive at the same
        // path.
        Files.write(file.toPath(), toBytes());
        return file;
    }

    /** A numeric column with a format. */
    public static Object[] num(String name, String format, int width, int decimals) {
        // Column arrays hold name, format, width, decimals, type code and length in the order
        // dataSet reads them: index 4 as a byte, 5 as an int, 2 and 3 as shorts.
        return new Object[] {name, format, width, decimals, 1, 8};
    }

    /** A character column of the length. */
    public static Object[] chr(String name, int length) {
        // No format, and a length that sets the padding of values in data sets below version 31.
        return new Object[] {name, null, 0, 0, 2, length};
    }

    /**
     * A data set stream of the entry version, its rows holding a Double (NaN for missing) or a
     * String for each column.
     */
    public static byte[] dataSet(int version, boolean readProtected, Object[][] columns, Object[][] rows)
        throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeBytes("SAS     ");
        text(out, "SAS");
        out.writeBytes("SAS64   ");
        text(out, "Linux");
        // Version 34 and later widen the row count to a long and add further header fields below,
        // and version 33 and later add an int per column.
        if (version < 34) out.writeInt(rows.length);
        else out.writeLong(rows.length);
        out.writeInt(columns.length);
        out.writeInt(0);
        out.writeInt(0);
        text(out, "test data");
        text(out, "DATA");
        out.writeByte(0);
        out.writeInt(0);
        byte[] protection = new byte[24];
        // Only byte 5 of the 24 is set, to 1 for a read-protected data set.
        protection[5] = (byte) (readProtected ? 1 : 0);
        out.write(protection);
        out.writeInt(0);
        out.writeInt(0);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(0);
        if (version >= 34) {
            out.writeInt(0);
            out.writeLong(0);
        }
        out.writeInt(0);
        out.writeInt(0);
        for (Object[] c : columns) {
            text(out, (String) c[0]);
            text(out, c[1] == null ? "" : (String) c[1]);
            text(out, "");
            text(out, "Label of " + c[0]);
            out.writeByte((Integer) c[4]);
            out.writeInt((Integer) c[5]);
            out.writeShort((Integer) c[2]);
            out.writeShort((Integer) c[3]);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0);
            if (version >= 33) out.writeInt(0);
        }
        out.writeInt(1);
        for (Object[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                // A Double value is written as eight bytes, NaN included, so a missing numeric
                // value is simply a NaN double.
                if (row[i] instanceof Double) {
                    out.writeDouble((Double) row[i]);
                    continue;
                }
                byte[] value = ((String) row[i]).getBytes(StandardCharsets.UTF_8);
                // From version 31 a character value is written as its byte count and bytes.
                // Earlier versions pad it with spaces to the column length, so Alice in an 8-long
                // column becomes Alice plus three spaces. Longer values are not cut.
                if (version >= 31) out.writeInt(value.length);
                else value = String.format("%-" + columns[i][5] + "s", row[i]).getBytes(StandardCharsets.UTF_8);
                out.write(value);
            }
        }
        return bytes.toByteArray();
    }

    /** 2026-07-04 15:30:05 UTC, the sample's creation datetime. */
    public static final double CREATED = 1783179005 + EPOCH_1970;
    /** 2027-01-02 08:00:00 UTC, the sample's expiration datetime. */
    public static final double EXPIRES = 1798876800 + EPOCH_1970;

    /**
     * The sample package: a data set (character, numeric, date and integer columns, a missing
     * value), an HTML collection, a text file, a binary file, a reference and a nested package.
     */
    public static File sample(File file) throws IOException {
        // The nested archive is built first and stored whole as the inner.spk entry's data.
        byte[] nested = new ArchiveWriter(2, CREATED, EXPIRES, "Inner abstract", "__desc__='Inner package'", null, null)
            .entry("inner.txt", "__type__=txtfile __desc__='Inner text'", "inner text\n").toBytes();
        Object[][] columns = {chr("NAME", 8), num("AGE", null, 0, 0), num("BORN", "DATE", 9, 0), num("VISITS", "COMMA", 8, 0)};
        Object[][] rows = {{"Alfred", 14.0, 21915.0, 3.0}, {"Alice", Double.NaN, -3652.0, 12.0}};
        // Six html entries share collection 1 and take their roles from their flags, and only
        // style.css has a description; the reader tests see these twelve zip entries as six
        // package entries.
        return new ArchiveWriter(2, CREATED, EXPIRES, "Sample abstract", "__desc__='Sample package'", "owner=test", null)
            .entry("CLASS", "__type__=dataset __version__=34 __desc__='Class data'", "class=1", null,
                dataSet(34, false, columns, rows))
            .entry("frame.html", "__type__=html __coll__=1 __frame__ __url__=http://host/frame.html __encoding__=UTF-8",
                "<frameset/>")
            .entry("body1.html", "__type__=html __coll__=1 __body__ __encoding__=UTF-8", "<p>one</p>")
            .entry("body2.html", "__type__=html __coll__=1 __body__", "<p>two</p>")
            .entry("contents.html", "__type__=html __coll__=1 __contents__", "<ul/>")
            .entry("page.html", "__type__=html __coll__=1 __pages__", "<ol/>")
            .entry("style.css", "__type__=html __coll__=1 __frameset__ __encoding__=US-ASCII __desc__='Report'", "p {}")
            .entry("notes.txt", "__type__=txtfile __version__=1 __desc__='Notes' __mime__='text/plain; charset=UTF-8'",
                "nv=notes", null, "first line\nsecond line\n".getBytes(StandardCharsets.UTF_8))
            .entry("logo.bin", "__type__=binfile __mime__=image/png __desc__='Logo'", null, null, new byte[] {0, 1, 2, -1})
            .entry("link", "__type__=referen __desc__='Home page'", "http://example.com/")
            .entry("inner.spk", "__type__=package __desc__='Inner'", null, null, nested)
            .write(file);
    }

    /**
     * The count includes a trailing zero byte: test data becomes 10, nine bytes, then 0, and an
     * empty string becomes 1 and a lone 0.
     */
    private static void text(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length + 1);
        out.write(b);
        out.writeByte(0);
    }
}
