/*
 * Plain holder for one stock item's product ID, barcode, tag number and two weights, with no
 * logic.
 */
package com.allenex.samorgold.model;

public class APP_ITEM_MAST {

    public int ProductID;
    public String Barcode;
    public String TagNo;
    public Double StkGrossWt;
    public Double StockNetWt;


}
