package com.allenex.samorgold.model;

/**
 * One row of the rights request lists: a category or item name with its ID and its parent's ID.
 * Two objects with the same three values are equal, so a newly built one finds its match in a list.
 */
public class TransactionObject {
    private String tName;
    private int ID;
    private int ProductID;
    private boolean isSelected = false;

    public TransactionObject(String tName, int ID, int ProductID) {
        this.tName = tName;
        this.ID = ID;
        this.ProductID = ProductID;
    }

    public String gettName() {
        return tName;
    }

    public int getID() {
        return ID;
    }

    public int getProductID() {
        return ProductID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransactionObject)) {
            return false;
        }
        TransactionObject other = (TransactionObject) o;
        return ID == other.ID && ProductID == other.ProductID
                && (tName == null ? other.tName == null : tName.equals(other.tName));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * ID + ProductID) + (tName == null ? 0 : tName.hashCode());
    }
}
