/*
 * Sizes an image view from screen-relative scale factors instead of its drawable. The constructor
 * reads the attributes first, then derives widthScale and heightScale from the display size in dp
 * against a 360 by 640 dp reference, clamped by clampRatio. The clamp depends on maxRatio and
 * minRatio, so those must be set before the scales are computed. onMeasure then applies the scales
 * only to dimensions given as EXACTLY.
 */
package zennovo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.evlalor.editor.decorate.R;

public class ZennovoAutoImageView extends AppCompatImageView {

	public boolean scaleWidth;
	public boolean scaleHeight;
	/**
	 * 1 scales the width and keeps the spec's aspect ratio, 2 does the same from the height, and
	 * any other value scales each axis alone.
	 */
	public int relativeTo;
	public float maxRatio;
	public float minRatio;
	public float widthScale;
	public float heightScale;

	public ZennovoAutoImageView(Context context) {
		this(context, null);
	}

	public ZennovoAutoImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZennovoAutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ZennovoAutoImageView);
		scaleWidth = styledAttrs.getBoolean(R.styleable.ZennovoAutoImageView_scaleWidth, false);
		scaleHeight = styledAttrs.getBoolean(R.styleable.ZennovoAutoImageView_scaleHeight, false);
		relativeTo = styledAttrs.getInt(R.styleable.ZennovoAutoImageView_relativeTo, 0);
		maxRatio = styledAttrs.getFloat(R.styleable.ZennovoAutoImageView_maxRatio, 0.0f);
		minRatio = styledAttrs.getFloat(R.styleable.ZennovoAutoImageView_minRatio, 0.0f);
		styledAttrs.recycle();

		// Scale factors relative to a 360x640 dp reference screen
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, 1080 px at density 3 gives (360 + 0.5) / 360, about 1.0014, which a range
		// of 0.8 to 1.2 leaves unchanged.
		widthScale = clampRatio((metrics.widthPixels / metrics.density + 0.5f) / 360.0f);
		heightScale = clampRatio((metrics.heightPixels / metrics.density + 0.5f) / 640.0f);
	}

	public final float clampRatio(float ratio) {
		// Both bounds apply only when maxRatio >= minRatio, so setting minRatio alone (with
		// maxRatio at 0) clamps nothing.
		if (maxRatio > 0.0f && maxRatio >= minRatio) {
			ratio = Math.min(ratio, maxRatio);
		}
		if (minRatio > 0.0f && maxRatio >= minRatio) {
			ratio = Math.max(ratio, minRatio);
		}

		return ratio;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth;
		int measuredHeight;
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && relativeTo == 1) {
			measuredWidth = (int) (widthSize * widthScale);
			// For example, a 200 by 100 spec with widthScale 1.5 measures 300 by 150.
			measuredHeight = (int) (measuredWidth * ((heightSize / 1.0f) / widthSize));
		} else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && relativeTo == 2) {
			measuredHeight = (int) (heightSize * heightScale);
			measuredWidth = (int) (measuredHeight * ((widthSize / 1.0f) / heightSize));
		} else {
			if (widthMode == MeasureSpec.EXACTLY && scaleWidth) {
				measuredWidth = (int) (widthSize * widthScale);
			} else {
				// Without scaling, the standard default applies: the spec size for EXACTLY and
				// AT_MOST, and the suggested minimum for UNSPECIFIED.
				measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			}

			if (heightMode == MeasureSpec.EXACTLY && scaleHeight) {
				measuredHeight = (int) (heightSize * heightScale);
			} else {
				measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
