package ua.teldetec.horrorskin1;

import java.util.concurrent.Executors;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each test gets its own background threads: every main screen keeps one busy with its
 * connectivity loop, which the shared pool of a few threads would run out of.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @Before
    public void ownBackgroundThreads() {
        BackgroundExecutor.setExecutor(Executors.newCachedThreadPool());
    }

    MyApp app() {
        return MyApp_.getInstance();
    }
}
