/*
 * Top-level JSON result that holds the category list and the wallpaper list side by side. It is
 * Serializable, so the whole set can go through Java serialization as long as both list instances
 * are serializable too.
 */
package com.ixberex.animegirl.konosubahe.models.wallpaperModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WallpaperModel implements Serializable {
    @Expose
    @SerializedName("categories")
    private List<Category> categories = null;
    @Expose
    @SerializedName("Wallpapers")
    private List<Wallpaper> wallpapers = null;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setWallpapers(List<Wallpaper> wallpapers) {
        this.wallpapers = wallpapers;
    }
}
