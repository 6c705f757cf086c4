/*
 * Shows a secure, full-screen, portrait screen through which the user asks for access rights. The
 * request button opens Add_Rights with the number shown in the mobile field, and the refresh
 * button returns to HomePage, clearing the activities above it, and finishes this screen.
 */
package com.allenex.samorgold.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.samorgold.R;

public class Rights_Request extends AppCompatActivity{
    TextView tv_name;
    TextView tv_address;
    TextView tv_mobile;
    Button btn_request,btn_refresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation follows the sensor but stays in portrait, upright or upside down.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.rights_request);

        tv_name = findViewById(R.id.name);
        tv_address = findViewById(R.id.address);
        tv_mobile = findViewById(R.id.mobile);
        btn_request = findViewById(R.id.requestpermission);
        btn_refresh = findViewById(R.id.refresh);

        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             Intent  i = new Intent(Rights_Request.this,Add_Rights.class);
             // The number is read from the view at click time, so it carries whatever the field
             // shows then.
             i.putExtra("mobile",tv_mobile.getText().toString());
             startActivity(i);
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Rights_Request.this,HomePage.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a HomePage already in the back stack and finishes
                // everything above it; finish() then ends this screen as well.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }
}
