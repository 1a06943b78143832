package com.rennovio.vos;

import java.util.ArrayList;

/**
 * One custom option of a product (text field, text area, single or multiple choice): id, name,
 * type, is_required ("1" required) and, for choices, its values.
 */
public class CustomOptionVO {

    private String id;
    private String name;
    private String type;
    private String is_required;
    private double price;
    private ArrayList<OptionVO> mOptionVOs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIs_required() {
        return is_required;
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<OptionVO> getmOptionVOs() {
        return mOptionVOs;
    }
}
