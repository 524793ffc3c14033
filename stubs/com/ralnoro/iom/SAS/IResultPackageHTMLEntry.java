// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface IResultPackageHTMLEntry extends org.omg.CORBA.Object {
    void ListBodyItems(StringSeqHolder urls, StringSeqHolder encodings);

    void ListCompanions(StringSeqHolder urls, StringSeqHolder encodings);

    IBinaryStream OpenBodyItem(int index, StreamOpenMode mode, String encoding) throws GenericError;

    IBinaryStream OpenCompanion(int index, StreamOpenMode mode, String encoding) throws GenericError;

    boolean ContentsIncluded();

    IBinaryStream OpenContents(StreamOpenMode mode, String encoding) throws GenericError;

    String ContentsURL();

    String ContentsEncoding();

    boolean FrameIncluded();

    IBinaryStream OpenFrame(StreamOpenMode mode, String encoding) throws GenericError;

    String FrameURL();

    String FrameEncoding();

    boolean PageIncluded();

    IBinaryStream OpenPage(StreamOpenMode mode, String encoding) throws GenericError;

    String PageURL();

    String PageEncoding();

    String NameValues();
}
