package com.pelvitix.weitaomi;

import android.util.Base64;

/**
 * Base64 decoder (RFC 4648) for Base64Utils. URL_SAFE (as in android.util.Base64) reads '-' and '_' in place of
 * '+' and '/'. Line breaks, spaces and tabs are skipped; the '=' padding may be left out. process() answers false
 * on any other character, on data after padding, and on a last group of a single character.
 */
class Base64Decoder extends Base64Coder {
	private static final int[] STANDARD_VALUES = values(Base64Encoder.STANDARD_ALPHABET);
	private static final int[] URL_SAFE_VALUES = values(Base64Encoder.URL_SAFE_ALPHABET);

	private final int[] charValues;
	// characters of the current group of 4 and their bits, and the '=' seen, kept between calls
	private int groupChars = 0;
	private int bits = 0;
	private int pads = 0;

	public Base64Decoder(int flags, byte[] output) {
		this.output = output;
		charValues = (flags & Base64.URL_SAFE) == 0 ? STANDARD_VALUES : URL_SAFE_VALUES;
	}

	private static int[] values(byte[] alphabet) {
		int[] values = new int[128];
		java.util.Arrays.fill(values, -1);
		for (int i = 0; i < alphabet.length; i++) {
			values[alphabet[i]] = i;
		}
		return values;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		length = 0;
		for (int i = offset; i < offset + len; i++) {
			int c = input[i] & 0xff;
			if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
				continue;
			}
			if (c == '=') {
				// padding may only follow 2 or 3 characters of a group, and fills it up to 4
				if ((pads == 0 && groupChars < 2) || groupChars + ++pads > 4) {
					return false;
				}
				continue;
			}
			int value = c < 128 ? charValues[c] : -1;
			if (value < 0 || pads > 0) {
				return false;
			}
			bits = (bits << 6) | value;
			if (++groupChars == 4) {
				output[length++] = (byte) (bits >> 16);
				output[length++] = (byte) (bits >> 8);
				output[length++] = (byte) bits;
				groupChars = 0;
				bits = 0;
			}
		}
		if (!finish) {
			return true;
		}
		if (groupChars == 1 || (pads > 0 && groupChars + pads != 4)) {
			return false;
		}
		if (groupChars == 2) {
			output[length++] = (byte) (bits >> 4);
		} else if (groupChars == 3) {
			output[length++] = (byte) (bits >> 10);
			output[length++] = (byte) (bits >> 2);
		}
		groupChars = 0;
		bits = 0;
		pads = 0;
		return true;
	}
}
