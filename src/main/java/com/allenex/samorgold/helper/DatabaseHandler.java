/*
 * Opens the SQLite database named by Constants.DB_NAME at Constants.DB_VERSION. On first creation
 * it builds seven tables; on a version increase it adds AccountID columns to two of them.
 */
package com.allenex.samorgold.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context mContext) {
        // A null cursor factory means the default cursor implementation is used.
        super(mContext, Constants.DB_NAME, null, Constants.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Every statement uses IF NOT EXISTS, so rerunning is harmless. A failing statement
            // skips the ones after it and the error is only printed.
            db.execSQL("CREATE TABLE IF NOT EXISTS App_User_Data (ID INTEGER PRIMARY KEY,FriendlyName TEXT,AccountItemID INTEGER,LocalIP TEXT,StaticIP TEXT,WebServicePort INTEGER,AccountID INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS App_IPToken (ID INTEGER PRIMARY KEY,AccountItemID INTEGER,LocalIP TEXT,Login TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS APP_CART_DATA (CART_ID INTEGER PRIMARY KEY," +
                    "Tag_No TEXT,NetWt DOUBLE,StkGrossWt DOUBLE,Qty TEXT,BR_CODE TEXT,ItemID INTEGER,ProductID INTEGER,StyleID INTEGER,AccountID INTEGER)");
            // ProductID is the primary key, declared as a table constraint, so each product has at
            // most one row.
            db.execSQL("CREATE TABLE IF NOT EXISTS APP_PRODMAST (ProductName TEXT,ProductID INTEGER," +
                    "StockPcs INTEGER,PRIMARY KEY(ProductID))");
            db.execSQL("CREATE TABLE IF NOT EXISTS APP_ITEMS_MAST (ITEM_ID INTEGER PRIMARY KEY,ProductID INTEGER,Barcode TEXT," +
                    "TagNo TEXT,StockNetWt DOUBLE,StkGrossWt DOUBLE,SubItemID INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS APP_ORDER_DETL (OD_ID INTEGER PRIMARY KEY," +
                    "Tag_No TEXT,NetWt DOUBLE,StkGrossWt DOUBLE,Qty TEXT,BR_CODE TEXT,ItemID INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS APP_ITEMS_STYLE (ID INTEGER PRIMARY KEY,SubItemName TEXT," +
                    "SubItemID INTEGER,StockPcs INTEGER,ItemID INTEGER)");
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("ALTER TABLE App_User_Data ADD COLUMN AccountID INTEGER");
        } catch (Exception ex) {
        }
        try {
            db.execSQL("ALTER TABLE APP_CART_DATA ADD COLUMN AccountID INTEGER");
        } catch (Exception ex) {
        }
    }

}
