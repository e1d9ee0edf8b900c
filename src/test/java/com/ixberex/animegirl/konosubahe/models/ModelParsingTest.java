/*
 * Checks the JSON keys that Gson maps onto the wallpaper and banner models: snake_case fields for
 * categories and wallpapers, a capitalized "Wallpapers" list, camelCase banner fields, and null
 * for anything absent.
 */
package com.ixberex.animegirl.konosubahe.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberex.animegirl.konosubahe.models.bannermodel.BannerModel;
import com.ixberex.animegirl.konosubahe.models.bannermodel.ShopBanner;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.Category;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.Wallpaper;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.WallpaperModel;
import com.google.gson.Gson;

import org.junit.Test;

public class ModelParsingTest {

    /**
     * One Gson instance with default settings, shared by both tests. It has no naming policy, so
     * each key must match the model's mapping exactly.
     */
    private final Gson gson = new Gson();

    @Test
    public void wallpaperModelReadsItsKeys() {
        // The second category lacks an index and the second wallpaper is an empty object, which
        // shows what missing keys produce.
        WallpaperModel model = gson.fromJson("{\"categories\":[{\"category_index\":3,\"category_name\":\"Heroes\","
                + "\"category_type\":\"hero\"},{\"category_name\":\"Other\"}],\"Wallpapers\":[{\"category_type\":\"hero\","
                + "\"house_ad\":true,\"open_site_url\":\"https://site.example\",\"wallpaper_index\":7,"
                + "\"wallpaper_name\":\"Aqua\",\"wallpaper_url\":\"https://img.example/aqua.jpg\"},{}]}", WallpaperModel.class);
        Category category = model.getCategories().get(0);
        assertEquals(Integer.valueOf(3), category.getCategoryIndex());
        assertEquals("Heroes", category.getCategoryName());
        assertEquals("hero", category.getCategoryType());
        // The index is a boxed Integer, so a missing key reads as null, not 0.
        assertNull(model.getCategories().get(1).getCategoryIndex());
        Wallpaper wallpaper = model.getWallpapers().get(0);
        assertEquals("hero", wallpaper.getCategoryType());
        // house_ad maps onto a boolean that is read through isHouseAd.
        assertTrue(wallpaper.isHouseAd());
        assertEquals("https://site.example", wallpaper.getOpenSiteUrl());
        assertEquals(Integer.valueOf(7), wallpaper.getWallpaperIndex());
        assertEquals("Aqua", wallpaper.getWallpaperName());
        assertEquals("https://img.example/aqua.jpg", wallpaper.getWallpaperUrl());
        assertNull(model.getWallpapers().get(1).getWallpaperIndex());

        // Key matching is case-sensitive, so a lowercase "wallpapers" is ignored and the list
        // stays null.
        assertNull(gson.fromJson("{\"wallpapers\":[{}]}", WallpaperModel.class).getWallpapers());
    }

    @Test
    public void bannerModelReadsShopBanners() {
        BannerModel model = gson.fromJson("{\"shopBanners\":[{\"bannerImageUrl\":\"https://img.example/b.png\","
                + "\"bannerName\":\"Shop\",\"openSiteUrl\":\"https://shop.example\"}]}", BannerModel.class);
        ShopBanner banner = model.getShopBanners().get(0);
        assertEquals("https://img.example/b.png", banner.getBannerImageUrl());
        assertEquals("Shop", banner.getBannerName());
        assertEquals("https://shop.example", banner.getOpenSiteUrl());
        // An empty object leaves shopBanners null rather than an empty list, so callers must check
        // for null.
        assertNull(gson.fromJson("{}", BannerModel.class).getShopBanners());
    }
}
