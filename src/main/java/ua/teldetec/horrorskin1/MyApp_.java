package ua.teldetec.horrorskin1;

/**
 * Subclass of MyApp that the manifest names. It keeps the created application, so that
 * getInstance() hands it to the activities, fragments and views.
 */
public final class MyApp_
    extends MyApp
{

    private static MyApp INSTANCE_;

    public static MyApp getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
