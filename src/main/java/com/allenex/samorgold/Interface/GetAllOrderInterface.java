/*
 * Callback set for order data loading, with one method for each result list: products, item
 * styles, items, the sin list and cart order rows. Each method receives one fully built ArrayList
 * of its model type.
 */
package com.allenex.samorgold.Interface;

import com.allenex.samorgold.model.APP_ITEM_MAST;
import com.allenex.samorgold.model.APP_ITEM_STYLE;
import com.allenex.samorgold.model.APP_ORDER_DATA;
import com.allenex.samorgold.model.APP_PRODMAST;
import com.allenex.samorgold.model.sin;

import java.util.ArrayList;

public interface GetAllOrderInterface {

    public void OnGetOrderSuccessPro(ArrayList<APP_PRODMAST> list);

    public void OnGetAccountsSuccessItemStyle(ArrayList<APP_ITEM_STYLE> list);

    public void OnGetAccountsSuccessItem(ArrayList<APP_ITEM_MAST> list);

    public void OnGetAccountsSuccessBarcode(ArrayList<sin> list);

    public void OnGetOrderSuccessCart(ArrayList<APP_ORDER_DATA> list);

}
