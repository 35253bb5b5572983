package com.pelvitix.weitaomi;

import java.io.UnsupportedEncodingException;

public class Base64Utils {


    public static byte[] decode(String str, int flags) {
        return decode(str.getBytes(), flags);
    }
    

    public static byte[] decode(byte[] input, int flags) {
        return decodeBytes(input, 0, input.length, flags);
    }

    public static byte[] decodeBytes(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        
        byte[] result;
        if (decoder.length== decoder.output.length) {
            result = decoder.output;
        } else {
            // Need to shorten the array, so allocate a new one of the
        	// right size and copy.
            result = new byte[decoder.length];
            System.arraycopy(decoder.output, 0, result, 0, decoder.length);
        }
        return result;
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        return encodeBytes(input, 0, input.length, flags);
    }

    public static byte[] encodeBytes(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.doPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Account for the newlines, if any.
        if (encoder.doNewline && len > 0) {
            output_len += (((len-1) / 57) + 1) *
                    (encoder.doCr ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        assert encoder.length == output_len;
        return encoder.output;
    }

    
    private Base64Utils() { }
}
