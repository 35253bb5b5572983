// Small working replacement for the Base64 encoder of the "Decoder" library (not served by any registry):
// encodes with android.util.Base64, in lines of 76 characters (callers remove the line breaks).
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
