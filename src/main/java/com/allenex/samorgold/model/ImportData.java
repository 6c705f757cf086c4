/*
 * Bundles a product list and an item list; neither field is initialized, so both are null until
 * assigned.
 */
package com.allenex.samorgold.model;

import java.util.ArrayList;

public class ImportData {
    public ArrayList<APP_PRODMAST> Products;
    public ArrayList<APP_ITEM_MAST> Items;
}
