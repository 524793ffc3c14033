// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.io.IOException;
import java.io.InputStream;

class ArchiveBinaryStream extends ServerObject implements IBinaryStream {
    private final InputStream stream;

    ArchiveBinaryStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void Read(int count, OctetSeqHolder data) throws GenericError {
        try {
            data.value = stream.readNBytes(count);
        } catch (IOException e) {
            throw new GenericError(e.getMessage());
        }
    }

    @Override
    public void Close() throws GenericError {
        try {
            stream.close();
        } catch (IOException e) {
            throw new GenericError(e.getMessage());
        }
    }
}
