// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IResultPackageHTMLEntry;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.Html;

import java.io.InputStream;

/**
 * An HTML entry, over the Html that the archive's transport retrieved. Each piece is named by its
 * URL, or by its file name where it has no URL; a missing encoding is an empty string. The streams
 * serve the stored bytes, whatever encoding is asked for.
 */
class ArchiveHTMLEntry extends ServerObject implements IResultPackageHTMLEntry {
    private final Entry entry;
    private final Html html;

    ArchiveHTMLEntry(Entry entry, Html html) {
        this.entry = entry;
        this.html = html;
    }

    @Override
    public void ListBodyItems(StringSeqHolder urls, StringSeqHolder encodings) {
        urls.value = texts(html.getBodyFileName());
        encodings.value = texts(html.getBodyEncoding());
    }

    @Override
    public void ListCompanions(StringSeqHolder urls, StringSeqHolder encodings) {
        urls.value = texts(html.getCompanionFileName());
        encodings.value = texts(html.getCompanionEncoding());
    }

    @Override
    public IBinaryStream OpenBodyItem(int index, StreamOpenMode mode, String encoding) {
        return new ArchiveBinaryStream(html.getBodyInputStream()[index]);
    }

    @Override
    public IBinaryStream OpenCompanion(int index, StreamOpenMode mode, String encoding) {
        return new ArchiveBinaryStream(html.getCompanionInputStream()[index]);
    }

    @Override
    public boolean ContentsIncluded() {
        return html.getContentsInputStream() != null;
    }

    @Override
    public IBinaryStream OpenContents(StreamOpenMode mode, String encoding) {
        return new ArchiveBinaryStream(html.getContentsInputStream());
    }

    @Override
    public String ContentsURL() {
        return html.getContentsFileName();
    }

    @Override
    public String ContentsEncoding() {
        return text(html.getContentsEncoding());
    }

    @Override
    public boolean FrameIncluded() {
        return html.getFrameInputStream() != null;
    }

    @Override
    public IBinaryStream OpenFrame(StreamOpenMode mode, String encoding) {
        return new ArchiveBinaryStream(html.getFrameInputStream());
    }

    @Override
    public String FrameURL() {
        return html.getFrameFileName();
    }

    @Override
    public String FrameEncoding() {
        return text(html.getFrameEncoding());
    }

    @Override
    public boolean PageIncluded() {
        return html.getPageInputStream() != null;
    }

    @Override
    public IBinaryStream OpenPage(StreamOpenMode mode, String encoding) {
        return new ArchiveBinaryStream(html.getPageInputStream());
    }

    @Override
    public String PageURL() {
        return html.getPageFileName();
    }

    @Override
    public String PageEncoding() {
        return text(html.getPageEncoding());
    }

    @Override
    public String NameValues() {
        return entry.getNameValue();
    }

    private static String[] texts(String[] s) {
        String[] t = new String[(s == null) ? 0 : s.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = text(s[i]);
        }
        return t;
    }

    private static String text(String s) {
        return (s == null) ? "" : s;
    }
}
