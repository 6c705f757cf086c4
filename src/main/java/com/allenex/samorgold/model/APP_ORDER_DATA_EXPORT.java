/*
 * Groups header fields for one order (identifiers, voucher date, company, year, branch and
 * account) with its list of APP_ORDER lines.
 */
package com.allenex.samorgold.model;

import java.util.ArrayList;

public class APP_ORDER_DATA_EXPORT {
    public String UniqueID;
    public String VoucherDate;
    public int CompanyID;
    public int FinYearID;
    public int BranchID;
    public int AccountID;
    public String AccountName;
    /**
     * Starts at 0 when the caller does not assign it.
     */
    public int UserID=0;

    /**
     * Created empty for each instance, so lines can be added without a null check.
     */
    public ArrayList<APP_ORDER> OrderItems = new ArrayList<APP_ORDER>();
}
