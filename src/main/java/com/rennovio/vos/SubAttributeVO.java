package com.rennovio.vos;

/**
 * One value of a product attribute (e.g. "Red" of colour): id and title, and on the product
 * screen whether it can be chosen with the other choices made (available) and whether it is
 * chosen (selected). Two values are equal when their ids are.
 */
public class SubAttributeVO {

    private String id;
    private String title;
    private boolean available;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setIsAvailable(boolean available) {
        this.available = available;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubAttributeVO)) {
            return false;
        }
        String otherId = ((SubAttributeVO) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
