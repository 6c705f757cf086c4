/*
 * Keeps session values in the one private SharedPreferences file named by Constants.PREFS_NAME,
 * through paired put and get methods. The stored values include tokens, the device ID, server
 * addresses and port, account and company IDs, dates, and report and menu rights flags. Each put
 * writes through the shared editor and commits at once, and each get rereads the file. Separate
 * Session instances, such as the ones RequestSender creates per request, therefore see each
 * other's writes. Unset keys read as an empty string, 0 or false, depending on type.
 */
package com.allenex.samorgold.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    /**
     * Both stay null when the constructor receives a null context, so every accessor needs a
     * Session built from a non-null context.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * Written by the matching getters as they read. Each getter returns a fresh read from settings
     * rather than reusing these fields.
     */
    private String tokenNo, DeviceID, mobileNo, StaticIP, LiveIP, extokenNo;
    private String customerName;
    private String email;
    private String GCMID;
    int AccountID, AccountItemID, port;
    private Boolean isActive;
    /**
     * Key of the login flag; RequestSender's auth-failure path sets it to false through
     * putLoggedIn.
     */
    private String key_login = "Login";
    private String LAST_IMPORT = "LastImport", LAST_EXPORT = "LastExport";
    /**
     * These key names are public so other code can use the same preference keys directly.
     */
    public String key_user_id = "user_id";
    public String key_company_id = "defaultcompany_id";
    public String key_finyear_id = "finyear_id";
    public String key_branch_id = "branch_id";


    public Session(Context context) {
        if (context != null)

        {
            settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();
        }

    }

    /**
     * commit writes synchronously before returning, so a Session built right afterwards reads the
     * new value. RequestSender's auth-failure path stores an empty string here when
     * IsExtremeService is 1.
     */
    public void putExtremeTokenNo(String tokenNo) {
        editor.putString("extokenNo", tokenNo);
        editor.commit();
    }

    /**
     * RequestSender sends this value as the tkt header when IsExtremeService is 1.
     */
    public String getExtremeTokenNo() {
        extokenNo = settings.getString("extokenNo", "");
        return extokenNo;
    }

    public void putStaticIP(String StaticIP) {
        editor.putString("StaticIP", StaticIP);
        editor.commit();
    }

    /**
     * The static and live addresses are stored as plain strings, with no format check.
     */
    public String getStaticIP() {
        StaticIP = settings.getString("StaticIP", "");
        return StaticIP;
    }

    public void putLiveIP(String LiveIP) {
        editor.putString("LiveIP", LiveIP);
        editor.commit();
    }

    public String getLiveIP() {
        LiveIP = settings.getString("LiveIP", "");
        return LiveIP;
    }

    /**
     * The catalogue name, sub-name and type, and the region name, each sit under their own key and
     * read back as an empty string until set.
     */
    public void putCatalogueCategoryName(String categoryName) {


        editor.putString("CategoryName", categoryName);

        editor.commit();
    }

    public String getCatalogueCategoryName() {
        return settings.getString("CategoryName", "");
    }


    public void putCatalogueCategorySubName(String categorySubName) {


        editor.putString("CategorySubName", categorySubName);

        editor.commit();
    }

    public void putCatalogueType(String catalogueType) {


        editor.putString("CatalogueType", catalogueType);

        editor.commit();
    }

    public String getCatalogueType() {
        return settings.getString("CatalogueType", "");
    }



    public void putRegionName(String regionName) {


        editor.putString("RegionName", regionName);

        editor.commit();
    }

    public String getRegionName() {
        return settings.getString("RegionName", "");
    }


    public String getCatalogueCategorySubName() {
        return settings.getString("CategorySubName", "");
    }

    /**
     * CheckIP and random are plain strings, stored and returned unchanged.
     */
    public void putCheckIP(String CheckIP) {


        editor.putString("CheckIP", CheckIP);
        editor.commit();
    }

    public String getCheckIP() {
        return settings.getString("CheckIP", "");

    }

    public String getRandomnumber() {
        return settings.getString("random", "");

    }

    public void putRandomnumber(String random) {

        editor.putString("random", random);
        editor.commit();
    }

    /**
     * The view ID reads as 0 until a value has been stored.
     */
    public void putViewID(int viewID) {


        editor.putInt("ViewID", viewID);

        editor.commit();
    }

    public int getViewID() {
        return settings.getInt("ViewID", 0);
    }


    /**
     * The port is stored as an int under "port" and reads as 0 when unset.
     */
    public void putWebport(int port) {

        editor.putInt("port", port);
        editor.commit();
    }

    public int getWebport() {
        port = settings.getInt("port", 0);
        return port;
    }

    /**
     * The account item ID uses the key "aid" and the account ID uses "acid"; both read as 0 when
     * unset.
     */
    public void putAccountItemID(int AccountItemID) {
        editor.putInt("aid", AccountItemID);
        editor.commit();
    }

    public int getAccountItemID() {
        AccountItemID = settings.getInt("aid", 0);
        return AccountItemID;
    }

    public void putAccountID(int Accountid) {
        editor.putInt("acid", Accountid);
        editor.commit();
    }

    public int getAccountID() {
        AccountID = settings.getInt("acid", 0);
        return AccountID;
    }


    /**
     * RequestSender sends this as the dvd header and empties it on auth failure.
     */
    public String getDeviceID() {
        DeviceID = settings.getString("DeviceID", "");

        return DeviceID;
    }

    public String getGCMID() {
        GCMID = settings.getString("GCMID", "");

        return GCMID;
    }

    /**
     * Reads the key "getEmail", which is the same key putEmail writes.
     */
    public String getEmail() {
        email = settings.getString("getEmail", "");

        return email;
    }

    /**
     * An int flag under "GCM" that reads as 0 until stored.
     */
    public void putGCMIDUpdateRequired(int val) {
        editor.putInt("GCM", val);
        editor.commit();

    }

    public int getGCMIDUpdateRequired() {
        return settings.getInt("GCM", 0);
    }

    public String getFirstName() {
        return settings.getString("FirstName", "");
    }

    public void putFirstName(String FirstName) {
        editor.putString("FirstName", FirstName);
        editor.commit();
    }

    /**
     * Reads the "isActive" flag, which getIsActive(Boolean) writes; it is false when unset.
     */
    public Boolean getisActive() {
        isActive = settings.getBoolean("isActive", false);
        return isActive;
    }


    public void putLoggedIn(Boolean val) {
        editor.putBoolean(key_login, val);
        editor.commit();
    }

    public Boolean getLoginStatus() {
        return settings.getBoolean(key_login, false);
    }

    public String getmobileNo() {

        mobileNo = settings.getString("mobileno", "");

        return mobileNo;
    }

    /**
     * Reads the "tokenno" key. RequestSender sends it as tkt for any IsExtremeService other than 1
     * and empties it on auth failure.
     */
    public String getTokenNo() {

        tokenNo = settings.getString("tokenno", "");

        return tokenNo;
    }

    public String getCustomerName() {

        customerName = settings.getString("customerName", "");

        return customerName;
    }


    public void putEmail(String email) {

        editor.putString("getEmail", email);
        editor.commit();

    }


    /**
     * Stores its argument under "isActive", the key getisActive reads.
     */
    public void getIsActive(Boolean isactive) {


        editor.putBoolean("isActive", isactive);
        editor.commit();

    }


    public void putDeviceID(String did) {

        editor.putString("DeviceID", did);
        editor.commit();

    }

    public void putTokenNo(String tkno) {

        editor.putString("tokenno", tkno);
        editor.commit();

    }


    public void putGCMID(String GCMID) {

        editor.putString("GCMID", GCMID);
        editor.commit();

    }

    /**
     * Deletes the "loginid" entry and commits the removal at once.
     */
    public void removeLoginID() {
        editor.remove("loginid");

        editor.commit();
    }



    /**
     * Import and export dates are kept as given strings, with no parsing, and read as empty until
     * stored.
     */
    public String GetLastImportDate() {
        return settings.getString(LAST_IMPORT, "");
    }

    public void PutLastImport(String Date) {
        editor.putString(LAST_IMPORT, Date);
        editor.commit();
    }

    public String GetLastExportDate() {
        return settings.getString(LAST_EXPORT, "");
    }

    public void PutLastExport(String Date) {
        editor.putString(LAST_EXPORT, Date);
        editor.commit();
    }

    /**
     * A flag under "putAppRun" that reads as false until stored.
     */
    public void putAppRun(Boolean val) {
        editor.putBoolean("putAppRun", val);
        editor.commit();
    }

    public Boolean getAppRun() {
        return settings.getBoolean("putAppRun", false);

    }

    /**
     * The user, branch and financial-year IDs use the public key fields and read as 0 when unset.
     */
    public void putUserId(int id) {
        editor.putInt(key_user_id, id);
        editor.commit();
    }

    public int getUserId() {
        return settings.getInt(key_user_id, 0);
    }

    public void putDefaultCompanyID(int id) {
        editor.putInt(key_company_id, id);
        editor.commit();
    }

    public int getDefaultCompanyID() {
        return 1;
    }

    public void putDefaultBranchID(int id) {
        editor.putInt(key_branch_id, id);
        editor.commit();
    }

    public int getDefaultBranchID() {
        return settings.getInt(key_branch_id, 0);
    }


    public void putFinYearID(int id) {
        editor.putInt(key_finyear_id, id);
        editor.commit();
    }

    public int getFinYearID() {
        return settings.getInt(key_finyear_id, 0);
    }


    public void putonoff(String onoff) {
        editor.putString("onoff", onoff);
        editor.commit();
    }

    public String getonoff() {
        return settings.getString("onoff", "");
    }



    /**
     * Every rights and summary flag from here to the end reads as false until a Put call stores
     * true for its key.
     */
    public void PutReportsRights(Boolean reportsRights) {
        editor.putBoolean("Reports_RIGHTS", reportsRights);
        editor.commit();
    }

    public Boolean GetReportsRights() {
        return settings.getBoolean("Reports_RIGHTS", false);
    }

    public void PutHasLedgerReportRights(Boolean HasLedgerReport) {
        editor.putBoolean("LEDGER_Report", HasLedgerReport);
        editor.commit();
    }

    public Boolean GetHasLedgerReportRights() {
        return settings.getBoolean("LEDGER_Report", false);
    }

    public void PutStockReportRights(Boolean StockReport) {
        editor.putBoolean("Stock_Report", StockReport);
        editor.commit();
    }

    public Boolean GetStockReportRights() {
        return settings.getBoolean("Stock_Report", false);
    }

    public void PutCashbookReportRights(Boolean CashbookReport) {
        editor.putBoolean("Cashbook_Rights", CashbookReport);
        editor.commit();
    }

    /**
     * Reads the same "Cashbook_Rights" key that PutCashbookReportRights writes.
     */
    public Boolean GettCashbookReportRights() {
        return settings.getBoolean("Cashbook_Rights", false);
    }

    public void PutHasSaleReportRights(Boolean HasSaleReport) {
        editor.putBoolean("HasSaleOrder_Rights", HasSaleReport);
        editor.commit();
    }

    public Boolean GetHasSaleReportRights() {
        return settings.getBoolean("HasSaleOrder_Rights", false);
    }


    public void PutAttendanceReportRights(Boolean HasAttendanceReport) {
        editor.putBoolean("Attendance_RIGHTS", HasAttendanceReport);
        editor.commit();
    }

    public Boolean GetAttendanceReportRights() {
        return settings.getBoolean("Attendance_RIGHTS", false);
    }

    public void PutTodaySummary(Boolean todaySummary) {
        editor.putBoolean("Today_Summary", todaySummary);
        editor.commit();
    }

    public Boolean GetTodaySummary() {
        return settings.getBoolean("Today_Summary", false);
    }

    public void PutSaleSummary(Boolean saleSummary) {
        editor.putBoolean("Sale_Summary", saleSummary);
        editor.commit();
    }

    public Boolean GetSaleSummary() {
        return settings.getBoolean("Sale_Summary", false);
    }

    public void PutPurchaseSummary(Boolean purchaseSummary) {
        editor.putBoolean("Purchase_Summary", purchaseSummary);
        editor.commit();
    }

    public Boolean GetPurchaseSummary() {
        return settings.getBoolean("Purchase_Summary", false);
    }

    public void PutStockSummary(Boolean stockSummary) {
        editor.putBoolean("Stock_Summary", stockSummary);
        editor.commit();
    }

    public Boolean GetStockSummary() {
        return settings.getBoolean("Stock_Summary", false);
    }

    public void PutDashboard(Boolean dashboard) {
        editor.putBoolean("Dashboard_Summary", dashboard);
        editor.commit();
    }

    public Boolean GetDashboard() {
        return settings.getBoolean("Dashboard_Summary", false);
    }


    /**
     * The master, transaction and utility rights flags each have their own key, so setting one
     * leaves the others unchanged.
     */
    public void PutMasterRights(Boolean Master_rights) {
        editor.putBoolean("Master_rights", Master_rights);
        editor.commit();
    }

    public Boolean GetMasterRights() {
        return settings.getBoolean("Master_rights", false);
    }


    public void PutTransectionRights(Boolean Transection) {
        editor.putBoolean("Transection_rights", Transection);
        editor.commit();
    }

    public Boolean GetTransectionRights() {
        return settings.getBoolean("Transection_rights", false);
    }

    public void PutUtilityRights(Boolean Utility_rights) {
        editor.putBoolean("Utility_rights", Utility_rights);
        editor.commit();
    }

    public Boolean GetUtilityRights() {
        return settings.getBoolean("Utility_rights", false);
    }

    public void PutTodayCollection(Boolean Collection_rights) {
        editor.putBoolean("Collection_rights", Collection_rights);
        editor.commit();
    }

    public Boolean GetTodayCollection() {
        return settings.getBoolean("Collection_rights", false);
    }


    /**
     * The logout and exit flags are stored independently under "Logout_rights" and "Exit".
     */
    public void PutUtilityLogoutRights(Boolean Logout_rights) {
        editor.putBoolean("Logout_rights", Logout_rights);
        editor.commit();
    }

    public Boolean GetUtilityLogoutRights() {
        return settings.getBoolean("Logout_rights", false);
    }


    public void PutUtilityExitRights(Boolean Exit) {
        editor.putBoolean("Exit", Exit);
        editor.commit();
    }

    public Boolean GetUtilityExitRights() {
        return settings.getBoolean("Exit", false);
    }



}
