/*
 * Shared configuration: the service base addresses, database name and schema version, preferences
 * name, remote operation names, and one mutable app-wide counter. Every field is static, so values
 * are read directly from the class.
 */
package com.allenex.samorgold.helper;

public class Constants
{
    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String WEB_URL = "/WS/";
    public static String local="https://api.example:8081/AppWS.svc/secure/";
    /**
     * Used by DatabaseHandler as the SQLite database name.
     */
    public static final String DB_NAME = "SamorGold_db";
    /**
     * Passed to SQLiteOpenHelper, and raising it makes DatabaseHandler.onUpgrade run on existing
     * installs.
     */
    public static final int DB_VERSION = 1;
    public static final String PREFS_NAME = "SamorGold_prefs";
    /**
     * Built once during class initialisation, so it keeps the original value of local even if
     * local is reassigned later.
     */
    public static final String CheckForUpdate=Constants.local+"CheckForUpdate";

    /**
     * Unlike CheckForUpdate, these constants hold only operation names and no base address.
     */
    public static final String RegisterExtremeDevice="RegisterExtremeDevice";
    public static final String ValidateExtremeToken="ValidateExtremeToken";
    public static final String SendOTPForClientLogin="SendOTPForClientLogin";
    public static final String ValidateClientLoginOTP="ValidateClientLoginOTP";
    public static final String ClientLogout="ClientLogout";
    public static final String GetTagCatalogue="GetTagCatalogue";
    public static final String GetTagCatalogueOffline="GetTagCatalogueOffline";
    public static final String GetTagInfo="GetTagInfo";
    public static final String GetTagCatalogueFilters="GetTagCatalogueFilters";
    public static final String GetTagCatalogueCategory="GetTagCatalogueCategory";
    public static final String GetAllItems="GetAllItems";
    public static final String GetAllProduct="GetAllProduct";
    public static final String GetSlider="GetSlider";
    public static final String AddToUserCart="AddToUserCart";
    public static final String AddToWishList="AddToWishList";
    public static final String GetUserCart="GetUserCart";
    public static final String GetCartCount="GetCartCount";
    public static final String MoveCartToWishList="MoveCartToWishList";
    public static final String DeleteFromUserCart="DeleteFromUserCart";
    public static final String MoveWishListToCart="MoveWishListToCart";
    public static final String GetWishList="GetWishList";
    public static final String GenerateClientOrder="GenerateClientOrder";
    public static final String GetAllOrders="GetAllOrders";
    public static final String GetAllOrdersDetail="GetAllOrdersDetail";
    public static final String GetOrderDetail="GetOrderDetail";
    public static final String GetClientMenuRights="GetClientMenuRights";
    public static final String AddAppChat="AddAppChat";
    public static final String AddAppChatMessage="AddAppChatMessage";
    public static final String GetAppChatForClient="GetAppChatForClient";
    public static final String DeleteAppChatMsg="DeleteAppChatMsg";
    public static final String GetChatMsg="GetChatMsg";
    public static final String DeleteAppChat="DeleteAppChat";
    public static final String JoinChat="JoinChat";
    public static final String GetFileForAppChat="GetFileForAppChat";
    public static final String ClientLogin="ClientLogin";
    public static final String RegisterDevice="RegisterDevice";
    public static final String ValidateClientToken="ValidateClientToken";
    public static final String GenerateSampleOrder="GenerateSampleOrder";
    public static final String GetOrderHistoryClient="GetOrderHistoryClient";
    public static final String GenerateOrderClient="GenerateOrderClient";


    /**
     * Mutable global starting at 0 and shared by every screen that reads or writes it. Nothing
     * here resets it.
     */
    public static int CartCount=0;
    public static final int ProductID=34;

}
