/*
 * Plain record of one cart line tied to an account and product; both weights start at 0.0 rather
 * than null, while quantity is text.
 */
package com.allenex.samorgold.model;

public class APP_ORDER_DATA {

    public int Cartid;
    public int AccountID;
    public String TagNo;
    public int ProductID;
    public String Barcode;
    public String Qty;
    public Double Netwt=0.0;
    public Double GrossWt=0.0;
    public int StyleID;
    public int ItemID;
}
