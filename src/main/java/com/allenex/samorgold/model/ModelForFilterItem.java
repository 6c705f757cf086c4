/*
 * Filter entry for one item holding its name, ID, item count, a Touch value and a checked flag
 * that starts false.
 */
package com.allenex.samorgold.model;

public class ModelForFilterItem {
    public ModelForFilterItem(String itemName, int itemId, int noOfItems,Double Touch){
        ItemID = itemId;
        NoOfItems = noOfItems;
        ItemName = itemName;
        // The field initializer runs before this line, so passing null here replaces the 0.0
        // default and leaves Touch null.
        this.Touch=Touch;
    }
    public int ItemID;
    public int NoOfItems;
    public String ItemName;
    public Boolean  isChecked=false;
    public void IsChecked(Boolean value){
        isChecked=value;
    }
    public Double Touch=0.0;
    public Boolean IsChecked(){
        return isChecked;
    }
}
