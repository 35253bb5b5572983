package com.pelvitix.weitaomi;

import static com.pelvitix.weitaomi.AppTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

/** The root package's ad SDK jobs, against the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {

    @Test
    public void adRotatorShowsRotatesAndClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        List<AdInfo> ads = Arrays.asList(new AdInfo("a1", "First ad", null), new AdInfo("a2", "Second ad", null));
        AppConnect.setAdInfoList(ads);
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        AdRotator rotator = new AdRotator(activity, container);
        rotator.setRotateInterval(5);
        try {
            // await polls up to 15 s, so both ads must appear in this order within that time.
            await(() -> "First ad".equals(shownAd(container)));
            await(() -> "Second ad".equals(shownAd(container)));
            // The click hits the ad shown now, the second one, hence a2.
            container.getChildAt(0).performClick();
            assertEquals("a2", AppConnect.getInstance(activity).lastClickedAdId);
        } finally {
            // In finally, so the rotator loop ends even when an assertion fails.
            rotator.running = false;
        }
    }

    /** The title of the ad the container shows, or null. */
    private static String shownAd(LinearLayout container) {
        // Expects each ad view to be a LinearLayout with its title as child 1.
        return container.getChildCount() == 0 ? null : ((TextView) ((LinearLayout) container.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void httpRequesterFetchesAndPostsCompressed() throws Exception {
        // Port 0 takes a free port, bound to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Echo server. A POST answers its gunzipped body and a GET its query, so the test
            // reads back exactly what the requester sent. A GET without a query would throw here.
            byte[] reply = "POST".equals(exchange.getRequestMethod())
                    ? readAll(new GZIPInputStream(exchange.getRequestBody()))
                    : exchange.getRequestURI().getQuery().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpRequester requester = new HttpRequester(RuntimeEnvironment.getApplication());
            String query = requester.fetch(base, "/ads?id=7");
            // The requester appends the time parameter after the caller's query: "id=7&" +
            // timeParam + "=…".
            assertTrue(query, query.startsWith("id=7&" + AppConnect.timeParam + "="));
            // Equal text proves the body went gzipped (the server unzips it) and the reply came
            // back as a string.
            assertEquals("crash report", requester.postCompressed(base + "/report", "crash report"));
        } finally {
            server.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void base64UtilsRoundTripsWithFlags() throws Exception {
        // {-5, -1} is 0xFB 0xFF: its 6-bit groups 62, 63, 60 give "-", "_", "8" in the URL-safe
        // alphabet. DEFAULT pads and adds a trailing newline.
        assertEquals("Zm9vYmFy", Base64Utils.encodeToString("foobar".getBytes("US-ASCII"), Base64.NO_WRAP));
        assertEquals("Zm8=\n", Base64Utils.encodeToString("fo".getBytes("US-ASCII"), Base64.DEFAULT));
        assertEquals("-_8", Base64Utils.encodeToString(new byte[] {-5, -1},
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        int[] flagSets = {Base64.DEFAULT, Base64.NO_WRAP, Base64.CRLF, Base64.NO_PADDING,
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP};
        // Seed 7 gives the same data every run. Lengths 0..129 cover every length mod 3, and
        // DEFAULT's 76-character lines (57 bytes) wrap twice.
        Random random = new Random(7);
        for (int flags : flagSets) {
            for (int n = 0; n < 130; n++) {
                byte[] data = new byte[n];
                random.nextBytes(data);
                String encoded = Base64Utils.encodeToString(data, flags);
                assertEquals(Base64.encodeToString(data, flags), encoded);
                assertArrayEquals(data, Base64Utils.decode(encoded, flags));
            }
        }
    }

    @Test
    public void uncaughtExceptionLeavesStoredReport() throws Exception {
        // Kept so the JVM-wide handler is restored for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler handler = CrashHandler.getInstance(app, new HttpRequester(app), "test");
        try {
            handler.install();
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            // uncaughtException() ends the process after storing; run its storing step only
            Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
            // Private, so it is reached by name. Renaming handleException fails here only at run
            // time.
            handle.setAccessible(true);
            handle.invoke(handler, new IllegalStateException("ad sdk crash"));
            assertTrue(handler.readStoredLog().contains("ad sdk crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
