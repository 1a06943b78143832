package com.rennovio.vos;

/**
 * One brand of the shop's catalogue: its id (the key its product listing is opened with), name
 * and logo image.
 */
public class BrandVO {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
