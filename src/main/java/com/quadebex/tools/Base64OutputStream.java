/*
 * Converts bytes through Base64 as they are written. In encoding mode (flag bit 0x1) it gathers 3
 * input bytes and writes 4 characters, and with bit 0x8 it adds a newline every 76 characters.
 * Otherwise it gathers 4 accepted characters and writes the decoded bytes. The lookup table and
 * the 3-to-4 and 4-to-3 conversions come from Base64Encoder. close() flushes a partial encoding
 * group or rejects a partial decoding group, then closes the wrapped stream.
 */
package com.quadebex.tools;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends FilterOutputStream{
	private boolean breakLines;
	private boolean encoding;
	private int bufferSize;
	private byte[] buffer;
	private int pos;
	private int lineLength;
	private boolean lastWasCr;
	private byte[] outBuffer;
	private int options;
	private byte[] decodeTable;

	public Base64OutputStream(OutputStream out, int flags){
		super(out);
		breakLines = (flags & 0x8) != 0;
		encoding = (flags & 0x1) != 0;
		// A group is 3 raw bytes when encoding and 4 characters when decoding.
		bufferSize = (encoding? 3 : 4);
		buffer = new byte[bufferSize];
		pos = 0;
		lineLength = 0;
		lastWasCr = false;
		outBuffer = new byte[4];
		options = flags;
		decodeTable = Base64Encoder.getDecodabet(flags);
	}

	public final void write(int i) throws IOException{
		if (encoding){
			buffer[(pos++)] = (byte)i;
			if (pos >= bufferSize){
				out.write(Base64Encoder.encode3to4(outBuffer, buffer, bufferSize, options));
				lineLength += 4;
				// lineLength grows by 4 per group, so 19 groups reach 76 and trigger a newline
				// byte 10.
				if ((breakLines) && (lineLength >= 76)){out.write(10);lineLength = 0;}
				pos = 0;
			}
		}else if (decodeTable[(i & 0x7F)] > -5){
			buffer[(pos++)] = (byte)i;
			if (pos >= bufferSize){
				// Only as many bytes as decode4to3 reports are written.
				int decodedLength = Base64Encoder.decode4to3(buffer, 0, outBuffer, 0, options);
				out.write(outBuffer, 0, decodedLength);
				pos = 0;
			}
		}
		else if (decodeTable[(i & 0x7F)] != -5){throw new IOException("Invalid character in Base64 data.");}
	}

	public final void write(byte[] b, int off, int len) throws IOException{
		for (int i = 0; i < len; i++)write(b[off + i]);
	}

	public final void close() throws IOException{
		try{
		if (this.pos > 0){
			if (encoding){
				// The 1 or 2 leftover bytes are encoded by passing pos as the length.
				this.out.write(Base64Encoder.encode3to4(this.outBuffer, this.buffer, this.pos, this.options));
				this.pos = 0;
			}else{
				throw new IOException("Base64 input not properly padded.");
			}
		}
		}finally{
		// The wrapped stream is closed even when the padding check throws.
		super.close();
		}
		this.buffer = null;
		this.out = null;
	}
}
