/*
 * One status entry with date, time, description and status code, all held as text that starts
 * empty.
 */
package com.allenex.samorgold.model;

public class App_Order_Status {
    public String AddDate="";
    public String StatusDesc="";
    public String Time="";
    public String OrderStatus="";
}
