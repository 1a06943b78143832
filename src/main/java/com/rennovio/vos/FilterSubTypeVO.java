package com.rennovio.vos;

/**
 * One value of a catalogue filter: its label, and selected when the user ticks it.
 */
public class FilterSubTypeVO {

    private String label;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
