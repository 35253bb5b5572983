package com.pelvitix.weitaomi;

import android.util.Base64;

/**
 * Base64 encoder for Base64Utils; android.util.Base64 does the encoding. Base64Utils hands over all the input
 * in one call (finish true) and sizes output from doPadding, doNewline and doCr (flags as in android.util.Base64).
 */
class Base64Encoder extends Base64Coder {
	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final int flags;

	public Base64Encoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
		// The flag bits are split out here so Base64Utils can size output before encoding.
		doPadding = (flags & Base64.NO_PADDING) == 0;
		doNewline = (flags & Base64.NO_WRAP) == 0;
		doCr = (flags & Base64.CRLF) != 0;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] encoded = Base64.encode(input, offset, len, flags);
		// output must be large enough for the padded, wrapped text; length marks the bytes
		// written.
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		length = encoded.length;
		return true;
	}
}
