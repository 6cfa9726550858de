package zennovo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.evlalor.editor.decorate.R;

/**
 * A FrameLayout that sizes itself using the same scaling rules as ZennovoAutoImageView, then forces
 * its children to fill its padded content area.
 */
public class ZennovoAutoLayout extends FrameLayout {

	public boolean scaleWidth;
	public boolean scaleHeight;
	public int relativeTo;
	public float maxRatio;
	public float minRatio;
	public float widthScale;
	public float heightScale;

	public ZennovoAutoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZennovoAutoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// These attributes must be read before the scale factors are computed, since clampRatio
		// depends on maxRatio and minRatio.
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ZennovoAutoLayout);
		scaleWidth = styledAttrs.getBoolean(R.styleable.ZennovoAutoLayout_scaleWidth, false);
		scaleHeight = styledAttrs.getBoolean(R.styleable.ZennovoAutoLayout_scaleHeight, false);
		relativeTo = styledAttrs.getInt(R.styleable.ZennovoAutoLayout_relativeTo, 0);
		maxRatio = styledAttrs.getFloat(R.styleable.ZennovoAutoLayout_maxRatio, 0.0f);
		minRatio = styledAttrs.getFloat(R.styleable.ZennovoAutoLayout_minRatio, 0.0f);
		styledAttrs.recycle();

		// Scale factors relative to a 360x640 dp reference screen
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Reference width is 360 dp. For example, a 411 dp wide screen gives (411 + 0.5) / 360,
		// which is about 1.143.
		widthScale = clampRatio((metrics.widthPixels / metrics.density + 0.5f) / 360.0f);
		heightScale = clampRatio((metrics.heightPixels / metrics.density + 0.5f) / 640.0f);
	}

	/**
	 * Bounds take effect only when positive and maxRatio >= minRatio. A lone minRatio with
	 * maxRatio at 0 leaves the ratio unclamped.
	 */
	public final float clampRatio(float ratio) {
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
		// relativeTo 1 scales the width by widthScale and derives the height so the given aspect
		// ratio is preserved.
		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && relativeTo == 1) {
			measuredWidth = (int) (widthSize * widthScale);
			measuredHeight = (int) (measuredWidth * ((heightSize / 1.0f) / widthSize));
		} else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && relativeTo == 2) {
			measuredHeight = (int) (heightSize * heightScale);
			measuredWidth = (int) (measuredHeight * ((widthSize / 1.0f) / heightSize));
		} else {
			// Otherwise each axis scales on its own, only when EXACTLY and its flag is set.
			if (widthMode == MeasureSpec.EXACTLY && scaleWidth) {
				measuredWidth = (int) (widthSize * widthScale);
			} else {
				measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			}

			if (heightMode == MeasureSpec.EXACTLY && scaleHeight) {
				measuredHeight = (int) (heightSize * heightScale);
			} else {
				measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
			}
		}
		// This view's own size is fixed here first; the children are then measured against it.
		setMeasuredDimension(measuredWidth, measuredHeight);

		// measureChildren takes the padding off, so children get the content box. For example, 300 px
		// minus 16 px of padding on each side leaves 268 px.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
		// Each child is measured against EXACTLY specs of this size with its own layout size, so a
		// child that fills its parent gets the whole content area.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}
}
