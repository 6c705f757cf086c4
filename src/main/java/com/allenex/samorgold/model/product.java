/*
 * Bean-style product record whose package-private fields are read and written through getters and
 * setters; it mixes catalog, stock, image and order fields in one object. The fields have no
 * initializers, so object references start null, numbers 0 and the flag false until a setter runs.
 */
package com.allenex.samorgold.model;

import android.graphics.Bitmap;

public class product {

     /**
      * Package-private, so other classes in this package can read or change these fields directly,
      * bypassing the accessors.
      */
     int id;
     String name;
     String barcode;
     String productimage;
     int image;
     int qty;
     int srno;
     /**
      * Held alongside the string productimage and the int image; the three are set independently
      * and none is derived from another.
      */
     Bitmap bitmap ;
     String tagno;
    /**
     * These are boxed Double, so getStocknetwt and getStkgrosswt return null until set, and
     * unboxing that null into a double throws NullPointerException.
     */
    Double stocknetwt,stkgrosswt;
    /**
     * Capitalized field name, reached through getStockPcs and setStockPcs.
     */
    int StockPcs;
    String cityname;
    int totalitem;
    String voucherno;
    String voucherdate;
    /**
     * Boxed Long, so getOrderid returns null while unset.
     */
    Long orderid;
    /**
     * Reached through isInStock and setInStock, which drop the field's capital I.
     */
    boolean IsInStock;
    String ToDate;
    String subitemname;
    int subitemid;
    int itemid;

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQty() {
        return qty;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTagno() {
        return tagno;
    }

    public void setTagno(String tagno) {
        this.tagno = tagno;
    }

    public Double getStocknetwt() {
        return stocknetwt;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getSubitemname() {
        return subitemname;
    }

    public void setSubitemname(String subitemname) {
        this.subitemname = subitemname;
    }

    public int getSubitemid() {
        return subitemid;
    }

    public void setSubitemid(int subitemid) {
        this.subitemid = subitemid;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setStocknetwt(Double stocknetwt) {
        this.stocknetwt = stocknetwt;
    }

    public int getStockPcs() {
        return StockPcs;
    }

    /**
     * The parameter differs from the field only in case, so no this. is needed here.
     */
    public void setStockPcs(int stockPcs) {
        StockPcs = stockPcs;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getTotalitem() {
        return totalitem;
    }

    public void setTotalitem(int totalitem) {
        this.totalitem = totalitem;
    }

    public Double getStkgrosswt() {
        return stkgrosswt;
    }

    public String getVoucherno() {
        return voucherno;
    }

    public Long getOrderid() {
        return orderid;
    }

    public int getSrno() {
        return srno;
    }

    public void setSrno(int srno) {
        this.srno = srno;
    }

    public void setVoucherno(String voucherno) {
        this.voucherno = voucherno;
    }
    /**
     * Reads the IsInStock field; the matching setter is setInStock.
     */
    public boolean isInStock() {
        return IsInStock;
    }

    public String getToDate() {
        return ToDate;
    }

    /**
     * Assigns the ToDate field; the parameter's lower-case first letter keeps the names apart
     * without this.
     */
    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setInStock(boolean inStock) {
        IsInStock = inStock;
    }

    public void setOrderid(Long orderid) {
        this.orderid = orderid;
    }

    public String getVoucherdate() {
        return voucherdate;
    }

    public void setVoucherdate(String voucherdate) {
        this.voucherdate = voucherdate;
    }

    public void setStkgrosswt(Double stkgrosswt) {
        this.stkgrosswt = stkgrosswt;
    }
}
