/*
 * Each test starts a fresh LogServer, writes NGLog.conf pointing at it and inits a new
 * LogReporter, then compares the backtick-delimited lines the server received, read in slices by
 * flush. Tests cover key order and dropped empty values, actions the server blocks, actions
 * dropped by the shellLogConfig preference, and escaping of crash text.
 */
package cn.alletia.nga.shell.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.alletia.nga.logserver.LogServer;

import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LogReporter through the real RequestManager and ApiClient against the log-server replacement.
 * Requests go one by one, so once a later marker line has arrived, earlier replies are handled.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {
    // Unique per test, so the process-wide block list cannot leak between tests
    private final String blocked = "srvBlocked" + System.nanoTime();
    private LogServer server;
    private LogReporter reporter;
    /**
     * markers counts markers sent; seen is the index in server.lines() just past the last marker
     * read.
     */
    private int markers;
    private int seen;

    @Before
    public void setUp() throws Exception {
        // The server gets this test's blocked action name; the conf below uses the port
        // getListeningPort reports rather than a fixed one.
        server = new LogServer(0, blocked);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Written before init, so the reporter is created with this server's URL already on disk.
        FileWriter conf = new FileWriter(app.getFilesDir() + "/NGLog.conf");
        conf.write("ServerHttpUrl=http://127.0.0.1:" + server.getListeningPort() + "/log\n");
        conf.close();
        reporter = new LogReporter();
        reporter.init(app, "app42", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Reads pairs into a LinkedHashMap, so map("a","1","b","2") keeps a before b and expected
        // lines can list keys in call order; an odd count throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Sends a marker and gives the lines that arrived since the previous marker. */
    private List<String> flush() throws Exception {
        String marker = "`action=marker`n=" + (++markers) + "`";
        reporter.logMap(map("action", "marker", "n", String.valueOf(markers)));
        // Polls up to 100 times, 50 ms apart, about 5 s in all, before failing.
        for (int i = 0; i < 100; i++) {
            List<String> lines = server.lines();
            int end = lines.indexOf(marker);
            if (end >= 0) {
                // Lines [x, y, marker1] with seen 0 give [x, y] and set seen to 3, so a marker is
                // never returned and the next flush starts after it.
                List<String> recent = lines.subList(seen, end);
                seen = end + 1;
                return recent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("marker not received");
    }

    @Test
    public void logMapSendsBacktickLineWithAppId() throws Exception {
        // The empty value is left out of the line, and the other keys keep insertion order.
        reporter.logMap(map("action", "open", "empty", "", "id", "7"));
        assertEquals(Arrays.asList("`action=open`id=7`"), flush());
        assertEquals("app42", server.lastRequest().getJSONObject("data").getString("appId"));
        assertEquals("sdk.shell.log", server.lastRequest().getString("method"));
    }

    @Test
    public void forbiddenActionsOfReplyAndEmptyMapsAreDropped() throws Exception {
        reporter.logMap(map("action", blocked, "n", "1"));
        // The server's reply to this first request blocks the action; flush returning means that
        // reply has been handled.
        assertEquals(Arrays.asList("`action=" + blocked + "`n=1`"), flush());
        reporter.logMap(map("action", blocked, "n", "2"));
        // The null and empty maps in the batch are dropped without error, as is the blocked n=3
        // map.
        reporter.logMaps(Arrays.asList(null, new HashMap<String, String>(),
                map("action", blocked, "n", "3"), map("action", "ok", "k", "v")));
        assertEquals(Arrays.asList("`action=ok`k=v`"), flush());
    }

    @Test
    public void shellLogConfigDropsAction() throws Exception {
        // commit writes at once, so the reporter sees cfgA,cfgB on its next logMap.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.jg.detective_preferences", 0)
                .edit().putString("shellLogConfig", "cfgA,cfgB").commit();
        reporter.logMap(map("action", "cfgB"));
        reporter.logMap(map("action", "cfgC"));
        assertEquals(Arrays.asList("`action=cfgC`"), flush());
    }

    @Test
    public void logCrashSendsOneEscapedLine() throws Exception {
        reporter.logCrash("boom\r\nat a,b");
        List<String> lines = flush();
        assertEquals(1, lines.size());
        // Expected escaping: \r\n becomes <br> and the comma becomes an apostrophe; ts may be any
        // digits.
        assertTrue(lines.get(0), lines.get(0).matches(
                "`ct=techStat`action=catchCrash`content=boom<br>at a'b`ts=\\d+`"));
    }
}
