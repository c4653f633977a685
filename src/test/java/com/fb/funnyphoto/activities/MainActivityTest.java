package com.fb.funnyphoto.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.fb.funnyphoto.R;
import com.fb.funnyphoto.utils.ImagePathHolder;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ShadowActivity shadow;
    private File memoji;

    @Before
    public void setUp() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        memoji = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "memoji");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadow = shadowOf(main);
    }

    private IntentForResult tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadow.getNextStartedActivityForResult();
    }

    private void writePhoto(Uri uri, int w, int h) throws Exception {
        try (OutputStream out = main.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private IntentForResult cropOf(Uri input) {
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(input, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        return crop;
    }

    private void cropAndEdit(Uri input) throws Exception {
        IntentForResult crop = cropOf(input);
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writePhoto(out, 200, 200);
        shadow.receiveResult(crop.intent, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        File saved = new File(ImagePathHolder.path);
        assertEquals(memoji, saved.getParentFile());
        assertTrue(saved.getName().matches("memoji\\d+tmp\\.jpg") && saved.length() > 0);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ImageView photo = (ImageView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cameraPhotoIsCroppedSavedAndEdited() throws Exception {
        IntentForResult camera = tap(R.id.top_holder);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(main.getString(R.string.authorities), shot.getAuthority());
        writePhoto(shot, 300, 200);
        shadow.receiveResult(camera.intent, RESULT_OK, null);
        cropAndEdit(shot);
    }

    @Test
    public void cancelledCameraOrCropErrorOpensNothing() throws Exception {
        IntentForResult camera = tap(R.id.top_holder);
        shadow.receiveResult(camera.intent, RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        shadow.receiveResult(camera.intent, RESULT_OK, null);
        IntentForResult crop = cropOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.clearNextStartedActivities();
        shadow.receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Exception()));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void galleryPhotoIsCroppedSavedAndEdited() throws Exception {
        IntentForResult picker = tap(R.id.bottom_holder);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri picked = Uri.fromFile(new File(main.getCacheDir(), "picked.jpg"));
        writePhoto(picked, 300, 200);
        shadow.receiveResult(picker.intent, RESULT_OK, new Intent().setData(picked));
        cropAndEdit(picked);
    }

    @Test
    public void collageShowsSavedPhotos() throws Exception {
        writePhoto(Uri.fromFile(new File(memoji, "memoji1tmp.jpg")), 50, 50);
        main.findViewById(R.id.step_number).performClick();
        Intent open = shadow.getNextStartedActivity();
        assertEquals(GallaryCollageActivity.class.getName(), open.getComponent().getClassName());
        GallaryCollageActivity collage = Robolectric.buildActivity(GallaryCollageActivity.class, open).setup().get();
        GridView grid = (GridView) ((ViewGroup) collage.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
    }

    @Test
    public void comingBackAnswersAgain() {
        assertNotNull(tap(R.id.top_holder));
        assertNull(tap(R.id.bottom_holder));
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(202, tap(R.id.bottom_holder).requestCode);
    }
}
