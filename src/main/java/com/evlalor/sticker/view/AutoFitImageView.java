/*
 * Scales the view's measured width and/or height by a screen factor. The factor is the screen's
 * size in dp divided by a 360x640 dp reference, optionally clamped between XML-set minimum and
 * maximum ratios. The constructor reads the styleable attributes first and then derives both
 * ratios, because clamping depends on those attributes. onMeasure applies the ratios only to axes
 * measured EXACTLY: fitMode 1 or 2 scales one axis and keeps the allowed aspect ratio, while any
 * other mode scales each axis on its own flag.
 */
package com.evlalor.sticker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.evlalor.sticker.R;

public class AutoFitImageView extends AppCompatImageView {

    public float widthRatio;
    public float heightRatio;
    public float maxRatio;
    public float minRatio;

    public boolean fitWidth;  //for fit normal
    public boolean fitHeight;  //for fit normal

    public int fitMode = 0;  // 0 >>  FIT_NORMAL,  1 >> FIT_WIDTH,  2 >> FIT_HEIGHT

    public AutoFitImageView(Context context) {
        this(context, null);
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView);
        fitWidth = ta.getBoolean(R.styleable.AutoFitImageView_fitWidth,false);
        fitHeight = ta.getBoolean(R.styleable.AutoFitImageView_fitHeight,false);
        fitMode = ta.getInt(R.styleable.AutoFitImageView_fitMode,0);
        maxRatio = ta.getFloat(R.styleable.AutoFitImageView_maxRatio,0.0f);
        minRatio = ta.getFloat(R.styleable.AutoFitImageView_minRatio,0.0f);
        ta.recycle();
        // ratios relative to a 360x640 dp reference screen
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts pixels to dp and divides by the reference width; e.g. 1080 px at density 3
        // gives 360 dp, so (360 + 0.5) / 360 ≈ 1.0014.
        widthRatio = ((dm.widthPixels/dm.density)+0.5f)/360;
        // Must run after the attribute reads above because clampRatio reads maxRatio and minRatio;
        // with both left at 0 the ratio passes through unchanged.
        widthRatio = clampRatio(widthRatio);
        heightRatio = ((dm.heightPixels/dm.density)+0.5f)/640;
        heightRatio = clampRatio(heightRatio);
    }

    /**
     * Each bound applies only when it is positive and maxRatio >= minRatio; e.g. max 1.2, min 0.8
     * turns 1.5 into 1.2 and 0.5 into 0.8. A lone maxRatio works, but a lone minRatio (max 0)
     * fails the max >= min test and is ignored.
     */
    public final float clampRatio(float value) {
        float ratio =value;
        if (maxRatio > 0 && maxRatio >= minRatio){
            ratio = Math.min(ratio,maxRatio);
        }
        if (minRatio > 0 && maxRatio >= minRatio){
            ratio = Math.max(ratio,minRatio);
        }
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // Width is scaled and height follows the allowed aspect ratio; e.g. allowed 300x200 with
        // widthRatio 1.1 gives width 330 and height 330 * 200 / 300 = 220.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 1) {
            width = (int) (widthRatio * widthAllowed);
            height = (int) (( width * ((float) heightAllowed / 1 / widthAllowed)));
        }
        else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 2) {
            height = (int)(heightRatio * heightAllowed);
            width = (int)(( height * ((float) widthAllowed / 1 / heightAllowed)));
        }
        else {
          // Each axis is handled independently and is scaled only when its spec is EXACTLY and its
          // own flag is set; otherwise the default ImageView sizing rules apply.
          if (widthMode == MeasureSpec.EXACTLY && fitWidth) {
            width = (int)(widthRatio*widthAllowed);
          }
          else {
            width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
          }
          if (heightMode == MeasureSpec.EXACTLY && fitHeight) {
            height = (int)(heightRatio*heightAllowed);
          }
          else {
            height = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
          }
        }
        setMeasuredDimension(width,height);
    }
}
