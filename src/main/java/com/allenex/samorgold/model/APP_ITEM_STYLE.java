/*
 * Plain record that pairs an item ID with a sub-item's ID, name and piece count.
 */
package com.allenex.samorgold.model;

public class APP_ITEM_STYLE {

    public int ItemID;
    public int SubItemID;
    public String SubItemName;
    public int StockPcs;

}
