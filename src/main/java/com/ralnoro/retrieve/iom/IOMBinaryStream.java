package com.ralnoro.retrieve.iom;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.io.IOException;
import java.io.InputStream;

/** 
* IOMBinaryStream extends the InputStream class and efficiently wraps the 
* IOM IBinaryStream. 
*/
public class IOMBinaryStream extends InputStream {

  private IBinaryStream inStream;
  private byte[] buffer;
  private int boffset = 0;
  private int blen = 0;
  private boolean eof = false;

  /**
	* Constructor
	*
	* @param theStream IOM Binary stream.
	*/
  public IOMBinaryStream(IBinaryStream theStream) {
    inStream = theStream;
    buffer = null;
  }

  /**
	* Get bytes and throw them away.
	*
	* @param n number of bytes to read.
	* @return the number of bytes read.
	* @throws IOException
	*/
  public long skip(long n) throws IOException {
    // Passes a null array so read() moves past the bytes without copying them; n is cast to int
    // before use. At the end nothing is skipped.
    return Math.max(read(null, 0, (int)n), 0);
  }

  public int read() throws IOException {
    byte[] b = new byte[1];
    if (read(b, 0, 1) > 0) {
      return b[0] & 0xff;
    } else {
      return -1;
    }
  }

  /**
	* Get the number of bytes specified by buffer capacity.
	*
	* @param b byte array 
	* @throws IOException
	*/
  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  public int read(byte[] b, int off, int len) 
    throws IOException {

    // Once the end has been seen, every later call returns -1, even one asking for zero bytes.
    if (eof) {
      return -1;
    }

    int i=0;
    for (i=0; i<len; i++) {
      // When the local chunk is used up, another chunk is fetched. An empty chunk marks the end,
      // and the count read so far is returned, or -1 if nothing was read. Later calls return -1.
      if (boffset >= blen) {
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
  
  /**
	* Number of bytes that can be read without blocking.
	*
	* @return available buffer bytes.
	* @throws IOException
	*/
  public int available() throws IOException {
    // The first call fetches a chunk, so a fresh stream reports that chunk's size instead of 0.
    if (buffer == null) {
      getMore();
    }

    return (blen - boffset);
  }

  /**
	* Close the stream.
	*
	* @throws IOException
	*/
  public void close() throws IOException {
    try {
      inStream.Close();
    } catch (GenericError e) {
		throw new IOException(e.getMessage());
    }
  }

  /**
	* Fill the buffer from enterprise server.
	*
	* @throws IOException
	*/
  private void getMore() throws IOException {
    OctetSeqHolder binIn = new OctetSeqHolder();

    // After the end has been seen, the buffer is reported empty without calling the server again.
    if (eof) {
      blen = 0;
      boffset = 0;
      return;
    }
    
    try {
      // Asks the server for at most 4096 bytes per round trip.
      inStream.Read(4096, binIn);
    } catch (GenericError e) {
		throw new IOException(e.getMessage());
    }
    
    buffer = binIn.value;
    blen = buffer.length;
    boffset = 0;
  }
}
