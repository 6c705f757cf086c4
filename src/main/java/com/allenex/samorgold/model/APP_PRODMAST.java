/*
 * Plain product record holding ID, name and piece count.
 */
package com.allenex.samorgold.model;

public class APP_PRODMAST {
    /**
     * Leaves every field at its Java default: 0 for the IDs and count, null for the name.
     */
    public APP_PRODMAST(){}
    /**
     * StockPcs is not set here and stays 0.
     */
    public APP_PRODMAST(int productId,String productName){
        ProductID=productId;
        ProductName=productName;
    }
    public int ProductID;
    public String ProductName;

    public int StockPcs;
}
