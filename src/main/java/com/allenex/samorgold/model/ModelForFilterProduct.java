/*
 * Filter entry for one product holding its name, ID, item count, image name and sub-item ID, with
 * a checked flag that starts false.
 */
package com.allenex.samorgold.model;

public class ModelForFilterProduct {
    public ModelForFilterProduct(String productName, int productId, int noOfItems,String ImageName,int SubItemId){
        ProductID = productId;
        NoOfItems = noOfItems;
        ProductName = productName;
        // These parameters share the field names, so this. is needed to assign the fields rather
        // than the parameters themselves.
        this.ImageName=ImageName;
        this.SubItemId=SubItemId;
    }
    public int ProductID;
    public int NoOfItems;
    public String ProductName;
    public String ImageName;
    public int SubItemId;
    public Boolean  isChecked=false;
    /**
     * Setter overload of IsChecked; a null value is stored as is and returned by the getter.
     */
    public void IsChecked(Boolean value){
        isChecked=value;
    }
    public Boolean IsChecked(){
        return isChecked;
    }
}
