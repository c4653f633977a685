/*
 * Shows an animated splash screen, then makes sure storage and camera permissions are held before
 * opening MainActivity. The logo animations play only on first creation. Three seconds after every
 * onCreate the exit animations run, and when the last one (on proText) ends, checkPermission is
 * called. checkPermission either opens MainActivity and finishes, or asks for the permissions
 * through EasyPermissions with request code 123. Because of @AfterPermissionGranted(123),
 * EasyPermissions calls it again once all are granted.
 */
package com.fb.funnyphoto.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.funnyphoto.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    private ImageView logoImage;
    private TextView trackText;
    private TextView proText;

    private Animation animation;
    /**
     * All three are requested together, and hasPermissions is true only when every one is granted.
     */
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        logoImage = findViewById(R.id.logo_img);
        trackText = findViewById(R.id.track_txt);
        proText = findViewById(R.id.pro_txt);

        // After a recreation, such as a rotation, the entrance animations are skipped, but the
        // delayed exit below is still scheduled.
        if (savedInstanceState == null) {
            playLogoAnimations();
        }

        // Runs 3000 ms after this onCreate. A recreated activity schedules its own run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playExitAnimations();
            }
        }, 3000);
    }

    private void playLogoAnimations() {

        animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation);
        logoImage.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.app_name_animation);
        trackText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.pro_animation);
        proText.startAnimation(animation);
    }

    private void playExitAnimations() {

        animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation_back);
        logoImage.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.app_name_animation_back);
        trackText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.pro_animation_back);
        proText.startAnimation(animation);

        // Only the proText animation carries the listener, so the permission check waits for that
        // one to end.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkPermission();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        // Finishing removes the splash, so pressing back in MainActivity does not return here.
        finish();
    }

    /**
     * The empty body ignores back presses while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);
    }
    
    /**
     * 123 must match the code passed to requestPermissions, so that EasyPermissions re-invokes
     * this method when all permissions are granted.
     */
    @AfterPermissionGranted(123)
    public void checkPermission(){
        if (hasPermissions()){
            openMainActivity();
        }else {
            EasyPermissions.requestPermissions(this, "Need read/write sdcard permission to work.",
                    123, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the granted or denied callbacks below
        // and the annotated checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only logs. Moving on is left to the annotated checkPermission.
        Log.d("SplashActivity", "onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Log.d("SplashActivity", "onPermissionsDenied:" + requestCode + ":" + list.size());
        // If any permission is permanently denied, the user is sent to the app settings dialog.
        // Otherwise nothing further happens here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d("SplashActivity", "onRationaleAccepted:" + requestCode);
        // Runs the check again, which either opens MainActivity or requests the permissions once
        // more.
        checkPermission();
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d("SplashActivity", "onRationaleDenied:" + requestCode);
        // Closes the splash without ever reaching MainActivity.
        finish();
    }
}
