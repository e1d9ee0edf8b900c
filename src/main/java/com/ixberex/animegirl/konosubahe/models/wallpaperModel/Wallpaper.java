/*
 * Describes one wallpaper entry from JSON: its index, name and image URL, its category type, a
 * house-ad flag and a site URL to open. Its category_type string is read from the same key that
 * Category uses.
 */
package com.ixberex.animegirl.konosubahe.models.wallpaperModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    @Expose
    @SerializedName("category_type")
    private String categoryType;

    @Expose
    @SerializedName("house_ad")
    private boolean isHouseAd;

    @Expose
    @SerializedName("open_site_url")
    private String openSiteUrl;

    @Expose
    @SerializedName("wallpaper_index")
    private Integer wallpaperIndex;

    @Expose
    @SerializedName("wallpaper_name")
    private String wallpaperName;

    @Expose
    @SerializedName("wallpaper_url")
    private String wallpaperUrl;


    public String getCategoryType() {
        return categoryType;
    }

    public String getOpenSiteUrl() {
        return openSiteUrl;
    }

    public Integer getWallpaperIndex() {
        return wallpaperIndex;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public String getWallpaperUrl() {
        return wallpaperUrl;
    }

    public boolean isHouseAd() {
        return isHouseAd;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setHouseAd(boolean houseAd) {
        isHouseAd = houseAd;
    }

    public void setOpenSiteUrl(String openSiteUrl) {
        this.openSiteUrl = openSiteUrl;
    }

    public void setWallpaperIndex(Integer wallpaperIndex) {
        this.wallpaperIndex = wallpaperIndex;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public void setWallpaperUrl(String wallpaperUrl) {
        this.wallpaperUrl = wallpaperUrl;
    }
}
