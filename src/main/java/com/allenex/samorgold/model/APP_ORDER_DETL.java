/*
 * Shorter cart-line record with tag, barcode, text quantity and a net weight that defaults to 0.0.
 */
package com.allenex.samorgold.model;

public class APP_ORDER_DETL {
    public int Cartid;
    public String TagNo;
    public String Barcode;
    public String Qty;
    public Double Netwt=0.0;
}
