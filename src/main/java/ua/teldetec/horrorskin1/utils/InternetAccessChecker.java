/*
 * Watches network connectivity on a background thread. The first time no network reports a
 * connected state, it shows a dialog on the UI thread that cannot be cancelled; its only button
 * finishes the host activity. The static start(Context) builds an instance through the
 * InternetAccessChecker_ subclass. That subclass fills the activity field from the context, runs
 * start() on the background executor and runs alert() on the UI thread. Once connectivity fails,
 * the running flag stops the loop, so each instance shows the dialog at most once.
 */
package ua.teldetec.horrorskin1.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

import ua.teldetec.horrorskin1.MainActivity;
import ua.teldetec.horrorskin1.R;

@EBean
public class InternetAccessChecker {

    /**
     * Set by the InternetAccessChecker_ subclass only when the context passed in is a
     * MainActivity; the connectivity checks and the dialog both depend on it.
     */
    @RootContext
    public MainActivity activity;

    /**
     * Cleared once when connectivity is lost, which ends the polling loop after its current sleep.
     */
    private boolean running = true;

    // Polls connectivity every 100 ms until the connection is lost once
    @Background(id = "internet_access_checker")
    public void start() {
        while (running) {
            if (!isInternetAvailble()) {
                running = false;
                // Through the subclass this only posts the dialog to the UI thread, so the loop
                // goes on to its sleep and then exits because running is false.
                alert();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    public void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.enable_internet_connection);

        builder.setPositiveButton(R.string.exit, (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        });

        builder.setCancelable(false);

        builder.show();

        // Cancels queued or running tasks with the checker's id without interrupting them; the
        // loop that called alert has already cleared its flag and ends on its own.
        BackgroundExecutor.cancelAll("internet_access_checker", false);
    }

    private boolean isInternetAvailble() {
        // True if any network, or Wi-Fi in particular, reports CONNECTED; the alert is raised only
        // when both checks fail.
        return isConnectingToInternet()||isConnectingToWifi();
    }

    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            // Scans every network the manager knows and returns true at the first one in the
            // CONNECTED state; a null manager or a null array falls through to false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
        }

        return false;
    }

    private boolean isConnectingToWifi()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Each call builds a fresh instance with its own running flag, so two calls start two
     * independent loops, though both share the task id that alert cancels.
     */
    public static void start(Context context) {
        InternetAccessChecker_.getInstance_(context).start();
    }

}
