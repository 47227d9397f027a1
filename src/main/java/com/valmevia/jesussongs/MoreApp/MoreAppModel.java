package com.valmevia.jesussongs.MoreApp;

/**
 * One row of the More Apps list: a drawable, a title and the store link opened on tap.
 */
public class MoreAppModel {
    int image;
    String name;
    String url;

    public MoreAppModel(int image, String name, String url) {
        this.image = image;
        this.name = name;
        this.url = url;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
