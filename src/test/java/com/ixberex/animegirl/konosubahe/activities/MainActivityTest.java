/*
 * Checks that MainActivity fills its list from the feed it is given: names appear in feed order,
 * and the list is empty when the feed has no wallpapers.
 */
package com.ixberex.animegirl.konosubahe.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixberex.animegirl.konosubahe.R;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.WallpaperModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parses the JSON with Gson, passes the model as the "wallpaperModel" extra, and runs the
     * activity through setup so its adapter is set.
     */
    private static ListView listFor(String feed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("wallpaperModel", new Gson().fromJson(feed, WallpaperModel.class));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.wallpaper_list);
    }

    @Test
    public void listsWallpaperNamesInFeedOrder() {
        ListView list = listFor(SplashActivityTest.FEED);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aqua", list.getAdapter().getItem(0));
        assertEquals("Megumin", list.getAdapter().getItem(1));
    }

    @Test
    public void feedWithoutWallpapersShowsEmptyList() {
        // Without a "Wallpapers" key, getWallpapers returns null, and the activity turns that into
        // zero rows.
        assertEquals(0, listFor("{\"categories\":[]}").getAdapter().getCount());
    }
}
