/*
 * Runs the app's launcher path under Robolectric and prints which state the splash screen reached:
 * a store page, MainActivity with its wallpaper names, the retry layout, a dialog, or nothing yet.
 * It reuses SplashActivityTest.awaitFetch so the splash work can finish before the state is read.
 */
package com.ixberex.animegirl.konosubahe.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixberex.animegirl.konosubahe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its launcher would: mvn test -Dtest=AppLauncher [-Dfeed.url=...] [-DnewAppName=...]. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Forwarded only when set, so without it the splash runs its normal start instead of the
        // store redirect.
        if (System.getProperty("newAppName") != null) {
            launch.putExtra("newAppName", System.getProperty("newAppName"));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        SplashActivityTest.awaitFetch(splash);

        Intent started = shadowOf(splash).getNextStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An intent with data is the store page view, while one without data is the MainActivity
        // launch carrying the feed.
        if (started != null && started.getData() != null) {
            System.out.println("Opened store page: " + started.getDataString());
        } else if (started != null) {
            // Builds MainActivity from the same intent the splash started, so the printed list
            // shows the model it passed on.
            ListView list = Robolectric.buildActivity(MainActivity.class, started).setup().get().findViewById(R.id.wallpaper_list);
            System.out.println("MainActivity lists " + list.getCount() + " wallpapers:");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
        } else if (splash.findViewById(R.id.not_stable_internet).getVisibility() == View.VISIBLE) {
            System.out.println("The retry layout shows (not_stable_internet, button \"" + splash.getString(R.string.retry) + "\")");
        } else if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        } else {
            System.out.println("The splash screen shows nothing yet");
        }
    }
}
