package ua.teldetec.horrorskin1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.concurrent.Executors;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Each test gets its own background threads: every main screen keeps one busy with its
 * connectivity loop, which the shared pool of a few threads would run out of. The loops end,
 * the network gone, before the next test starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @Before
    public void ownBackgroundThreads() {
        BackgroundExecutor.setExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void endConnectivityLoops() throws InterruptedException {
        disconnect(app());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void disconnect(Context context) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    MyApp app() {
        return MyApp_.getInstance();
    }
}
