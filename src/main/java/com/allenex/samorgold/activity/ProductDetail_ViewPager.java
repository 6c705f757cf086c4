package com.allenex.samorgold.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Product detail screen; written in full by the detail job.
 */
public class ProductDetail_ViewPager extends AppCompatActivity {
}
