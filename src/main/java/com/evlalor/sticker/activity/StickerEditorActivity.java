/*
 * Runs a sticker editor screen that fits one photo into a template frame, shows it with a
 * watermark sticker, and can export the result as a bitmap. When the window gains focus after
 * initialization, it reads the photo bounds, decrypts and parses a template asset into
 * StickerTemplate entries, and starts StickerLoadTask. That task sizes a StickerContainerLayout
 * and a StickerEditorImageView from the first template and attaches them to the overlay layer.
 * createBitmap rebuilds the same arrangement offscreen at a requested size, copies the live view's
 * matrix state, and adds the floating stickers with the watermark last before drawing. The
 * templates list, the returnId photo path and the floating item list are shared state read by
 * these steps, and computeScale needs at least one template loaded.
 */
package com.evlalor.sticker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.evlalor.editor.decorate.StickerBitmapDrawable;
import com.evlalor.editor.decorate.StickerContainerLayout;
import com.evlalor.editor.decorate.StickerInfoFactory;
import com.evlalor.editor.decorate.StickerItemData;
import com.evlalor.editor.decorate.StickerLayout;
import com.evlalor.editor.decorate.StickerMatrixRestorer;
import com.evlalor.editor.decorate.StickerTemplate;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.editor.decorate.ImageRefreshRunnable;
import com.evlalor.editor.decorate.ScannerUtils;
import com.evlalor.sticker.R;
import com.evlalor.sticker.view.StickerEditorImageView;
import com.evlalor.sticker.view.StickerImageView;
import com.evberen.activity.EvbeRenActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

public class StickerEditorActivity extends AbstractEditorActivity {

	/**
	 * Touch handler from the superclass, attached to the background image view in onPostExecute.
	 */
	public View.OnTouchListener touchListener = new AbstractEditorActivity.SelectionTouchListener();

	/**
	 * Filled in onWindowFocusChanged; only index 0 is read, by computeScale, StickerLoadTask and
	 * createBitmap.
	 */
	public ArrayList<StickerTemplate> stickerTemplates = new ArrayList<StickerTemplate>();

  /**
   * View填充器
   */
  public LayoutInflater inflater;
	/**
	 * Views taken off the overlay layer by clearStickerViews; entries are stored as Object and
	 * cast to View there.
	 */
	public ArrayList<Object> addedViews = new ArrayList<Object>();

	/**
	 * Only its emptiness matters to clearStickerViews: when it is empty, that method removes
	 * nothing.
	 */
	public ArrayList<Object> pendingViews = new ArrayList<Object>();

	public FrameLayout frameContainer;

	public ViewPager viewPager2;

	/**
	 * Saved x, y, width and height of the image container, in that order, filled from
	 * "image_layout" in restoreState and used by the load task in place of the template rectangle.
	 */
	public ArrayList<Integer> savedLayout = new ArrayList<Integer>();
	/**
	 * Static, so the running task is tracked across activity instances; onPostExecute and
	 * onDestroy set it back to null.
	 */
	public static StickerLoadTask loadTask;
	public StickerContainerLayout imageContainer;
	public boolean hasCustomLayout;
	/**
	 * Written in onSaveInstanceState and read back in restoreState under the prev_container keys.
	 */
	public int prevContainerWidth = 0;
	public int prevContainerHeight = 0;

	/**
	 * Watermark translation from its centered position, computed in onPostExecute from the image
	 * view size.
	 */
	public int offsetX = 0;
	public int offsetY = 0;

	/**
	 * 根据宫格模板重新布局头像
	 */
	public final void resizeView(StickerEditorImageView imageView, int pathWidth,  int pathHeight,
							  Path path, float scale, boolean restoreMatrix) {
		// Sets the view's layout size to the path size, scales the template path onto it, and can
		// snapshot the matrix for a rebuild. Because params.width and height are set equal to
		// pathWidth and pathHeight before the matrix is built, both factors reduce to scale, so a
		// scale of 0.5 halves the path on both axes.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(0, 0);
		}
		// The old size is kept so the restoreMatrix branch can form new-to-old ratios, for example
		// 800 over 400 gives 2.
		int oldWidth = params.width;
		int oldHeight = params.height;
		StickerContainerLayout container = ((StickerContainerLayout) imageView.getParent());
		params.width = pathWidth;
		params.height = pathHeight;

		if (path != null) {
			Matrix m = new Matrix();
			m.setScale(((float) params.width / pathWidth) * scale,
					((float) params.height / pathHeight) * scale);
			path.transform(m);
			imageView.setPath(path);
		}

		// The container is invalidated when present so it redraws around the new path; a detached
		// view invalidates itself.
		if (container != null) {
			container.invalidate();
		}
		else {
			imageView.invalidate();
		}

