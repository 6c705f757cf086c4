/*
 * Plain record of one ordered line; its weights are boxed Float, so they stay null until set, and
 * quantity is kept as text.
 */
package com.allenex.samorgold.model;

public class APP_ORDER {
    public int StyleID;
    public int ItemID;
    public String Barcode;
    public String TagNo;
    public Float NetWt;
    public Float GrossWt;
    public String Qty;
}
