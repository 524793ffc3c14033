// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A text file read a number of lines at a time. No line is truncated.
 */
class ArchiveTextStream extends ServerObject implements ITextStream {
    private final BufferedReader reader;

    ArchiveTextStream(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public void ReadLines(int count, LongSeqHolder truncated, StringSeqHolder lines) throws GenericError {
        List<String> read = new ArrayList<>();
        try {
            String line;
            while (read.size() < count && (line = reader.readLine()) != null) {
                read.add(line);
            }
        } catch (IOException e) {
            throw new GenericError(e.getMessage());
        }
        lines.value = read.toArray(new String[0]);
        truncated.value = new int[lines.value.length];
    }

    @Override
    public void Close() throws GenericError {
        try {
            reader.close();
        } catch (IOException e) {
            throw new GenericError(e.getMessage());
        }
    }
}
