/*
 * Filter entry for one item group holding its name, ID and item count, with a checked flag that
 * starts false.
 */
package com.allenex.samorgold.model;

public class ModelForFilterItemGroup {
    public ModelForFilterItemGroup(String groupName, int itemGroupId, int noOfItems){
        ItemGroupID = itemGroupId;
        NoOfItems = noOfItems;
        GroupName = groupName;
    }
    public int ItemGroupID;
    public int NoOfItems;
    public String GroupName;
    public Boolean  isChecked=false;
    /**
     * Setter overload of IsChecked; a null argument makes the getter overload return null, not
     * false.
     */
    public void IsChecked(Boolean value){
        isChecked=value;
    }
    public Boolean IsChecked(){
        return isChecked;
    }
}
