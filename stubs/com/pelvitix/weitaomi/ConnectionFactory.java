// Stand-in for the ad SDK's core (ConnectionFactory), which can't be had. Its cipher hides strings and stays
// missing: decrypt gives no plain text but an opaque number standing for the hidden string (the same for the same
// input, "" for ""; digits only, as some callers use the result as a date pattern); encrypt gives its input back.
// openConnection and isEmpty do their plain work; track only logs, as no ad server is called.
package com.pelvitix.weitaomi;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

class ConnectionFactory {

    ConnectionFactory(Context context) {
    }

    static String decrypt(String str, String key) {
        if (isEmpty(str)) {
            return "";
        }
        return String.valueOf(str.hashCode() & 0x7fffffff);
    }

    static String encrypt(String str, String key) {
        return str;
    }

    static void track(Context context, String key, String value) {
        Log.d(AppConnect.logTag, key + ";" + value);
    }

    static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // headers are "name;value"; a non-null body is POSTed
    HttpURLConnection openConnection(String url, List<String> headers, byte[] body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        for (String header : headers) {
            int split = header.indexOf(';');
            con.setRequestProperty(header.substring(0, split), header.substring(split + 1));
        }
        if (body != null) {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            OutputStream out = con.getOutputStream();
            out.write(body);
            out.close();
        }
        return con;
    }
}
