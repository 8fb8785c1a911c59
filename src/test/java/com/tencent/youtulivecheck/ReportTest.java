/*
 * Checks that YoutuLiveCheck.report posts its argument unchanged as UTF-8 JSON to
 * Config.REPORT_URL. It also checks that the reply, or the failing HTTP status, is logged under
 * tag "log_print". A local HttpServer receives the posts, and its handler records what arrived.
 * The handler's recorded values are read on the test thread, which is why those fields are
 * volatile.
 */
package com.tencent.youtulivecheck;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private volatile int status;
    private volatile String received;
    private volatile String contentType;

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), and idles the main looper each round so
     * posted callbacks run. Fails if the exact message never appears.
     */
    private static void awaitLog(String message) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogsForTag("log_print").stream().anyMatch(log -> log.msg.equals(message))) return;
            Thread.sleep(20);
        }
        throw new AssertionError("not logged: " + message);
    }

    @Test
    public void postsBodyAsJsonAndLogsAnswerOrFailure() throws Exception {
        // Port 0 makes the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/auth/report", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("{}".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        // Must be set before report is called, so the post goes to the local server.
        Config.REPORT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/auth/report";
        YoutuLiveCheck.getInstance().init(RuntimeEnvironment.getApplication(), true);
        try {
            status = 200;
            // The é checks that multi-byte characters arrive intact in UTF-8.
            YoutuLiveCheck.report("{\"app\":\"\u00e9\"}");
            awaitLog("response: {}");
            assertEquals("{\"app\":\"\u00e9\"}", received);
            assertEquals("application/json", contentType);

            // The handler reads status when it answers, so this applies to the next request.
            status = 500;
            YoutuLiveCheck.report("{}");
            awaitLog("http request error : 500");
        } finally {
            server.stop(0);
        }
    }
}
