/*
 * Shows contact details with a tappable address and tappable phone numbers, plus, in one mode, a
 * button to request item permissions. The id extra chooses the mode: 1 shows the request button
 * and hides the location image, and any other value, including 0 when the extra is absent, does
 * the opposite. The request button opens Add_Rights with a fixed mobile extra. Tapping the address
 * or the image opens directions to the address text after a one-second delay.
 */
package com.allenex.samorgold.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.samorgold.R;

public class ContactUS extends AppCompatActivity {
    TextView tv_address;
    ImageView locationimg;
    LinearLayout li_call;
    Button btn_permission;
    TextView tv_whtasapp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.contectus);

        tv_address = (TextView) findViewById(R.id.tv_address);
        locationimg = (ImageView) findViewById(R.id.locationimg);
        li_call = (LinearLayout) findViewById(R.id.li_call);
        btn_permission = (Button) findViewById(R.id.btnrequest);
        tv_whtasapp = (TextView) findViewById(R.id.whatsappno);
        int id = getIntent().getIntExtra("id", 0);
        if (id == 1) {
            locationimg.setVisibility(View.GONE);
            btn_permission.setVisibility(View.VISIBLE);
        } else {
            locationimg.setVisibility(View.VISIBLE);
            btn_permission.setVisibility(View.GONE);
        }
        btn_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ContactUS.this, Add_Rights.class);
                // Add_Rights reads this extra as the number the request is sent to.
                intent.putExtra("mobile","9876500000");
                startActivity(intent);
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Handler binds to the main thread's looper, so startActivity runs there after
                // the 1000 ms delay.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // daddr sets the destination to the displayed address text, and setPackage
                        // limits the intent to the Google Maps app.
                        Uri mapUrl = Uri.parse("http://maps.google.com/maps?daddr=" + tv_address.getText().toString());
                        Intent mapCall = new Intent(Intent.ACTION_VIEW, mapUrl);
                        mapCall.setPackage("com.google.android.apps.maps");
                        startActivity(mapCall);
                    }
                }, 1000);
            }
        });

        // Same action as tapping the address, offered from the image that is shown when id is not
        // 1.
        locationimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Uri mapUrl = Uri.parse("http://maps.google.com/maps?daddr=" + tv_address.getText().toString());
                        Intent mapCall = new Intent(Intent.ACTION_VIEW, mapUrl);
                        mapCall.setPackage("com.google.android.apps.maps");
                        startActivity(mapCall);
                    }
                }, 1000);
            }
        });

        TextView tv1 = (TextView) findViewById(R.id.tel1);
        TextView tv2 = (TextView) findViewById(R.id.tel2);
        // Linkify turns the phone numbers in each text into tel links, which open the dialer when
        // tapped.
        Linkify.addLinks(tv1, Linkify.PHONE_NUMBERS);
        tv1.setLinksClickable(true);
        Linkify.addLinks(tv2, Linkify.PHONE_NUMBERS);
        tv2.setLinksClickable(true);
    }
}
