/*
 * Lets the user take a photo with the camera or pick one from the gallery, crops it with UCrop,
 * saves the crop as a JPEG in the public Pictures/memoji folder and opens EditActivity.
 * startGallery and startCamera first play an exit animation, and the gallery or camera intent
 * starts only when the bottom holder's animation ends. Results return through onActivityResult:
 * request 201 (camera) and 202 (gallery) both go to startCrop, and a UCrop.REQUEST_CROP result
 * goes to handleCroppedImage. handleCroppedImage stores the saved path in ImagePathHolder.path
 * before EditActivity starts. canAnimate blocks a second exit animation until onStart plays the
 * entrance again.
 */
package com.fb.funnyphoto.activities;

import android.UriBitmapLoader;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.funnyphoto.R;
import com.fb.funnyphoto.utils.ImagePathHolder;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    private TextView bottomHolder;
    private TextView topHolder;
    private TextView stepNumber;

    private Animation animation;

    private File memojiDir;

    /**
     * Set back to true by each entrance animation and cleared by the first exit animation, so
     * repeated taps while leaving don't restart the exit or launch a second intent.
     */
    private boolean canAnimate = true;
    /**
     * Shared folder for camera shots and crop output. memojiDir points to the same place, and
     * saveTempBitmap writes there.
     */
    private String memojiPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/memoji/";

    private Uri cameraUri;
    private Uri cameraFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainnew);

        topHolder = findViewById(R.id.top_holder);
        bottomHolder = findViewById(R.id.bottom_holder);
        stepNumber = findViewById(R.id.step_number);
        // Must run before saveTempBitmap, which reads memojiDir and would fail on a null field.
        createMemojiDir();

        // The step number opens GallaryCollageActivity at once, with no exit animation and no
        // canAnimate check.
        stepNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,GallaryCollageActivity.class);
                startActivity(intent);
            }
        });
        
    }

    @Override
    protected void onStart() {
        // Disabling the window transition leaves only the view animations visible when the screen
        // appears or leaves.
        overridePendingTransition(0, 0);
        playEntranceAnimation();
        super.onStart();
    }

    @Override
    protected void onStop() {
        overridePendingTransition(0, 0);
        super.onStop();
    }

    private void playEntranceAnimation() {
        // Re-arms the exit animation each time the screen becomes visible again, such as after
        // returning from the camera, the crop screen or EditActivity.
        canAnimate = true;
        animation = AnimationUtils.loadAnimation(this, R.anim.holder_top);
        topHolder.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.holder_bottom);
        bottomHolder.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.step_number);
        stepNumber.startAnimation(animation);
    }

    private void startExitAnimation(final String action) {
        if (canAnimate) {
            canAnimate = false;

            animation = AnimationUtils.loadAnimation(this, R.anim.step_number_back);
            stepNumber.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(this, R.anim.holder_top_back);
            topHolder.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(this, R.anim.holder_bottom_back);
            bottomHolder.startAnimation(animation);

            // The listener is attached only to the last animation loaded, the bottom holder's, so
            // its end decides when the action runs. Any action other than the two matched below,
            // such as "finish", opens nothing.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (action.equalsIgnoreCase("openGallery")) {
                        openGallery();
                    } else if (action.equalsIgnoreCase("openCamera")) {
                        openCamera();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void openCamera() {
        // The file name is the current time in milliseconds. mkdirs also creates any missing
        // parent folders.
        File file = new File(memojiPath, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, getString(R.string.authorities), file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraFileUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
        }
        // If no app handles image capture, a short toast is shown instead of crashing.
        try {
            startActivityForResult(intent, 201);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "摄像头未准备好", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCroppedImage(Uri uri) {
        // EditActivity starts only if the bitmap was written. This writes a second JPEG next to
        // the crop output, in memojiDir.
        Bitmap bitmap = UriBitmapLoader.loadBitmap(this, uri);
        if (saveTempBitmap(bitmap))
            startActivity(new Intent(this, EditActivity.class));
    }

    private void openGallery() {
        Intent openGallery = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openGallery.setDataAndType
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 202 is how onActivityResult tells a gallery pick from a camera shot (201)
        // and a crop (UCrop.REQUEST_CROP).
        startActivityForResult(openGallery, 202);
    }

    public void startGallery(View view) {
        startExitAnimation("openGallery");
    }

    public void startCamera(View view) {
        startExitAnimation("openCamera");
    }

    @Override
    public void onBackPressed() {
        // No branch in the listener matches "finish", so this only starts the exit animation while
        // super.onBackPressed leaves straight away.
        startExitAnimation("finish");
        super.onBackPressed();
    }

    public void createMemojiDir() {
        memojiDir = new File(memojiPath);
        // mkdir creates only the last folder, unlike the mkdirs used in openCamera.
        if (!memojiDir.exists())
            memojiDir.mkdir();
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 in memory, then writes it to a new timestamped
     * file. If writing fails, the stack trace is printed, ImagePathHolder.path keeps its old
     * value and false is returned.
     */
    public boolean saveTempBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // For example, a millisecond time of 12345 gives memoji12345tmp.jpg.
        String fname = "memoji" + System.currentTimeMillis() + "tmp.jpg";
        File file = new File(memojiDir.getAbsolutePath(), fname);

        try {
            file.createNewFile();
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(bytes.toByteArray());
            }
            ImagePathHolder.path = file.getPath();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startCrop(Uri uri) {
        // The crop screen hides its bottom controls, allows a free-form crop frame and saves JPEG
        // at quality 100.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        // The frame starts square, but free-style cropping lets the user resize it. The output
        // goes to a new timestamped file in memojiPath, and UCrop reports back to this activity's
        // onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(uri,
                Uri.fromFile(new File(memojiPath, System.currentTimeMillis() + ".jpg"))).
                withAspectRatio(1f, 1f).withOptions(options).start(MainActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201: camera capture
        if (requestCode == 201 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startCrop(cameraUri);
            } else {
                startCrop(cameraFileUri);
            }
        }
        if (data != null) {
            // 202: gallery pick
            if (requestCode == 202) {
                Log.i("WebActivity", "onActivityResult: " + data.getData());
                startCrop(data.getData());
            }
            // A UCrop error ends handling without opening anything.
            if (resultCode == UCrop.RESULT_ERROR) {
                return;
            }
            // A successful crop gives its output file URI through UCrop.getOutput, which
            // handleCroppedImage then decodes and saves again.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                switch (requestCode) {
                    case UCrop.REQUEST_CROP:
                        Uri uri = UCrop.getOutput(data);
                        Log.i("WebActivity", "onActivityResult: " + uri);
                        handleCroppedImage(uri);
                }
            }
        }
    }
}
