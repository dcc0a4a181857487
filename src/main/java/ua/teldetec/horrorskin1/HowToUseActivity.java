/*
 * Screen that shows the how-to text, with an up arrow in its action bar that finishes it and
 * returns to the screen below.
 */
package ua.teldetec.horrorskin1;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Shows the how-to text that info_activity holds; home-up closes it.
 */
@EActivity(R.layout.info_activity)
public class HowToUseActivity extends AppCompatActivity {
    @AfterViews
    public void onInit() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow enabled in onInit is handled here; any other item goes on to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
