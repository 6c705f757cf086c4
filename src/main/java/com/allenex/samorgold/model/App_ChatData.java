/*
 * Holds one chat row with subject, message, direction, file, date and sender details, plus
 * counters and row numbers. Text fields start as empty strings and numbers as 0, so reads never
 * see null unless null is assigned.
 */
package com.allenex.samorgold.model;

public class App_ChatData {

    public String ChatSubject = "";
    public String ChatMsg = "";
    public String MsgDirection = "";
    public String FileName = "";
    public String AddDate = "";
    public String Time = "";
    public String AccountName = "";
    public String CityName = "";
    public String UserName = "";
    public int AccountID = 0;
    public int Count = 0;
    public int AppChatID = 0;
    public int AppChatMsgID = 0;
    public int TodayMsg = 0;
    public int RowNumber=0;
    /**
     * Selection state starts false and, being private, is changed only through setSelected and
     * read through isSelected.
     */
    private boolean isSelected = false;

    public String NewDate = "";

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
