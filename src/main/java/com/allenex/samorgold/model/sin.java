/*
 * Record with package-private fields behind getters and setters, plus a few public fields that
 * have defaults. It has both an Itemname field with accessors and a separate public ItemName field
 * that starts empty; they are distinct, so setting one leaves the other unchanged.
 */
package com.allenex.samorgold.model;

public class sin {
    String name;
    String id;
    String Companyname;
    String ImageName;
    int Itemid;
    String Itemname;
    /**
     * Public and 0 by default, unlike the accessor-backed fields.
     */
    public int Pcs=0;
    int Companyid;
    String barcode;
    /**
     * Boxed Double with a 0.0 default, so reads are non-null unless null is assigned.
     */
    public Double Weight =0.0;
    public Double Amount=0.0;
    public String ItemName="";
    String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id here is a String, while Itemid and Companyid are int.
     */
    public String getId() {
        return id;
    }

    public String getItemname() {
        return Itemname;
    }

    public void setItemname(String itemname) {
        Itemname = itemname;
    }

    public int getItemid() {
        return Itemid;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field.
     */
    public void setItemid(int Itemid) {
        this.Itemid = Itemid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyname() {
        return Companyname;
    }

    public void setCompanyname(String companyname) {
        Companyname = companyname;
    }

    public int getCompanyid() { return Companyid; }

    public void setCompanyid(int companyid) { Companyid = companyid; }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
