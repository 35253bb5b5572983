package com.pelvitix.weitaomi;

import android.util.Base64;

/**
 * Base64 decoder for Base64Utils; android.util.Base64 does the decoding. Base64Utils hands over all the input
 * in one call (finish true). process() answers false where android.util.Base64 finds the input bad.
 */
class Base64Decoder extends Base64Coder {
	private final int flags;

	public Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] decoded;
		try {
			// Bad input makes android.util.Base64 throw; false is returned and output and length
			// keep their old values.
			decoded = Base64.decode(input, offset, len, flags);
		} catch (IllegalArgumentException e) {
			return false;
		}
		// output must already hold decoded.length bytes; length tells the caller how many are
		// valid.
		System.arraycopy(decoded, 0, output, 0, decoded.length);
		length = decoded.length;
		return true;
	}
}
