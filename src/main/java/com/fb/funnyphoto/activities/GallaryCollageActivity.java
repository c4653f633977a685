package com.fb.funnyphoto.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photos saved in the memoji folder as a grid.
 */
public class GallaryCollageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File memojiDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "memoji");
        File[] photos = memojiDir.listFiles();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, photos == null ? new File[0] : photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView photo = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                photo.setAdjustViewBounds(true);
                photo.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return photo;
            }
        });
        setContentView(grid);
    }

}
