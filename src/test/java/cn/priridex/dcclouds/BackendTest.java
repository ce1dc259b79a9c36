package cn.priridex.dcclouds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free port and points the app at it.
 */
public abstract class BackendTest {

    private static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, "stubs/backend/backend.properties");
        }
    }

    @Before
    public void pointAppAtBackend() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    /**
     * A tap; idling lets Butterknife take the next one.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        idleWhile(500, () -> !condition.getAsBoolean());
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Gives the backend time to answer when the answer changes nothing that can be waited for.
     */
    protected static void settle() throws InterruptedException {
        idleWhile(50, () -> true);
    }

    private static void idleWhile(int rounds, BooleanSupplier going) throws InterruptedException {
        for (int i = 0; i < rounds && going.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
