/*
 * Plain record of an account's names and IDs, two IP strings and a port, with no defaults or
 * logic.
 */
package com.allenex.samorgold.model;

public class App_User_Data {
    public int accountitemid;
    public String FriendlyName;
    public int AccountID;
    public String staticip;
    public String liveip;
    public int WebServicePort;
    public int id;

}
