/*
 * Describes one tagged item with its names, weights, amount, image names, status flags, status
 * history and a list of sin rows. Both lists are created for each instance, so they start empty
 * rather than null. The checked flag is package-private and is read or written through the two
 * IsChecked overloads.
 */
package com.allenex.samorgold.model;

import java.util.ArrayList;

public class App_Tag_Mast {
    public String ItemName="";
    public String TagNo="";
    public String Barcode="";
    public String ImageName="";
    public String OrderStatus = "";
    public double NetWt = 0.0;
    public double Amount = 0.0;
    public double GrossWt = 0.0;
    public String GroupName = "";
    public String DesignCode = "";
    public ArrayList<App_Order_Status> lstStatus = new ArrayList<>();
    /**
     * Element type is the sin class from this package.
     */
    public ArrayList<sin> lstother = new ArrayList<>();
    public String SmallImage = "";
    public String MediumImage = "";
    public String LargeImage = "";
    public String ExtraLargeImage = "";
    public int RowNumber=0;
    public int AppWishListID=0;

    public boolean IsInStock=false;
    public boolean IsInCart=false;
    public boolean IsWishList=false;
    /**
     * Unlike the other flags, this one starts true.
     */
    public boolean AllowedCallService=true;
    public boolean IsLoadImage=false;
    public boolean IsLoading = false;
    public long OrderItemID=0;

    /**
     * Boxed Boolean that starts false; passing null to the setter makes the getter return null.
     */
    Boolean  isChecked=false;

    public void IsChecked(Boolean value){
        isChecked=value;
    }
    public Boolean IsChecked(){
        return isChecked;
    }
}
