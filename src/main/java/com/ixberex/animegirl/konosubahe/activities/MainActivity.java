/*
 * Turns a WallpaperModel handed over in the launching intent into a plain list of wallpaper names,
 * one row per wallpaper, in the order the model holds them.
 */
package com.ixberex.animegirl.konosubahe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixberex.animegirl.konosubahe.R;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.Wallpaper;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ListView listWallpapers;

    public WallpaperModel wallpaperModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listWallpapers = findViewById(R.id.wallpaper_list);

        // The launching intent must carry this extra, because the model is used below without a
        // null check.
        wallpaperModel = (WallpaperModel) getIntent().getSerializableExtra("wallpaperModel");

        // A feed without "Wallpapers" leaves the list null: show an empty list then.
        List<String> wallpaperNames = new ArrayList<>();
        if (wallpaperModel.getWallpapers() != null) {
            for (Wallpaper wallpaper : wallpaperModel.getWallpapers()) {
                wallpaperNames.add(wallpaper.getWallpaperName());
            }
        }
        // simple_list_item_1 is the platform's one-TextView row, and the adapter shows each name
        // string as it is.
        listWallpapers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, wallpaperNames));
    }
}
