package com.valtavel.hexeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.General.Util;
import com.valtavel.hexeditor.R;

/**
 * The launcher screen: one button browses the file system, the other opens a file through the
 * document picker.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        findViewById(R.id.btnbrowse).setOnClickListener(this);
        findViewById(R.id.btnopenfile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnbrowse:
                // Without the storage permission this only asks for it; the user taps again once
                // it is granted.
                if (Util.checkExternal_writePermission(mContext)) {
                    startActivity(new Intent(mContext, DirectoryActivity.class));
                }
                break;
            case R.id.btnopenfile:
                // Started with no path, the screen opens the document picker.
                startActivity(new Intent(mContext, DisplayFileToHexAboveJBActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.STORAGE_REQUEST_W_permission) {
            Util.HandleRquest_W_external(grantResults, mContext);
        }
    }
}