		// With restoreMatrix the current matrix is saved into matrixBundle at index 0, the current
		// scale is carried into pendingScale, dirty is set, and focusX and focusY receive the
		// width and height ratios.
		if (restoreMatrix) {
			float newScaleX = ((float) params.width / oldWidth);
			float newScaleY = ((float) params.height / oldHeight);
			imageView.dirty = true;
			imageView.matrixBundle.clear();
			imageView.saveState(imageView.matrixBundle, 0);
			imageView.pendingScale = imageView.currentScale;
			imageView.focusX = newScaleX;
			imageView.focusY = newScaleY;
			imageView.invalidate();
		}
	}

	/**
	 * Shows a loading dialog on construction, inflates the image view in onPreExecute, sizes and
	 * fills it in doInBackground, then in onPostExecute attaches it, sets up the watermark and
	 * dismisses the dialog.
	 */
	public class StickerLoadTask extends AsyncTask<Void, Void, Void> {
		public StickerEditorImageView imageView;

		public StickerBitmapDrawable background;

		public StickerLayout overlayView;

		/**
		 * A dialog already showing is dismissed before being shown again, and the dialog is
		 * created only once; it appears as soon as the task is constructed, before execute is
		 * called.
		 */
		public StickerLoadTask(StickerBitmapDrawable background, StickerLayout overlay) {
			super();
			this.background = background;
			this.overlayView = overlay;
			if ((pendingDialog != null) && pendingDialog.isShowing()) {
				pendingDialog.dismiss();
			}
			if (pendingDialog == null) {
				pendingDialog = StickerUtils.createLoadingDialog(StickerEditorActivity.this);
			}
			pendingDialog.show();
		}

		@Override
		public void onPreExecute() {
			// The view is inflated with no parent, so it has no layout params until doInBackground
			// sets them.
			super.onPreExecute();
			// 带SnappyImageView的StickerEditorImageView
			imageView = (StickerEditorImageView)
					inflater.inflate(R.layout.imageview_snappy_editor, null);
		}

		@Override
		public Void doInBackground(Void... v) {
			// 后台线程
			if (!this.isCancelled()) {

				// 初始模板
				StickerTemplate currentTemp = new StickerTemplate();
				// A fresh StickerTemplate is the fallback when the list is empty.
				if (stickerTemplates != null && stickerTemplates.size() > 0) {
					currentTemp = stickerTemplates.get(0);
				}

				// 获取外层容器
				View container = findViewById(R.id.layout_container);
				// The container size drives the scale: computeScale fits the template's base width
				// and height, values 0 and 1, into it.
				int containerWidth = container.getWidth();
				int containerHeight = container.getHeight();

				// 设置模板缩放比例
				float scale = computeScale(containerWidth, containerHeight);

				// 设置默认头像容器的位置和宽高
				int defaultX = (int) Math.floor(currentTemp.values[6] * scale); // x
				// Indices 6 to 9 hold the holder rectangle already fitted to the photo's aspect;
				// flooring the position and ceiling the size keep the rectangle from shrinking, so
				// x 10.7 becomes 10 and width 99.2 becomes 100.
				int defaultY = (int) Math.floor(currentTemp.values[7] * scale);  // y
				int defaultW = (int) Math.ceil(currentTemp.values[8] * scale);  // 宽度
				int defaultH = (int) Math.ceil(currentTemp.values[9] * scale); // 高度


				// A saved layout replaces the template rectangle only when initialState, the draft
				// state, is present.
				if (!savedLayout.isEmpty() && initialState != null) {
					defaultX = savedLayout.get(0);
					defaultY = savedLayout.get(1);
					defaultW = savedLayout.get(2);
					defaultH = savedLayout.get(3);
				}

				// 定义容器
				imageContainer = new StickerContainerLayout(StickerEditorActivity.this, null);

				// The container is placed by margins inside its FrameLayout and takes the
				// rectangle's size.
				FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(
						defaultW, defaultH);
				imgParam.leftMargin = defaultX;
				imgParam.topMargin = defaultY;

				// 容器左上角
				imageContainer.setLayoutParams(imgParam);

				// 判断是否有和宫格无关的个人图片
				if (currentTemp.getPath() == null) {
					// Set only when the template has no path; it is never cleared here.
					hasCustomLayout = true;
				}

				// A separate params object of the same size is used because the image view sits at
				// the container's origin, without margins.
				imgParam = new FrameLayout.LayoutParams(
						defaultW, defaultH);

				// 设置头像ImageView的宽高
				imageView.setLayoutParams(imgParam);

				// 设置头像的默认位置可见
				imageView.setVisibility(View.VISIBLE);
				imageView.setTag(1);

				// pendingCenter and pendingClamp are set together before the bitmap is loaded, the
				// same as for the copy in createBitmap.
				imageView.pendingCenter = true;
				imageView.pendingClamp = true;
				imageView.setCornerRadius(0);

				/**
				 * 镜像翻转
				 */
				if (currentTemp.flipped) {
					imageView.setFlipFlag(true);
				}
				else {
					imageView.setFlipFlag(false);
				}

				Bitmap bitmap = null;
				// The photo at returnId is decoded at the holder rectangle's size.
				bitmap = StickerUtils.decodeBitmap(StickerEditorActivity.this, returnId, defaultW, defaultH);

				// 载入图片并刷新
				imageView.setBitmapInternal(bitmap, background, false);
				imageView.refreshBitmap(false, false);

				// 释放内存
				if (background != null) {
					// Once the new drawable is built, the old background's source and scaled
					// bitmaps are recycled; onWindowFocusChanged passes a null background, so in
					// that path this block is skipped.
					Bitmap bm = background.getBitmap();
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
						bm = null;
					}
					bm = background.scaledBitmap;
					if (bm != null && !bm.isRecycled()) {
						background.scaledBitmap.recycle();
						bm = null;
					}

				}

				StickerBitmapDrawable sb = imageView.getDrawable();

				if (sb != null) {
					// The drawable records the file it was loaded from.
					sb.sourcePath = returnId;
				}

				// The superclass field becomes the live view that onPostExecute, createBitmap and
				// the touch listener work with.
				backgroundImageView = imageView;
				imageContainer.addView(backgroundImageView);

				// restoreMatrix is false here, so on first load only the size and path are
				// applied.
				resizeView(imageView, defaultW, defaultH, currentTemp.getPath(), scale, false);

				imageContainer.applyLayout();
				imageView.setId(0);
			}
			return null;
		}

		@SuppressLint("ClickableViewAccessibility")
    @Override
		public void onPostExecute(Void v) {

			super.onPostExecute(v);

      /**
       * 操作触摸事件
       */
      backgroundImageView.setOnTouchListener(touchListener);

			// Cleared before the UI work, so onDestroy no longer cancels a task that has finished.
			loadTask = null;

      // 更新View
      getOverlayLayer().removeAllViews();
      // The overlay layer drops its previous children and receives the container, which is the
      // image view's parent.
      getOverlayLayer().addView((View) backgroundImageView.getParent());

      // The watermark size and offset follow the image size. A 1000 by 800 view gives buttonSize
      // 200, offsetX -500+100 = -400 and offsetY 400-50 = 350, which moves a centered watermark
      // left and down.
      int buttonSize = imageView.getLayoutParams().width / 5;

      offsetX = -imageView.getLayoutParams().width / 2 + buttonSize / 2;
      offsetY = imageView.getLayoutParams().height / 2 - buttonSize / 4;

      final FrameLayout frameLayoutBg = getEditLayer();
      // The watermark is found by the fixed view id 880001 on the edit layer; the labeled block
      // runs only when no view with that id exists.
      StickerLayout watermark = frameLayoutBg.findViewById(880001);

      watermarkSetup:
      if(watermark == null)
	  {
		  // 千枚照片水印
		  watermark = getEditLayer().findViewById(880001);

		  // Floating list entries whose id is 880001 describe the watermark.
		  final ArrayList<StickerItemData> itemList = getFloatingList();

		  if(watermark == null)
		  {
			  if(itemList != null)
			  {
				  final int count = itemList.size();
				  for (int i=0; i<count; i++)
				  {
					  final StickerItemData stickerItemData = itemList.get(i);
					  if(stickerItemData != null && stickerItemData.id == 880001)
					  {
						  try
						  {
							  // Built at ratio 1, which is screen scale. After it is added, the
							  // labeled break skips the sizing below and keeps the size and offset
							  // already stored in its entry.
							  watermark = createFloatingView(stickerItemData, 1);
						  }
						  catch (IOException e)
						  {
							  e.printStackTrace();
						  }

						  getEditLayer().addView(watermark);
						  break watermarkSetup;
					  }
				  }
			  }

			  if(watermark == null)
			  {
				  // Without a list entry, a new StickerLayout is built, centered by gravity and
				  // given the watermark id so later lookups find it.
				  watermark =  new StickerLayout(StickerEditorActivity.this, 11, false, false);
				  FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						  FrameLayout.LayoutParams.WRAP_CONTENT,
						  FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				  watermark.setLayoutParams(lp);
				  watermark.setId(880001);
			  }
		  }

		  // The image is sized buttonSize by half that and centered in its RelativeLayout parent.
		  StickerImageView iv = watermark.getImageView();
		  if (iv != null) {
			  iv.setImageResource(R.drawable.watermark);
			  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, (buttonSize / 2));
			  params.addRule(RelativeLayout.CENTER_IN_PARENT);
			  iv.setLayoutParams(params);
		  }
		  watermark.setTranslationX(offsetX);
		  watermark.setTranslationY(offsetY);
		  // It is added only when it has no parent, because adding a view that already has a
		  // parent throws IllegalStateException.
		  if(watermark.getParent() == null)
		  {
			  getEditLayer().addView(watermark);
		  }

		  // The last matching entry wins. When none matches, StickerInfoFactory builds one from
		  // the view and it is appended, and then its size and offset are set to match the view.
		  StickerItemData stickerItemData = null;
		  if(itemList != null) {
			  final int count = itemList.size();
			  for (int i = 0; i < count; i++) {
				  final StickerItemData temp = itemList.get(i);
				  if(temp != null && temp.id == 880001) {
					  stickerItemData = temp;
				  }
			  }
		  }
		  if(stickerItemData == null) {
			  stickerItemData = StickerInfoFactory.createStickerInfo(watermark);
			  itemList.add(stickerItemData);
		  }

		  stickerItemData.width = buttonSize;
		  stickerItemData.height = buttonSize / 2;
		  stickerItemData.dx = offsetX;
		  stickerItemData.dy = offsetY;
	  }

      // The watermark is hidden on screen on every path, including the labeled break.
      watermark.setVisibility(View.GONE);

      final ViewGroup parent = (ViewGroup) watermark.getParent();

      // Measuring the parent with unspecified specs gives its children measured sizes.
      parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			tabIndex = 0;

			// The image is made fully opaque once a photo path exists.
			if (returnId != null) {
				if(backgroundImageView !=  null) {
					backgroundImageView.setAlpha(1);
				}
			}

			// 取消进度指示器
			if (pendingDialog != null && pendingDialog.isShowing()) {
				pendingDialog.dismiss();
			}

			// 发送消息
			messageHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 计算缩放倍数
	 */
	public final float computeScale(int targetWidth, int targetHeight) {
		// An int divided by a float gives float division. The smaller ratio is kept so the whole
		// template fits: a 1080 by 1200 container with a 600 by 600 base gives 1.8 and 2.0, so the
		// scale is 1.8.
		float scaleWidth = targetWidth / stickerTemplates.get(0).values[0];
		float scaleHeight = targetHeight / stickerTemplates.get(0).values[1];
		float scale = Math.min(scaleWidth, scaleHeight);
		return scale;
	}

	/**
	 * Rebuilds the editor offscreen with its longer side equal to size and draws it into a new
	 * bitmap. It returns null when the background view is missing or detached, when returnId is
	 * null, or when the layout ends up with zero size.
	 */
	@Override
	public Bitmap createBitmap(int size) throws OutOfMemoryError {

		// 外层容器
		FrameLayout outlayer = new FrameLayout(this);

		// 水平容器
		FrameLayout innerLayer = new FrameLayout(this);

		// 外层框架
		FrameLayout layer = new FrameLayout(this);
		layer.setId(R.id.frame_layout_container);

		// 先获取外层容器的宽度及高度。注意：宽度和高度一旦发生改变，就会相应改变图片的大小。
		int w = getEditLayer().getWidth();
		int h = getEditLayer().getHeight();

		// ratio maps screen pixels to output pixels along the longer side. A 1080 by 1350 edit
		// layer with size 2048 takes the else branch, giving ratio 2048/1350, about 1.517, and an
		// inner width of (1080/1350)*2048, which is 1638.
		float ratio = 0f;

		ViewGroup.LayoutParams lp = null;

		// 分2种情况，第一：宽/高
		if (w > h) {
			ratio = (float) size / w;
			lp = new ViewGroup.LayoutParams(size, (int) (((float) h / w) * size));
			innerLayer.setLayoutParams(lp);
		}
		else {
			ratio = (float) size / h;
			lp = new ViewGroup.LayoutParams((int) (((float) w / h) * size), size);
			innerLayer.setLayoutParams(lp);
		}

		// 获取外层容器
		View outer = findViewById(R.id.layout_container);

		// 放缩比例已定，计算放大比例
		float scale = computeScale(outer.getWidth(), outer.getHeight());

		// layer holds the image container at the inner layer's size, while the floating stickers
		// are added straight to innerLayer afterwards, so they draw above the image.
		innerLayer.addView(layer, lp.width, lp.height);
		outlayer.addView(innerLayer);

		layer.setPadding(0, 0, 0, 0);

		// 初始模板
		StickerTemplate currentTemp = stickerTemplates.get(0);

		// 存储原始截取框位置和大小
		int x_ = (int) ((int) Math.floor(currentTemp.values[6] * scale) * ratio); // x
		// This is the same rectangle as in the load task: it is floored or ceiled at screen scale
		// first, then multiplied by ratio and truncated.
		int y_ = (int) ((int) Math.floor(currentTemp.values[7] * scale) * ratio);  // y
		int width_ = (int) ((int) Math.ceil(currentTemp.values[8] * scale) * ratio);  // 宽度
		int height_ = (int) ((int) Math.ceil(currentTemp.values[9] * scale) * ratio);  // 高度

		if (backgroundImageView != null && backgroundImageView.getParent() != null) {

			// 设置头像容器的位置和宽高
			StickerContainerLayout imgContainer = new StickerContainerLayout(this, null);
			FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(width_, height_);
			para.leftMargin = x_;
			para.topMargin = y_;

			// 头像层在左上角
			imgContainer.setLayoutParams(para);

			// It is inflated against imgContainer with attach set to false, so it is not added to
			// the container yet.
			StickerEditorImageView imageView =
					(StickerEditorImageView) inflater.inflate(
							R.layout.imageview_snappy_editor,
							imgContainer,
							false);

			// 镜像同步
			imageView.setFlipFlag(backgroundImageView.getFlipFlag());

			para = new FrameLayout.LayoutParams(width_, height_);
			imageView.setLayoutParams(para);

			// 由于imageView是动态加入的布局，需要强制measure布局，否则这个imageview的大小就是0
			imageView.measure(
					View.MeasureSpec.makeMeasureSpec(para.width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(para.height, View.MeasureSpec.EXACTLY));
			imageView.layout(0, 0, para.width, para.height);

			imageView.setTag(1);
			imageView.pendingCenter = true;
			imageView.pendingClamp = true;
			imageView.setCornerRadius(0);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// 改变imageView中图片库
			String finalId = returnId;

			// A null path returns before anything is drawn; an empty string skips the decode and
			// leaves the copy without a new bitmap.
			if (finalId == null) {
				return null;
			}

			if (finalId != null && finalId.length() > 0) {

				// 获取原有图片
				StickerBitmapDrawable bmd = null;
				if (backgroundImageView != null) {
					bmd = backgroundImageView.getDrawable();
				}

				Bitmap mainBitmap = StickerUtils.decodeBitmap(StickerEditorActivity.this,
						finalId, width_, height_);

				// 同步镜像
				if (backgroundImageView != null && backgroundImageView.getFlipFlag()) {
					// When the live view is flipped, the decoded bitmap is mirrored horizontally
					// by an x scale of -1 before loading.
					if (mainBitmap != null) {
						Matrix matrix = new Matrix();
						matrix.preScale(-1.0f, 1.0f);
						mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0,
								mainBitmap.getWidth(), mainBitmap.getHeight(),
								matrix, true);
					}
				}

				// 载入新的图片
				imageView.setBitmapInternal(mainBitmap, bmd, false);
				StickerBitmapDrawable sb = imageView.getDrawable();
				if (sb != null) {
					sb.sourcePath = finalId;
				}
			}

			imgContainer.addView(imageView);
			// 建立头像框架
			resizeView(imageView,  width_, height_, currentTemp.getPath(), scale * ratio, false);
			// resizeView receives scale times ratio, so the template path matches the output size.
			imgContainer.applyLayout();

			imageView.setId(0);
			layer.addView(imgContainer);

			// 更新悬浮框架置顶结构
			StickerLayout watermark = null;

			// Each floating item is rebuilt at ratio. The one with the watermark id is held back
			// and added after the loop, so it is drawn above every other sticker.
			final ArrayList<StickerItemData> itemList = getFloatingList();

			if(itemList != null && !itemList.isEmpty()) {

				for(int i = 0; i < itemList.size(); ++i) {

					final StickerItemData item = itemList.get(i);

					if(item == null) {
						continue;
					}

					try {

						final StickerLayout overlay = createFloatingView(item, ratio);

						if (overlay.getId() == 880001) {
							watermark = overlay;
							continue;
						}
						else {
							final String resourcePath = item.imagePath;

							if(resourcePath != null) {
								// For other stickers an analytics event named "sticker" records
								// the last two path segments, so "a/packs/heart.png" reports
								// "packs/heart.png"; a path with fewer than two segments is not
								// reported.
								final String[] names = resourcePath.split("/");
								if(names != null && names.length >= 2) {
									final String name = names[names.length - 1];
									MobclickAgent.onEvent(this, "sticker", names[names.length - 2] + "/" + name);
								}
							}
						}

						innerLayer.addView(overlay);
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (watermark != null) {
					innerLayer.addView(watermark);
				}
			}

			// The outer frame is measured with unspecified specs and laid out at its measured
			// size, and that size becomes the bitmap size below.
			outlayer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			outlayer.layout(0, 0, outlayer.getMeasuredWidth(), outlayer
					.getMeasuredHeight());

			// 按主imageView的状态还原新的imageView
			if (backgroundImageView == null) {
				return null;
			}

			if (backgroundImageView != null) {
				// saveState on the live view fills a bundle at index 0, and the copy's matrix is
				// rebuilt from it, scaled by the size ratio between the copy and the saved view. A
				// saved width of 500 and a copy width of 1000 gives scaleX 2.
				Bundle bundle = new Bundle();
				backgroundImageView.saveState(bundle, 0);
				imageView.dirty = true;
				imageView.pendingCenter = true;
				imageView.pendingClamp = true;
				imageView.unbounded = false;
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setVisibility(View.VISIBLE);
				imageView.tempMatrix.reset();
				imageView.tempMatrix.setScale(imageView.fitScale, imageView.fitScale);

				int viewWidth = imageView.getWidth();
				int viewHeight = imageView.getHeight();
				int prevWidth = bundle.getInt("PREV_WIDTH_KEY" + 0, viewWidth);
				int prevHeight = bundle.getInt("PREV_HEIGHT_KEY" + 0, viewHeight);

				float scaleX = (float) viewWidth / prevWidth;
				float scaleY = (float) viewHeight / prevHeight;
				StickerMatrixRestorer.restore(imageView.tempMatrix, bundle, 0, false, scaleX, scaleY);

				// Any saved scale other than 1 marks the copy unbounded.
				imageView.pendingScale = bundle.getFloat("SAVE_SCALE" + 0, imageView.currentScale);

				if (imageView.pendingScale != 1.0f) {
					imageView.unbounded = true;
				}

				imageView.flipFlag = bundle.getBoolean("FLIP_KEY" + 0, false);

				imageView.updateMatrix(imageView.fitScale, viewWidth, viewHeight, viewWidth, viewHeight);
				if (imageView.getDrawable() != null) {

					imageView.refreshBitmap(true, false);
				}

				// A refresh runnable for the copy is posted to the UI thread through the view's
				// activity.
				imageView.activity.runOnUiThread(new ImageRefreshRunnable(imageView));
			}

			int finalWidthP = outlayer.getWidth();
			int finalHeightP = outlayer.getHeight();

			/**
			 * 开始截图
			 */
			if(finalWidthP <= 0 || finalHeightP <= 0) {
				// A layout with zero width or height yields no bitmap.
				return null;
			}

			Bitmap returnBmp = null;
			try {
				returnBmp = Bitmap.createBitmap(finalWidthP, finalHeightP,
						Bitmap.Config.ARGB_8888);
			}
			catch (OutOfMemoryError ex) {
				// After an out-of-memory error, collection is forced and allocation retried once; a
				// second out-of-memory error is not caught and leaves createBitmap.
				while (returnBmp == null) {
					System.gc();
					System.runFinalization();
					returnBmp = Bitmap.createBitmap(finalWidthP, finalHeightP,
							Bitmap.Config.ARGB_8888);
				}
			}
			// The whole offscreen tree is drawn into the bitmap, and the bitmap is then detached
			// from the canvas.
			Canvas canvas = new Canvas(returnBmp);
			outlayer.draw(canvas);
			canvas.setBitmap(null);

			// The offscreen views are emptied and the temporary image view is recycled, so only
			// the returned bitmap remains.
			outlayer.removeAllViews();
			innerLayer.removeAllViews();
			layer.removeAllViews();
			StickerUtils.recycleView(imageView);

			return returnBmp;
		}

		return null;
	}

	@Override
	public FrameLayout getEditLayer() {
		// The superclass stickerContainer field is preferred; the frameLayout_bg view is the
		// fallback.
		final FrameLayout layer = stickerContainer;
		if(layer != null) {
			return layer;
		}
		return findViewById(R.id.frameLayout_bg);
	}

  /**
   * 获得覆盖层组件
   * @return FrameLayout
   */
	@Override
	public FrameLayout getOverlayLayer() {
		// The lookup result is cached on the first call, and later calls return that view.
		if(frameContainer == null) {
			frameContainer = findViewById(R.id.frame_layout_container);
		}
		return frameContainer;
	}

	@Override
  public void findViews(){

    super.findViews();

    final DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // Both the load task and createBitmap inflate through this, so findViews has to run before
    // either of them.
    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Tapping frame_layout_container animates the tab bar through StickerUtils.animateTabs.
    findViewById(R.id.frame_layout_container).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StickerUtils.animateTabs(viewPager, tabLayout, true, createAnimatorListener(true));
      }
    });
  }

  public void addSticker(View view) {
    // Opens the screen built by EvbeRenActivity.createIntent with argument 1.
    startActivity(EvbeRenActivity.createIntent(StickerEditorActivity.this, 1));
  }

	/**
	 * Pairs the template asset stream with the templates parsed from it, so the finally block can
	 * close the stream.
	 */
	public static class TemplateHolder {
		public InputStream stream = null;
		public ArrayList<StickerTemplate> templates = new ArrayList<StickerTemplate>();
	}

	/**
	 * 清空所有悬浮框架
	 */
	public void clearStickerViews() {
		// Nothing is removed unless pendingViews has entries; in that case each added view is
		// taken off the overlay layer and both lists are cleared.
		if(pendingViews.isEmpty()) {
			return;
		}
		if(!addedViews.isEmpty()) {
			for(int i = 0; i < addedViews.size(); ++i) {
				getOverlayLayer().removeView((View) addedViews.get(i));
			}
			addedViews.clear();
		}
		pendingViews.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns early when the superclass has already begun finishing.
		if (super.isFinishing()) {
			finish();
			return;
		}

		Bundle temp = null;
		// A "draft" extra switches the state source from savedInstanceState to initialState.
		boolean draft = getIntent().hasExtra("draft");

		// 是否有中转状态
		if (!draft) {
			temp = savedInstanceState;
		}
		else {
			temp = initialState;
		}

		// 如果有中转状态
		if (temp != null) {
			// 内层布局先透明化
			getEditLayer().setBackgroundResource(0);
		}

		// The editor helper is refreshed when the screen was opened by a calling package or from
		// an edit action.
		if (hasCallingPackage || fromActionEdit) {
			// 刷新当前UI
			getEditorHelper().refresh();
		}

		Intent intentX = getIntent();

		/**
		 * 千枚照片消息通知
		 */
		if(intentX.hasExtra("PhotoCollagePromotion")) {
			intentX.getIntExtra("PhotoCollageNotifyID", 0);
		}
	}

	/**
	 * 重写生命周期处理异步过程
	 */
	@Override
	public void onDestroy() {
		// The static field is read into a local before cancelling; cancel(true) allows
		// doInBackground to be interrupted, and the dialog is dismissed so it does not outlive the
		// activity.
		AsyncTask<Void, Void, Void> task = loadTask;
		if (task != null) {
			task.cancel(true);
			loadTask = null;
			if (pendingDialog != null && pendingDialog.isShowing()) {
				pendingDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	/**
	 * 重写生命周期处理onNewIntent
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The template id is always 101, the same id named in the error message when the template
		// asset cannot be opened.
		outState.putInt("pc_tem_id", 101);
		outState.putInt("prev_container_width", prevContainerWidth);
		outState.putInt("prev_container_height", prevContainerHeight);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 如果已经初始化完毕，便加载模板
		if (initialized && hasFocus && returnId != null) {

      // This runs on every focus gain once initialized with a photo path. It removes the existing
      // sticker views by each item's id, clears the buttons and sticker lists, parses the
      // templates again and starts a new load task.
      final ArrayList<StickerItemData> itemList = getFloatingList();

      final FrameLayout layer = getEditLayer();

      // 清空view
      if(itemList != null && !itemList.isEmpty() && layer != null) {
        for(int i = 0; i < itemList.size(); ++i) {
          final View view = layer.findViewById(itemList.get(i).id);
          if(view != null && layer.indexOfChild(view) != -1) {
            layer.removeView(view);
          }
        }
      }

      StickerLayout.removeButtons(layer);
			clearStickerViews();

			backgroundImageView = new StickerEditorImageView(this);

			// 读取图片尺寸
			int width_ = 0;
			int height_ = 0;

        // Only the bounds are decoded, which gives the photo's width and height without loading
        // its pixels.
        BitmapFactory.Options tempOpt = new BitmapFactory.Options();
        tempOpt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(returnId, tempOpt);
			width_ = tempOpt.outWidth;
			height_ = tempOpt.outHeight;

			// 读取模板
			StickerEditorActivity.TemplateHolder holder = new TemplateHolder();
			String templateText = null;
			AssetManager assetManager = getAssets();
			holder.stream = null;
			try {
				holder.stream = assetManager.open("101_temp.txt_cipher");
				BufferedReader br = new BufferedReader(new InputStreamReader(holder.stream));
				String tempLine;
				// 获得StringBuffer对象
				StringBuffer strBuffer = new StringBuffer();
				// The length check runs before each append, so reading stops after the first line
				// that pushes the buffer past 2048 characters. The text is then decrypted with the
				// key "template".
				while ((tempLine = br.readLine()) != null && strBuffer.toString().length() <= 2048) {
					strBuffer.append(tempLine);
				}
				// 解密模板
				templateText = StickerUtils.decrypt("template", strBuffer.toString());
				holder.getClass().getSimpleName();
				if (holder.stream == null) {
					throw new RuntimeException("Can't open template id: " + 101);
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
			finally {
				try {
					if(holder.stream != null) {
						holder.stream.close();
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The template text holds a holder count, then the base width and height, then eight
			// floats and one shape token for each holder.
			Scanner sc = new Scanner(templateText);
			Pattern.compile("^\\d+$");
			int holders = Integer.valueOf(sc.next());
			float originX = ScannerUtils.nextFloat(sc);
			float originY = ScannerUtils.nextFloat(sc);
			float destWidth;
			float destHeight;

			// The longer side of the photo takes the template's base size, and the other side
			// keeps the photo's aspect. A 4000 by 3000 photo with a 600 by 800 base gives
			// destWidth 600 and destHeight 3000*800/4000 = 600, so wRatio is 1 and hRatio is 0.75.
			if (width_ >= height_) {
				destHeight = height_ * 1f * originY / width_;
				destWidth = originX;
			}
			else {
				destWidth = width_ * 1f * originX / height_;
				destHeight = originY;
			}
			float wRatio = destWidth / originX;
			float hRatio = destHeight / originY;
			for (int j = 0; j < holders; j++) {
				if (sc.hasNext() == false) {
					break;
				}
				// 模板数值
				float val1 = ScannerUtils.nextFloat(sc);
				float val2 = ScannerUtils.nextFloat(sc);
				float desW = ScannerUtils.nextFloat(sc);
				float desH = ScannerUtils.nextFloat(sc);
				float val6 = ScannerUtils.nextFloat(sc);
				float val7 = ScannerUtils.nextFloat(sc);
				float val8 = ScannerUtils.nextFloat(sc);
				float val9 = ScannerUtils.nextFloat(sc);

				// 新模板数值
				float[] args = new float[16];
				// Layout of the values array: 0 and 1 hold the fitted size; 2 to 5 hold the last
				// four numbers as read; 6 to 9 hold the first four numbers scaled; 10 and 11 hold
				// the base size; 12 to 15 hold the first four numbers unscaled.
				args[0] = destWidth;
				args[1] = destHeight;
				args[2] = val6;
				args[3] = val7;
				args[4] = val8;
				args[5] = val9;
				args[6] = val1 * wRatio;
				args[7] = val2 * hRatio;
				args[8] = desW * wRatio;
				args[9] = desH * hRatio;
				args[10] = originX;
				args[11] = originY;
				args[12] = val1;
				args[13] = val2;
				args[14] = desW;
				args[15] = desH;
				// 创建对应的模板
				StickerTemplate tempItem = new StickerTemplate();
				tempItem.values = args;
				// The token "grid" means no shape. Any other token is read as comma-separated x,y
				// pairs, each scaled by the ratios, starting with moveTo, joined with lineTo and
				// then closed.
				String flip = sc.next();
				if (!flip.matches("grid")) {
					String[] points = flip.split(",");
					Point pt = new Point();
					tempItem.shapePath = new Path();
					for (int k = 0; k < points.length; k++) {
						if (k % 2 == 0) {
							float xp = Float.valueOf(points[k]) * wRatio;
							float yp = Float.valueOf(points[k + 1]) * hRatio;
							pt.set((int) xp, (int) yp);
							if (k == 0) {
								tempItem.shapePath.moveTo(xp, yp);
							}
							else {
								tempItem.shapePath.lineTo(xp, yp);
							}
						}
					}
					tempItem.shapePath.close();
				}
				holder.templates.add(tempItem);
			}

			sc.close();

			// 加载模板
			stickerTemplates = holder.templates;

			// 执行异步操作
			loadTask = new StickerLoadTask(null, null);
			loadTask.execute();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// The sticker lists are cleared first, then every child of the overlay layer is removed.
		clearStickerViews();
		getOverlayLayer().removeAllViews();
	}

	@Override
	public void restoreState(Bundle state) {
		super.restoreState(state);
		// Missing keys default to 0, and savedLayout is replaced only when "image_layout" is
		// present.
		prevContainerWidth = state.getInt("prev_container_width", 0);
		prevContainerHeight = state.getInt("prev_container_height", 0);
		ArrayList<Integer> temp = state
				.getIntegerArrayList("image_layout");
		if (temp != null) {
			savedLayout = temp;
		}
	}
}
