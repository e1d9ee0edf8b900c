/*
 * Describes one wallpaper category read from JSON: its index, name and type string, the same
 * "category_type" key that Wallpaper reads. Implementing Serializable lets a Category be passed
 * whole through Java serialization.
 */
package com.ixberex.animegirl.konosubahe.models.wallpaperModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {
    @Expose
    @SerializedName("category_index")
    private Integer categoryIndex;

    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("category_type")
    private String categoryType;

    public Integer getCategoryIndex() {
        return categoryIndex;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }



    public void setCategoryIndex(Integer categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
}
