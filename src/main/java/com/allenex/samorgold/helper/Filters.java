/*
 * Mutable catalogue filter and sort criteria: selected IDs, comma-separated ID lists, a net weight
 * range, search text, and sort and stock settings. clone gives a field-by-field copy. Every field
 * is a String or int, so the copy does not share mutable state with the original.
 */
package com.allenex.samorgold.helper;

public class Filters implements Cloneable {
    public String CommaSeperate_ProductID="";
    public String CommaSeperate_ItemID="";
    public String CommaSeperate_SubItemID="";
    public String CommaSeperate_ItemGroupID="";
    public String CommaSeperate_ItemSubID="";
    public int MinNetWt=0;
    public int MaxNetWt=0;
    public String SearchText="";
    public String SortBy="";
    public int StockStatus=1;
    public int SelectItemGroupID =0;
    public int SelectProductID=0;
    public int SelectItemID=0;
    public int SelectSubItemID=0;
    public int ItemsCount=0;
    public String ItemTitle="";

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
