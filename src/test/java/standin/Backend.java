/*
 * Points the app at the one local server and waits for work that the app finishes on other
 * threads.
 */
package standin;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.util.AppUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Test helper: the stand-in backend with the app pointed at it, and waiting for the app's tasks. */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        AppUtils.serverUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds (tasks work on real threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds. Each pass idles the main looper so that posted results are
        // delivered, checks the condition, then sleeps 10 ms; the final assertion turns a timeout
        // into a test failure.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
