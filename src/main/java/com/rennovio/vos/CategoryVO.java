package com.rennovio.vos;

import java.util.ArrayList;

/**
 * One catalogue category with its sub-categories; level is its depth in the tree (0 at the top)
 * and stringIsActive "1" when it is shown.
 */
public class CategoryVO {

    private String stringCategoryId;
    private String stringCategoryName;
    private String stringIsActive;
    private int level;
    private ArrayList<CategoryVO> arrayListCategory;

    public String getStringCategoryId() {
        return stringCategoryId;
    }

    public String getStringCategoryName() {
        return stringCategoryName;
    }

    public String getStringIsActive() {
        return stringIsActive;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<CategoryVO> getArrayListCategory() {
        return arrayListCategory;
    }
}
