// Small working replacement for Fast Android Networking (not served by any registry): one HTTP request,
// sent with HttpURLConnection on a background thread; answers and errors are delivered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ANRequest> PENDING = new ArrayList<>();

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final Map<String, String> query;
    private final Map<String, String> body;
    private final String jsonBody;

    private BodyParser parser;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private boolean delivered;

    private ANRequest(Builder b) {
        method = b.method;
        url = b.url;
        tag = b.tag;
        headers = b.headers;
        query = b.query;
        body = b.body;
        jsonBody = b.jsonBody;
    }

    /** Builds a request; the null maps and bodies the callers pass add nothing. */
    public static class Builder {
        private final String method;
        private final String url;
        private Object tag;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> query = new LinkedHashMap<>();
        private final Map<String, String> body = new LinkedHashMap<>();
        private String jsonBody;

        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) headers.putAll(headerMap);
            return this;
        }

        public Builder addQueryParameter(Map<String, String> queryMap) {
            if (queryMap != null) query.putAll(queryMap);
            return this;
        }

        public Builder addBodyParameter(Map<String, String> bodyMap) {
            if (bodyMap != null) body.putAll(bodyMap);
            return this;
        }

        public Builder addJSONObjectBody(JSONObject json) {
            if (json != null) jsonBody = json.toString();
            return this;
        }

        public Builder addJSONArrayBody(JSONArray json) {
            if (json != null) jsonBody = json.toString();
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored here; Fast Android Networking runs higher-priority requests
         * first.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    private interface BodyParser {
        /** Runs on the background thread; returns what is delivered on the main thread. */
        Runnable parse(String body) throws Exception;

        void error(ANError error);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new BodyParser() {
            @Override
            public Runnable parse(String body) throws Exception {
                final JSONObject object = new JSONObject(body);
                return new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(object);
                    }
                };
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsString(final StringRequestListener listener) {
        execute(new BodyParser() {
            @Override
            public Runnable parse(final String body) {
                return new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(body);
                    }
                };
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public <T> void getAsObject(final Class<T> clazz, final ParsedRequestListener<T> listener) {
        execute(new BodyParser() {
            @Override
            public Runnable parse(String body) {
                final T object = new Gson().fromJson(body, clazz);
                return new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(object);
                    }
                };
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    private void execute(final BodyParser parser) {
        this.parser = parser;
        synchronized (PENDING) {
            PENDING.add(this);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) send(parser);
            }
        });
    }

    private void send(BodyParser parser) {
        int code;
        String text;
        HttpURLConnection c = null;
        try {
            String address = url;
            if (!query.isEmpty()) address += (address.contains("?") ? "&" : "?") + encode(query);
            c = (HttpURLConnection) new URL(address).openConnection();
            connection = c;
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod(method);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
            if ("POST".equals(method)) {
                byte[] out;
                if (jsonBody != null) {
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    out = jsonBody.getBytes("UTF-8");
                } else {
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    out = encode(body).getBytes("UTF-8");
                }
                c.setDoOutput(true);
                OutputStream os = c.getOutputStream();
                os.write(out);
                os.close();
            }
            code = c.getResponseCode();
            text = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
        } catch (IOException e) {
            fail(parser, new ANError(0, "connectionError", null, e));
            return;
        } finally {
            if (c != null) c.disconnect();
        }
        if (code >= 400) {
            fail(parser, new ANError(code, "responseFromServerError", text, null));
            return;
        }
        Runnable answer;
        try {
            answer = parser.parse(text);
        } catch (Exception e) {
            fail(parser, new ANError(0, "parseError", text, e));
            return;
        }
        deliver(answer, false);
    }

    private void fail(final BodyParser parser, final ANError error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                parser.error(error);
            }
        }, "requestCancelledError".equals(error.getErrorDetail()));
    }

    /** Hands the answer to the main thread; a request answers once, and a cancelled one only with its cancel error. */
    private void deliver(final Runnable answer, final boolean isCancel) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (delivered || (cancelled && !isCancel)) return;
                delivered = true;
                synchronized (PENDING) {
                    PENDING.remove(ANRequest.this);
                }
                answer.run();
            }
        });
    }

    private void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
        fail(parser, new ANError(0, "requestCancelledError", null, null));
    }

    /** Cancels the pending requests carrying this tag, or all pending requests. */
    public static void cancel(Object tag, boolean all) {
        List<ANRequest> hit = new ArrayList<>();
        synchronized (PENDING) {
            for (ANRequest r : PENDING) {
                if (all || (tag != null && tag.equals(r.tag))) hit.add(r);
            }
        }
        for (ANRequest r : hit) {
            r.cancel();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
