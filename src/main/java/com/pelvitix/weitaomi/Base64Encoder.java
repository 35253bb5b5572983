package com.pelvitix.weitaomi;

import android.util.Base64;

/**
 * Base64 encoder (RFC 4648) for Base64Utils. Flags as in android.util.Base64: NO_PADDING drops the '=' padding,
 * NO_WRAP drops the line breaks (otherwise one after every 76 characters and one at the end), CRLF breaks lines
 * with "\r\n", URL_SAFE uses '-' and '_' for '+' and '/'.
 */
class Base64Encoder extends Base64Coder {
	static final byte[] STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	static final byte[] URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	// 76 characters a line: 19 groups of 4
	private static final int LINE_GROUPS = 19;

	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final byte[] alphabet;
	// input bytes waiting to fill a group of 3, kept between calls
	private final byte[] group = new byte[3];
	private int groupLength = 0;
	private int lineGroups = 0;

	public Base64Encoder(int flags, byte[] output) {
		this.output = output;
		doPadding = (flags & Base64.NO_PADDING) == 0;
		doNewline = (flags & Base64.NO_WRAP) == 0;
		doCr = (flags & Base64.CRLF) != 0;
		alphabet = (flags & Base64.URL_SAFE) == 0 ? STANDARD_ALPHABET : URL_SAFE_ALPHABET;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		length = 0;
		for (int i = offset; i < offset + len; i++) {
			group[groupLength++] = input[i];
			if (groupLength == 3) {
				writeGroup();
			}
		}
		if (finish) {
			if (groupLength > 0) {
				writeGroup();
			}
			if (doNewline && lineGroups > 0) {
				writeNewline();
			}
		}
		return true;
	}

	// writes the waiting 1 to 3 bytes as 2 to 4 characters, padded to 4 when doPadding
	private void writeGroup() {
		int bits = (group[0] & 0xff) << 16;
		if (groupLength > 1) {
			bits |= (group[1] & 0xff) << 8;
		}
		if (groupLength > 2) {
			bits |= group[2] & 0xff;
		}
		for (int c = 0; c < 4; c++) {
			if (c <= groupLength) {
				output[length++] = alphabet[(bits >> (18 - 6 * c)) & 0x3f];
			} else if (doPadding) {
				output[length++] = '=';
			}
		}
		groupLength = 0;
		if (doNewline && ++lineGroups == LINE_GROUPS) {
			writeNewline();
		}
	}

	private void writeNewline() {
		if (doCr) {
			output[length++] = '\r';
		}
		output[length++] = '\n';
		lineGroups = 0;
	}
}
