/*
 * Lets the user crop a picture, given as a file path in the EXTRA_PRE_CHOOSE_PIC intent extra,
 * before handing it to StickerEditorActivity. onCreate decodes the file subsampled near screen
 * size, scales it down to fit the screen when larger, applies the EXIF rotation, and wires eleven
 * option layouts whose integer tags route clicks through optionClickListener to mirroring,
 * rotation or a crop mode. The confirm button goes through ConfirmClickListener, whose callback
 * runs SaveImageTask: it flips the result when mirrored is set, writes it as JPEG to outputPath
 * via saveBitmap, then opens the editor with that path and finishes this screen.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalor.editor.decorate.StickerUtils;
import com.isseiaoki.simplecropview.CropImageView;
import com.evlalor.sticker.App;
import com.evlalor.sticker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {
    public CropImageView cropImageView;
    /**
     * The decoded, screen-fitted and EXIF-rotated photo the crop view shows; recycled in
     * onDestroy.
     */
    public Bitmap bitmap;
    public Typeface typeface;
    /**
     * Set at the end of onCreate from getExternalFilesDir("project/path"); ConfirmClickListener
     * crops to it, saveBitmap writes to it, and the editor receives it as ThePicReturnId.
     */
    public String outputPath;
    public int selectedOption;
    /**
     * The mirror option only flips the view through its scaleX, so SaveImageTask reads this flag
     * to apply the same horizontal flip to the bitmap it saves.
     */
    public boolean mirrored;
    public LinearLayout mirrorLayout;
    public TextView mirrorTextView;
    public LinearLayout rotateLayout;
    public TextView rotateTextView;
    public LinearLayout customLayout;
    public ImageView customImageView;
    public TextView customTextView;
    public LinearLayout ratio11Layout;
    public ImageView ratio11ImageView;
    public TextView ratio11TextView;
    public LinearLayout ratio23Layout;
    public ImageView ratio23ImageView;
    public TextView ratio23TextView;
    public LinearLayout ratio32Layout;
    public ImageView ratio32ImageView;
    public TextView ratio32TextView;
    public LinearLayout ratio34Layout;
    public ImageView ratio34ImageView;
    public TextView ratio34TextView;
    public LinearLayout ratio43Layout;
    public ImageView ratio43ImageView;
    public TextView ratio43TextView;
    public LinearLayout ratio916Layout;
    public ImageView ratio916ImageView;
    public TextView ratio916TextView;
    public LinearLayout ratio169Layout;
    public ImageView ratio169ImageView;
    public TextView ratio169TextView;
    public LinearLayout originalLayout;
    public ImageView originalImageView;
    public TextView originalTextView;
    public ImageButton cancelButton;
    public ImageButton confirmButton;
    /**
     * Created on first use by SaveImageTask.onPreExecute and reused by later saves.
     */
    public Dialog loadingDialog;
    /**
     * Dispatches on the tag each option layout got in onCreate: 1 toggles mirroring, 2 rotates by
     * 90 degrees, and 3 to 11 each set a crop mode and move the highlight to that option. Mirror
     * and rotate leave the current highlight as it is, and a tag outside 1 to 11 matches no case.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the option id set in onCreate
            int btnType = Integer.parseInt(v.getTag().toString());
            selectedOption = btnType;
            switch(btnType) {
                case 1:
                    mirrored = !mirrored;
                    // Negating scaleX flips the view horizontally; a second click negates it back,
                    // in step with the toggle of mirrored.
                    float scaleX = cropImageView.getScaleX() * -1.0F;
                    cropImageView.setScaleX(scaleX);
                    break;
                case 2:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case 3:
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    clearSelections();
                    customImageView.setSelected(true);
                    // The same highlight value is used by every crop-mode option; clearSelections
                    // resets labels to -9474193.
                    customTextView.setTextColor(-13938945);
                    break;
                case 4:
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    clearSelections();
                    ratio11ImageView.setSelected(true);
                    ratio11TextView.setTextColor(-13938945);
                    break;
                case 5:
                    cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
                    // CUSTOM mode takes its ratio from setCustomRatio as X then Y, so this frame
                    // is 2 wide by 3 tall; option 6 swaps the numbers.
                    cropImageView.setCustomRatio(2, 3);
                    clearSelections();
                    ratio23ImageView.setSelected(true);
                    ratio23TextView.setTextColor(-13938945);
                    break;
                case 6:
                    cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
                    cropImageView.setCustomRatio(3, 2);
                    clearSelections();
                    ratio32ImageView.setSelected(true);
                    ratio32TextView.setTextColor(-13938945);
                    break;
                case 7:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    clearSelections();
                    ratio34ImageView.setSelected(true);
                    ratio34TextView.setTextColor(-13938945);
                    break;
                case 8:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    clearSelections();
                    ratio43ImageView.setSelected(true);
                    ratio43TextView.setTextColor(-13938945);
                    break;
                case 9:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    clearSelections();
                    ratio916ImageView.setSelected(true);
                    ratio916TextView.setTextColor(-13938945);
                    break;
                case 10:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    clearSelections();
                    ratio169ImageView.setSelected(true);
                    ratio169TextView.setTextColor(-13938945);
                    break;
                case 11:
                    // Option 11 makes the frame follow the image's own aspect ratio.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    clearSelections();
                    originalImageView.setSelected(true);
                    originalTextView.setTextColor(-13938945);
            }

        }
    };

    /**
     * Decodes the file with an integer inSampleSize chosen from its longer side. The first decode
     * only reads the dimensions. Landscape images are compared with the screen width, all others
     * (square included) with the screen height. Example: 4000x3000 on a 1080-wide screen gives
     * 4000 / 1080 = 3; the decoder rounds a non-power-of-two sample size down, so the result is
     * 2000x1500 and can still exceed the screen, which onCreate then scales down further.
     */
    public final Bitmap loadScaledBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int screenwidth = display.getWidth();
        int screenHeight = display.getHeight();
        opts.inSampleSize = 1;
        if(width > height) {
            if(width > screenwidth) {
                // Integer division: a 1500-wide image on a 1080-wide screen gives 1, so it decodes
                // at full size.
                opts.inSampleSize = width / screenwidth;
            }
        } else if(height > screenHeight) {
            opts.inSampleSize = height / screenHeight;
        }

        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the bitmap must be ready before the crop view gets it, and outputPath is set
     * last, after the confirm listener, since no click can arrive before onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pretreat);

        try {
            Intent intent = this.getIntent();
            // A missing or undecodable path leaves rawBitmap null, so the getWidth call below
            // throws and control reaches the catch with bitmap still null.
            String path = intent.getStringExtra("EXTRA_PRE_CHOOSE_PIC");
            Bitmap rawBitmap = this.loadScaledBitmap(path);
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Only images larger than the screen on either axis are scaled. The scale keeps the
            // aspect ratio using the smaller of the two ratios. For example, with a 1080x1920
            // screen and a 2160x1620 bitmap, the width ratio is 0.5 and the height ratio is about
            // 1.185. The width ratio wins, giving 1080x810, so both sides fit the screen.
            if(rawBitmap.getWidth() > screenWidth || rawBitmap.getHeight() > screenHeight) {
                float widthRatio = screenWidth * 1.0F / rawBitmap.getWidth();
                float heightRatio = screenHeight * 1.0F / rawBitmap.getHeight();
                if(widthRatio <= heightRatio) {
                    // The cast truncates, so a fractional scaled height loses part of a pixel.
                    this.bitmap = Bitmap.createScaledBitmap(rawBitmap, screenWidth, (int)(rawBitmap.getHeight() * widthRatio), true);
                } else {
                    this.bitmap = Bitmap.createScaledBitmap(rawBitmap, (int)(rawBitmap.getWidth() * heightRatio), screenHeight, true);
                }
            } else {
                this.bitmap = rawBitmap;
            }

            // BitmapFactory does not apply EXIF orientation, so it is read from the original file.
            // Orientations other than the three pure rotations, including mirrored ones and -1
            // when the tag is absent, leave degrees at 0.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int degrees = 0;
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }

            if(degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // For 90 or 270 degrees width and height swap, so the 1080x810 bitmap from the
                // example above becomes 810x1080.
                this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No photo to crop: the screen closes instead of showing nothing
            if(this.bitmap == null) {
                this.finish();
            }
        }

        this.cropImageView = this.findViewById(R.id.cropIvPic);
        this.cropImageView.setImageBitmap(this.bitmap);
        this.cropImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.cropImageView.setAdjustViewBounds(true);
        String fontName = "coves_bold_0.otf";
        // Loaded once from assets and shared by all option labels.
        this.typeface = Typeface.createFromAsset(this.getAssets(), fontName);
        this.mirrored = false;
        this.mirrorLayout = this.findViewById(R.id.layout_mirror);
        // Tags 1 to 11 set here are what optionClickListener parses; a layout and its switch case
        // must keep the same number.
        this.mirrorLayout.setTag(Integer.valueOf(1));
        this.mirrorLayout.setOnClickListener(this.optionClickListener);
        this.mirrorTextView = this.findViewById(R.id.tv_mirror);
        this.mirrorTextView.setTypeface(this.typeface);
        this.rotateLayout = this.findViewById(R.id.layout_rotate);
        this.rotateLayout.setTag(Integer.valueOf(2));
        this.rotateLayout.setOnClickListener(this.optionClickListener);
        this.rotateTextView = this.findViewById(R.id.tv_rotate);
        this.rotateTextView.setTypeface(this.typeface);
        this.customLayout = this.findViewById(R.id.layout_custom);
        this.customLayout.setTag(Integer.valueOf(3));
        this.customLayout.setOnClickListener(this.optionClickListener);
        this.customImageView = this.findViewById(R.id.iv_custom);
        this.customTextView = this.findViewById(R.id.tv_custom);
        this.customTextView.setTypeface(this.typeface);
        this.ratio11Layout = this.findViewById(R.id.layout11);
        this.ratio11Layout.setTag(Integer.valueOf(4));
        this.ratio11Layout.setOnClickListener(this.optionClickListener);
        this.ratio11ImageView = this.findViewById(R.id.iv11);
        this.ratio11TextView = this.findViewById(R.id.tv11);
        this.ratio11TextView.setTypeface(this.typeface);
        this.ratio23Layout = this.findViewById(R.id.layout23);
        this.ratio23Layout.setTag(Integer.valueOf(5));
        this.ratio23Layout.setOnClickListener(this.optionClickListener);
        this.ratio23ImageView = this.findViewById(R.id.iv23);
        this.ratio23TextView = this.findViewById(R.id.tv23);
        this.ratio23TextView.setTypeface(this.typeface);
        this.ratio32Layout = this.findViewById(R.id.layout32);
        this.ratio32Layout.setTag(Integer.valueOf(6));
        this.ratio32Layout.setOnClickListener(this.optionClickListener);
        this.ratio32ImageView = this.findViewById(R.id.iv32);
        this.ratio32TextView = this.findViewById(R.id.tv32);
        this.ratio32TextView.setTypeface(this.typeface);
        this.ratio34Layout = this.findViewById(R.id.layout34);
        this.ratio34Layout.setTag(Integer.valueOf(7));
        this.ratio34Layout.setOnClickListener(this.optionClickListener);
        this.ratio34ImageView = this.findViewById(R.id.iv34);
        this.ratio34TextView = this.findViewById(R.id.tv34);
        this.ratio34TextView.setTypeface(this.typeface);
        this.ratio43Layout = this.findViewById(R.id.layout43);
        this.ratio43Layout.setTag(Integer.valueOf(8));
        this.ratio43Layout.setOnClickListener(this.optionClickListener);
        this.ratio43ImageView = this.findViewById(R.id.iv43);
        this.ratio43TextView = this.findViewById(R.id.tv43);
        this.ratio43TextView.setTypeface(this.typeface);
        this.ratio916Layout = this.findViewById(R.id.layout916);
        this.ratio916Layout.setTag(Integer.valueOf(9));
        this.ratio916Layout.setOnClickListener(this.optionClickListener);
        this.ratio916ImageView = this.findViewById(R.id.iv916);
        this.ratio916TextView = this.findViewById(R.id.tv916);
        this.ratio916TextView.setTypeface(this.typeface);
        this.ratio169Layout = this.findViewById(R.id.layout169);
        this.ratio169Layout.setTag(Integer.valueOf(10));
        this.ratio169Layout.setOnClickListener(this.optionClickListener);
        this.ratio169ImageView = this.findViewById(R.id.iv169);
        this.ratio169TextView = this.findViewById(R.id.tv169);
        this.ratio169TextView.setTypeface(this.typeface);
        this.originalLayout = this.findViewById(R.id.layoutOri);
        this.originalLayout.setTag(Integer.valueOf(11));
        this.originalLayout.setOnClickListener(this.optionClickListener);
        this.originalImageView = this.findViewById(R.id.ivOri);
        this.originalTextView = this.findViewById(R.id.tvOri);
        this.originalTextView.setTypeface(this.typeface);
        // Starts in free crop mode with the custom option highlighted, the same state option 3
        // produces.
        this.clearSelections();
        this.customImageView.setSelected(true);
        this.customTextView.setTextColor(-13938945);
        this.cropImageView.setCropMode(CropImageView.CropMode.FREE);
        this.cancelButton = this.findViewById(R.id.btnCancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImageActivity.this.finish();
            }
        });
        this.confirmButton = this.findViewById(R.id.btnConfirm);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // App.onCreate runs before any activity is created, so App.instance is already set here.
        File outputDir = App.instance.getExternalFilesDir("project/path");
        this.outputPath = outputDir.getAbsolutePath();
    }

    /**
     * Detaches the bitmap from the view before recycling it, so the view is not left holding a
     * recycled bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cropImageView.setImageBitmap(null);
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }

    /**
     * Resets all nine crop-mode options to unselected with the plain label colour; callers then
     * highlight one. Mirror and rotate have no selected state and are not touched.
     */
    public final void clearSelections() {
        this.customImageView.setSelected(false);
        this.ratio11ImageView.setSelected(false);
        this.ratio23ImageView.setSelected(false);
        this.ratio32ImageView.setSelected(false);
        this.ratio34ImageView.setSelected(false);
        this.ratio43ImageView.setSelected(false);
        this.ratio916ImageView.setSelected(false);
        this.ratio169ImageView.setSelected(false);
        this.originalImageView.setSelected(false);
        this.customTextView.setTextColor(-9474193);
        this.ratio11TextView.setTextColor(-9474193);
        this.ratio23TextView.setTextColor(-9474193);
        this.ratio32TextView.setTextColor(-9474193);
        this.ratio34TextView.setTextColor(-9474193);
        this.ratio43TextView.setTextColor(-9474193);
        this.ratio916TextView.setTextColor(-9474193);
        this.ratio169TextView.setTextColor(-9474193);
        this.originalTextView.setTextColor(-9474193);
    }

    /**
     * Runs on the crop view's executor with the cropped bitmap. onPreExecute shows it and a
     * loading dialog on the UI thread, doInBackground writes it to outputPath, and onPostExecute
     * opens the editor. A write failure cancels the task, so onCancelled runs instead of
     * onPostExecute and only dismisses the dialog.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public SaveImageTask(Bitmap b) {
            this.bitmap = b;
        }

        @Override
        public Void doInBackground(Void... v) {
            try {
                // Reads the activity's flag when the task runs, so mirror clicks made before
                // confirming are included.
                if(mirrored) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1.0F, 1.0F);
                    // The flipped copy is recycled after saving. The source bitmap passed in is
                    // shown by the view until the activity is destroyed, so no branch recycles it.
                    Bitmap flippedBitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, false);
                    CropImageActivity.this.saveBitmap(flippedBitmap);
                    if(flippedBitmap != null && !flippedBitmap.isRecycled()) {
                        flippedBitmap.recycle();
                    }
                } else {
                    CropImageActivity.this.saveBitmap(this.bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The editor is not opened on a file that holds no saved image
                this.cancel(false);
            }

            return null;
        }

        @Override
        public void onCancelled() {
            // The dialog was created and shown in onPreExecute, which always runs first, so it is
            // set here.
            loadingDialog.dismiss();
        }

        @Override
        public void onPostExecute(Void result) {
            // Finishing right after starting the editor removes this screen from the back stack,
            // so Back from the editor does not return to cropping.
            Intent intent = new Intent(CropImageActivity.this, StickerEditorActivity.class);
            intent.putExtra("ThePicReturnId", outputPath);
            CropImageActivity.this.startActivity(intent);
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            CropImageActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the cropped result in place of the full photo while saving runs.
            CropImageActivity.this.cropImageView.setImageBitmap(this.bitmap);
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // A dialog left showing from an earlier save was dismissed above; the same instance is
            // reused rather than stacking a second one.
            if(loadingDialog == null) {
                loadingDialog = StickerUtils.createLoadingDialog(CropImageActivity.this);
            }

            loadingDialog.show();
        }
    }

    /**
     * Deletes any existing file at outputPath, then writes b as JPEG at quality 100. An
     * IOException from opening or writing the stream propagates to SaveImageTask, which cancels
     * itself.
     */
    public void saveBitmap(Bitmap b) throws IOException {
        File f = new File(this.outputPath);
        if(f.exists()) {
            f.delete();
        }

        FileOutputStream fos = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
    }
}
