/*
 * Filter entry for one sub-item holding its name, ID and item count, with a checked flag that
 * starts false.
 */
package com.allenex.samorgold.model;

public class ModelForFilterISubItem {
    public ModelForFilterISubItem(String subItemName, int subItemId, int noOfItems){
        SubItemID = subItemId;
        NoOfItems = noOfItems;
        SubItemName = subItemName;
    }
    public int SubItemID;
    public int NoOfItems;
    public String SubItemName;
    public Boolean  isChecked=false;
    /**
     * The setter and getter share the name IsChecked and differ only in their parameter; a null
     * argument makes the getter return null.
     */
    public void IsChecked(Boolean value){
        isChecked=value;
    }
    public Boolean IsChecked(){
        return isChecked;
    }
}
