package com.rennovio.vos;

/**
 * One value of a product's custom option: name, value id, extra price, and whether it is chosen.
 */
public class OptionVO {

    private String name;
    private String value;
    private double price;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
