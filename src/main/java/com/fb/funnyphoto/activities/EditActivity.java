package com.fb.funnyphoto.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.fb.funnyphoto.utils.ImagePathHolder;

/**
 * Shows the photo that MainActivity saved last.
 */
public class EditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setImageBitmap(BitmapFactory.decodeFile(ImagePathHolder.path));
        setContentView(photo);
    }

}
