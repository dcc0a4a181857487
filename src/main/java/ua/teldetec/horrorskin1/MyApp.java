/*
 * Application object that opens the databases at startup and keeps a daily reward count in the
 * "rewardtools" preferences. The preference key is today's date, so each day starts from 0.
 * rewardCounterPlus raises the stored count up to MAX_REWARD, and rewardCanShow reports whether
 * the count is still below it.
 */
package ua.teldetec.horrorskin1;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EApplication;

import ua.teldetec.horrorskin1.data.database.Databases;
import ua.teldetec.horrorskin1.data.database.MainDatabase;

@EApplication
public class MyApp extends Application {

    private static final int MAX_REWARD = 3;
    private static int counter;
    private Databases databases;

    @Override
    public void onCreate() {
        super.onCreate();
        databases = Databases.init(this);
    }

    public void rewardCounterPlus() {
        // Reloaded first: the process may have lived past midnight with yesterday's count.
        initCounter();
        // The count is capped at 3: a stored 2 becomes 3, a stored 3 stays 3, and rewardCanShow
        // then returns false.
        if (counter<MAX_REWARD){
            counter++;
        }
        getSharedPreferences("rewardtools",MODE_PRIVATE).edit().putInt(getDate(),counter).commit();
        initCounter();
    }
    public void initCounter(){
        counter = getSharedPreferences("rewardtools",MODE_PRIVATE).getInt(getDate(),0);
    }
    public boolean rewardCanShow(){
        return getSharedPreferences("rewardtools",MODE_PRIVATE).getInt(getDate(),0)<MAX_REWARD;
    }

    public String getDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The month abbreviation follows the default locale, so the text of the key depends on it.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        return df.format(date);
    }


    public MainDatabase getMainDatabase() {
        return databases.getMainDatabase();
    }
}
