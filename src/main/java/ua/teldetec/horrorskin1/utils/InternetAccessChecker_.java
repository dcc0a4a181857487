/*
 * Binds InternetAccessChecker to a context and moves its annotated methods onto the right threads.
 * getInstance_ builds a new object per call, and init_ copies the context into the activity field
 * when it is a MainActivity. start() queues the parent's polling loop on the background executor
 * under the id that alert() later cancels. alert() posts the parent's dialog code to the UI
 * thread.
 */
package ua.teldetec.horrorskin1.utils;

import android.content.Context;
import android.util.Log;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import ua.teldetec.horrorskin1.MainActivity;

public final class InternetAccessChecker_
    extends InternetAccessChecker
{

    private Context context_;

    private InternetAccessChecker_(Context context) {
        context_ = context;
        init_();
    }

    public static InternetAccessChecker_ getInstance_(Context context) {
        return new InternetAccessChecker_(context);
    }

    /**
     * With any other context type, the activity field keeps its previous value (null for a new
     * instance), and only a warning is logged.
     */
    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("InternetAccessChecker_", ((("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext ")+"MainActivity won't be populated"));
        }
    }

    /**
     * Points the instance at a new context and redoes the field binding; it neither stops nor
     * restarts a loop that is already running.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void alert() {
        // Posted with zero delay, the parent's dialog code runs on the main thread even though it
        // is called from the polling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InternetAccessChecker_.super.alert();
            }
        }, 0);
    }

    @Override
    public void start() {
        // The task id matches the one passed to cancelAll in alert(), and the zero delay lets the
        // loop start as soon as the executor runs it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("internet_access_checker", 0, "") {


            @Override
            public void execute() {
                try {
                    InternetAccessChecker_.super.start();
                } catch (Throwable e) {
                    // Any exception from the loop goes to the default uncaught-exception handler
                    // instead of being swallowed inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
