/*
 * Holds the parts of the avatar crop screen, which a controller creates with the factory methods
 * here and stores in the public fields, and turns the two button taps into Callback calls.
 * loadBitmap decodes the picked photo at a reduced size. On save, saveCropped takes the centred
 * square from mCropImageView and writes it as JPEG to mOutputPath, and uploadAvatar is called only
 * after a successful write.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The avatar crop page. The controller builds its parts (photo, uploading row, mask, buttons);
 * "save" writes the cropped square to mOutputPath and asks for the upload, "cancel" closes.
 */
public class AvatarCropView extends RelativeLayout implements View.OnClickListener {
    /**
     * Button kinds stored as each button's tag; onClick compares the tag with BUTTON_SAVE and
     * handles any other tag as cancel.
     */
    static final int BUTTON_CANCEL = 0;
    static final int BUTTON_SAVE = 1;
    /**
     * Longest side, in pixels, that loadBitmap aims for when it picks a sample size.
     */
    static final int MAX_SIDE = 1024;

    public final Context mContext;
    public AvatarUploadWindow.Callback mCallback;
    public Uri mSourceUri;
    public String mOutputPath;
    public Bitmap mBitmap;
    public CropImageView mCropImageView;
    public RelativeLayout mUploadingLayout;
    public RotateView mRotateView;
    public TextView mUploadingText;
    public ImageView mMaskView;
    public LinearLayout mButtonBar;
    public View mCancelButton;
    public View mSaveButton;
    /**
     * Button bar 48dp and uploading row 40dp, converted to pixels once from the context's display
     * metrics.
     */
    public final int mButtonBarHeight;
    public final int mUploadingHeight;

    public AvatarCropView(Context context) {
        super(context);
        mContext = context;
        mButtonBarHeight = dp(context, 48);
        mUploadingHeight = dp(context, 40);
    }

    /**
     * Converts dp to pixels and truncates the result; for example, 48dp at density 2.0 gives 96.
     */
    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Decodes the photo, scaled down so its longer side stays near MAX_SIDE. */
    public Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels; the real decode opens a
            // new stream because this one has already been read.
            bounds.inJustDecodeBounds = true;
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // Doubles the sample until the longer side divided by it is at most MAX_SIDE. For
            // 3000x2000, 3000 and 1500 are too big, so the sample is 4 and the decode gives about
            // 750x500. If the bounds could not be read, the sizes are negative and the sample
            // stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = mContext.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure to open or decode the photo returns null instead of throwing.
            return null;
        }
    }

    public View createButton(String text, int id) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // View ids are 11 for save and 10 for any other button; the tag, not the id, decides what
        // a tap does.
        button.setId(id == BUTTON_SAVE ? 11 : 10);
        button.setTag(id);
        button.setOnClickListener(this);
        return button;
    }

    public LinearLayout.LayoutParams createButtonParams() {
        // Zero width with weight 1 and full height, so the buttons share the bar equally.
        return new LinearLayout.LayoutParams(0, -1, 1.0f);
    }

    public static RelativeLayout.LayoutParams createCropImageParams() {
        return new RelativeLayout.LayoutParams(-1, -1);
    }

    public static RelativeLayout.LayoutParams createMaskParams() {
        return new RelativeLayout.LayoutParams(-1, -1);
    }

    public static RelativeLayout.LayoutParams createRotateViewParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    public static RelativeLayout.LayoutParams createUploadingTextParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // Puts the uploading text to the right of the sibling with view id 2, centred vertically.
        params.addRule(RelativeLayout.RIGHT_OF, 2);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    public void onThemeChanged() {
        // The colours are fixed rather than read from a theme: a black page, a dark grey button
        // bar and white uploading text; parts that are still null are skipped.
        setBackgroundColor(Color.BLACK);
        if (mButtonBar != null) {
            mButtonBar.setBackgroundColor(Color.DKGRAY);
        }
        if (mUploadingText != null) {
            mUploadingText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps on either button do nothing.
        if (mCallback == null) {
            return;
        }
        if (Integer.valueOf(BUTTON_SAVE).equals(v.getTag())) {
            // The upload is requested only if the crop was written; a failed write leaves the
            // window open and calls nothing.
            if (saveCropped()) {
                mCallback.uploadAvatar(mOutputPath);
            }
        } else {
            mCallback.closeWindow();
        }
    }

    /** Writes the cropped square as JPEG to mOutputPath. */
    boolean saveCropped() {
        Bitmap cropped = mCropImageView == null ? null : mCropImageView.getCroppedBitmap();
        // Returns false when there is no crop view, no photo in it, or no output path.
        if (cropped == null || mOutputPath == null) {
            return false;
        }
        try {
            File file = new File(mOutputPath);
            File dir = file.getParentFile();
            // Creates any missing parent directories before the file is opened.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; any I/O failure makes the method return false.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
