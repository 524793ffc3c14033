package com.ralnoro.retrieve.iom;

import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provide a Java standard InputStream from
 * a SAS Text Stream (ITextStream).
 */
public class IOMTextStream extends InputStream {

	private byte[] buffer;	// buffer of text from the stream
	private int boffset = 0;	// currently read from current buffer
	private int blen = 0;		// length of current buffer
	private boolean eof;		// is it end-of-file
	private ITextStream inStream;

	public IOMTextStream(ITextStream theStream) {
		inStream = theStream;
		eof = false;
		buffer = null;
	}

	public long skip(long n) throws IOException {
		// A null target makes the read loop advance without copying; n above the int range is
		// truncated by the cast. At the end nothing is skipped.
		return Math.max(read(null, 0, (int)n), 0);
	}

	public int read() throws IOException {
		byte b[] = new byte[1];
		if (read(b, 0, 1) > 0)
			return b[0] & 0xFF;
		else
			return -1;	// end of stream
	}

	public int read(byte[] b) throws IOException {
			return read(b, 0, b.length);
	}

	/**
	 * Copies one byte at a time, refilling from the server when the buffer is drained; a refill
	 * yielding no bytes sets eof, and a call that copied nothing, like every later call, returns -1.
	 */
	public int read(byte[] b, int off, int len) throws IOException {

		if (eof)
			return -1;	// end of stream

		int i = 0;
		for (i = 0; i < len; i++) {
			if (boffset >= blen) { // need more
				getMore();
				if (blen <= 0) {
					eof = true;
					return (i == 0) ? -1 : i;
				}
			}
			if (b != null) {
				b[i+off] = buffer[boffset];
			}
			boffset++;
		}

		return i;
	}

	public int available() throws IOException {
		// First call fetches a batch so the count reflects server data; after that it reports only
		// what is left in the current buffer.
		if (buffer == null) {
			getMore();
		}
		return blen - boffset;
	}

	public void close() throws IOException {
		try {
			inStream.Close();
		} catch (GenericError ge) {
			throw new IOException(ge.getMessage());
		}
	}

	// read from server more bytes
	private void getMore() throws IOException {

		String txtIn = "";
		LongSeqHolder truncLines = new LongSeqHolder();
		StringSeqHolder textLines = new StringSeqHolder();

		if (eof) {
			blen = 0;
			boffset = 0;
			return;
		}
		try {
			// Fetches up to 20 lines per round trip; each line gets a trailing newline and is
			// encoded with the platform default charset.
			inStream.ReadLines(20, truncLines, textLines);
		} catch (GenericError ge) {
			throw new IOException(ge.getMessage());
		}

		blen = 0;
		String lines[] = textLines.value;
		for (int i = 0; i< lines.length; i++) {
			txtIn += lines[i] + "\n";
		}
		buffer = txtIn.getBytes();
		blen += buffer.length;
		boffset = 0;
	}
}
