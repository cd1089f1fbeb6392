/*
 * Checks that an exception escaping a background thread reaches the app's installed crash handler.
 * The handler must write the stack trace and a memory line to the crash log and set the
 * "CrashHandler" flag in AppUtils.kv.
 */
package app.editor.text;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.video.maker.core.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Before
    public void setUp() throws Exception {
        // Started before each test together with the engine stub reset, so that the Application
        // created for the test starts against known stubs.
        MediaServer.start();
        ShadowYjvideolib.reset();
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty, so the polling loop keeps waiting instead of throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        // The Application installed the handler at start.
        assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        // Each test creates the Application again in this JVM, so the handler would pass the
        // exception on to itself; a device starts the app once.
        CrashHandler.INSTANCE.defaultHandler = null;
        File log = new File(AppUtils.externalDir + "/FinalEditor/.photoplay//log/crash.log");
        // Deleted first so that any text found afterwards comes from this run.
        log.delete();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        worker.join();
        // Polls up to 300 times 10 ms, about 3 s, because the log may be written after join()
        // returns.
        for (int i = 0; i < 300 && !read(log).contains("boom in worker"); i++) {
            Thread.sleep(10);
        }
        String text = read(log);
        assertTrue(text.contains("java.lang.IllegalStateException: boom in worker"));
        assertTrue(text.contains("System remaining memory"));
        assertTrue(AppUtils.kv.getBoolean("CrashHandler", false));
    }
}
