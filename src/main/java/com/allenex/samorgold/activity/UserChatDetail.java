package com.allenex.samorgold.activity;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Chat conversation screen; written in full by the chat job.
 */
public class UserChatDetail extends AppCompatActivity {

    public void updateselection(ArrayList<Integer> lstMsgID) {
    }
}
