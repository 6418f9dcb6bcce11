/*
 * Shows a splash layout, then opens JkyxActivity and finishes. From API 23 it first checks five
 * dangerous permissions and requests any that are missing; older devices skip this. mCanJump is a
 * two-step gate: the first next() only arms it, and a later next() or onResume while armed
 * performs the jump. onPause disarms it, so the move on waits for the activity to be resumed
 * again.
 */
package com.pelvavik.channel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

import com.pelvavik.channel.common.JkyxActivity;
import com.pelvavik.channel.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity{

    /**
     * Request code of the permissions request
     */
    private final static int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Save dangerous permissions which need be requested
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * False at start and after onPause; set to true by onResume and by a next() call that finds it
     * false.
     */
    private boolean mCanJump = false;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getlayout(getResources(), getPackageName(),"activity_splash"));
        // Runtime permissions exist only from API 23. On older devices next() arms the gate here
        // and the first onResume jumps.
        if (Build.VERSION.SDK_INT > 22) {
            checkAndRequestPermissions();
        } else {
            next();
        }
    }

    private void next() {
        // Worked order when all permissions are already held: onCreate calls next() and arms the
        // gate, then onResume finds it armed and calls next() again, which jumps.
        if (mCanJump) {
            toNextActivity();
        } else {
            mCanJump = true;
        }
    }

    private void toNextActivity() {
        startActivity(new Intent(SplashActivity.this, JkyxActivity.class));
        // Removes the splash so back navigation does not return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCanJump) {
            next();
        }
        // When the gate was not armed, the first onResume only arms it.
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If a permission result arrives while paused, it then only re-arms the gate, and the jump
        // waits for onResume.
        mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截能返回的手机按键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes these keys, so they do not leave the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void checkAndRequestPermissions() {
        // PHONE
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // WRITE SDCARD
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // LOCATION
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // SEND_SMS
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.SEND_SMS);
        }
        // READ_SMS
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_SMS);
        }

        // With nothing missing, next() runs at once during onCreate, before onResume.
        if (mNeedRequestPMSList.size() == 0) { // 权限都已经有了
            next();
        } else {//请求权限方法
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);//将List<String>转换为String[]
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // grantResults is not read, so the splash moves on whether the permissions were
            // granted or denied.
            next();
        }
    }

}
