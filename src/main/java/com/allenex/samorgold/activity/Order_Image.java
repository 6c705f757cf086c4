/*
 * Declares an activity class that has no layout and no behavior.
 */
package com.allenex.samorgold.activity;

import android.support.v7.app.AppCompatActivity;

public class Order_Image extends AppCompatActivity {
}
