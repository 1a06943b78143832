package com.rennovio.vos;

import java.util.ArrayList;

/**
 * One catalogue filter (e.g. colour): its code, label and values.
 */
public class FilterTypeVO {

    private String code;
    private String label;
    private ArrayList<FilterSubTypeVO> filterSubTypeVOs;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<FilterSubTypeVO> getFilterSubTypeVOs() {
        return filterSubTypeVOs;
    }
}
