/*
 * Carries one banner's JSON fields by key: the image URL to show, the banner's name and the site
 * URL to open, each a plain String that the getters and setters read and write without checks.
 */
package com.ixberex.animegirl.konosubahe.models.bannermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopBanner {
    @Expose
    @SerializedName("bannerImageUrl")
    private String bannerImageUrl;

    @Expose
    @SerializedName("bannerName")
    private String bannerName;

    @Expose
    @SerializedName("openSiteUrl")
    private String openSiteUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getOpenSiteUrl() {
        return openSiteUrl;
    }


    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setOpenSiteUrl(String openSiteUrl) {
        this.openSiteUrl = openSiteUrl;
    }
}
