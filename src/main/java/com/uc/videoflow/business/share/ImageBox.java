/*
 * A frame holding an attached picture, decoded from a file, with a small remove button over it.
 * hasImage tracks whether a bitmap is shown. loadImage sets it from the decode result, the remove
 * button clears it, and setRemoveButtonVisible shows the button only while it is true.
 */
package com.uc.videoflow.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** The picture attached to a share in the edit panel, with a button to remove it. */
public class ImageBox extends FrameLayout implements View.OnClickListener {
    public final ImageView shareImageView;
    final TextView removeButton;
    public boolean hasImage;
    String imagePath;

    public ImageBox(Context context) {
        super(context);
        shareImageView = new ImageView(context);
        addView(shareImageView, new LayoutParams(-1, -1));
        removeButton = new TextView(context);
        removeButton.setText("x");
        removeButton.setOnClickListener(this);
        addView(removeButton, new LayoutParams(-2, -2));
    }

    /** Shows the picture at path; a missing file leaves the box empty. */
    public void loadImage(String path, boolean scaleDown) {
        imagePath = path;
        Bitmap bitmap = null;
        if (path != null && new File(path).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, so a 4000 × 3000
            // file gives a 1000 × 750 bitmap.
            options.inSampleSize = scaleDown ? 4 : 1;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        // A failed decode leaves hasImage false while imagePath still holds the path.
        hasImage = bitmap != null;
        // A null bitmap clears any earlier picture.
        shareImageView.setImageBitmap(bitmap);
    }

    public void setRemoveButtonVisible(boolean visible) {
        // With no picture, the button stays hidden even when visible is true.
        removeButton.setVisibility(visible && hasImage ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Removal resets the state that loadImage sets, leaving the box as if nothing had been
        // loaded.
        hasImage = false;
        imagePath = null;
        shareImageView.setImageBitmap(null);
        removeButton.setVisibility(GONE);
    }
}
