/*
 * Holds the list of shop banners parsed from JSON under the "shopBanners" key, one ShopBanner per
 * entry.
 */
package com.ixberex.animegirl.konosubahe.models.bannermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerModel {
    @Expose
    @SerializedName("shopBanners")
    private List<ShopBanner> shopBanners = null;

    public List<ShopBanner> getShopBanners() {
        return shopBanners;
    }

    public void setShopBanners(List<ShopBanner> shopBanners) {
        this.shopBanners = shopBanners;
    }
}
