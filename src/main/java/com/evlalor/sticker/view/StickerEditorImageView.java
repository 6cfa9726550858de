/*
 * Shows a StickerBitmapDrawable through an image matrix and keeps that matrix sensible as the view
 * or bitmap changes size. onSizeChanged computes a scale that makes the bitmap cover the view, the
 * leftover slack and the pan limits, then calls updateMatrix. updateMatrix rebuilds the matrix
 * from its previous translation and scale, clamps it and applies any pending center, clamp or
 * scale requests. The bitmap setters re-run onSizeChanged with the unchanged size so this pipeline
 * repeats for each new bitmap. onDraw masks the image to a rounded rectangle or a caller-supplied
 * path, and saveState writes the matrix actions and view state into a Bundle under index-suffixed
 * keys.
 */
package com.evlalor.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evlalor.editor.decorate.StickerBitmapDrawable;
import com.evlalor.editor.decorate.UpdateDrawableTask;
import com.evlalor.editor.decorate.StickerMatrixRestorer;
import com.evlalor.editor.decorate.ScannerUtils;
import com.evlalor.sticker.activity.AbstractEditorActivity;

public class StickerEditorImageView extends ImageView {
  public RectF viewBounds = new RectF();

  public AbstractEditorActivity activity;

  /**
   * Half the difference between view and scaled-bitmap size per axis, set by onSizeChanged; it is
   * zero or negative when the bitmap covers the view.
   */
  public float horizontalSlack;
  public float verticalSlack;

  public int bitmapWidth;
  public int bitmapHeight;
  /**
   * Bitmap size multiplied by the fit scale from onSizeChanged.
   */
  public int scaledWidth;
  public int scaledHeight;
  public int viewWidth;
  public int viewHeight;
  public int cornerRadius = 0;
  public float focusX;
  public float focusY;

  public Path clipPath = null;

  /**
   * One-shot requests consumed and cleared in updateMatrix once the view has a non-zero size and
   * scaled size.
   */
  public boolean pendingCenter;
  public boolean pendingClamp;
  public boolean hasBitmapSize;

  public float[] matrixValues;  // 임시 버퍼

  public StickerMatrixRestorer imageMatrix = new StickerMatrixRestorer();

  public StickerMatrixRestorer tempMatrix = new StickerMatrixRestorer();

  public float minScale = 1.0f;
  /**
   * Pan range for the translation: updateMatrix keeps translation between -xLimit and 0 when
   * restoring saved state.
   */
  public float xLimit;
  public float yLimit;
  public float fitScale = 1.0f;
  public float currentScale = 1.0f;
  public float edgeThreshold;
  /**
   * When non-zero, every updateMatrix call adopts it as currentScale and copies tempMatrix into
   * imageMatrix.
   */
  public float pendingScale = 0;

  public float offsetX;    // 현재 X 변화량 누적
  public float offsetY;    // 현재 Y 변화량 누적
  public boolean overscrollX;   // X축 방향 한계 초과 여부
  public boolean overscrollY;   // Y축 방향 한계 초과 여부
  public boolean overscrollRight;  // 화면 우측 끝 초과 여부
  public boolean overscrollDown;   // 화면 하단 끝 초과 여부

  public boolean flipFlag = false;

  /**
   * Saved matrix actions; read and cleared by updateMatrix only while dirty is set.
   */
  public Bundle matrixBundle = new Bundle();

  public boolean unbounded=false;

  public boolean dirty=false;

  public StickerEditorImageView(final Context context) {
    super(context);
    initView(context);
  }

  public StickerEditorImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public StickerEditorImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  @Override
  public void onSizeChanged(final int newWidth, final int newHeight, final int oldWidth, final int oldHeight) {
    super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    viewBounds.set(0, 0, newWidth, newHeight);
    viewWidth = newWidth;

    viewHeight = newHeight;

    // With no size supplied by a setter, the drawable's intrinsic size is used and hasBitmapSize
    // stays false, which blocks the pending-center step in updateMatrix.
    if (bitmapWidth == 0 && bitmapHeight == 0) {
      BitmapDrawable bitmapDrawable = getDrawable();
      if (bitmapDrawable != null) {
        bitmapWidth = bitmapDrawable.getIntrinsicWidth();  // 이미지 크기
        bitmapHeight = bitmapDrawable.getIntrinsicHeight();
      }
      hasBitmapSize = false;
    } else {
      hasBitmapSize = true;
    }
    float scaleValue;   // 이미지와 View의 비율 차이 비교
    // Cross-multiplied aspect comparison that picks the larger fit so the bitmap covers the view;
    // e.g. a 200x100 bitmap in a 400x400 view fails the test, takes 400 / 100 = 4 and becomes
    // 800x400.
    if (bitmapWidth * viewHeight <= viewWidth * bitmapHeight) {
      scaleValue = viewWidth / (float) bitmapWidth;  // 이미지 width가 싱크 기준이 되는경우
    } else {
      scaleValue = viewHeight / (float) bitmapHeight;  // 이미지 height가 싱크 기준이 되는 경우
    }

    if (getTag() != null && 3 == ((int) getTag())) {  // tag 3 keeps the minimum scale
      scaleValue = minScale;
    }

    scaledWidth = (int) (bitmapWidth * scaleValue); //  width ,height 이미지를  비율에 맞게 보정
    scaledHeight = (int) (bitmapHeight * scaleValue);
    verticalSlack = viewHeight - scaledHeight;
    horizontalSlack = viewWidth - scaledWidth;
    // Computed before the slack is halved, so it uses the full slack; e.g. scale 1 with slack -400
    // gives a limit of 0 - (-400) = 400.
    xLimit = (currentScale - 1.0f) * viewWidth - horizontalSlack * currentScale;
    yLimit = (currentScale - 1.0f) * viewHeight - verticalSlack * currentScale;
    verticalSlack = verticalSlack / 2;
    horizontalSlack = horizontalSlack / 2;
    fitScale = scaleValue;
    // newWidth/newHeight and oldWidth/oldHeight let updateMatrix shift the image by how much the
    // view grew or shrank.
    updateMatrix(scaleValue, newWidth, newHeight, oldWidth, oldHeight);
  }

  public AbstractEditorActivity getActivity() {
    return this.activity;
  }

  public final void updateMatrix(float scale, int width, int height, int oldWidth, int oldHeight) {
    // When dirty, the matrix restarts from identity; any saved actions are replayed onto
    // tempMatrix over the fit scale and its translation is clamped into [-limit, 0]. E.g. tx 30
    // shifts by -30, and tx -500 with xLimit 400 shifts by +100. tempMatrix only reaches
    // imageMatrix through the pendingScale step below.
    if (dirty) {
      // ImageView 크기 변경 시 matrix를 리셋
      imageMatrix.reset();
      dirty=false;
      if (!matrixBundle.isEmpty()) {
        tempMatrix.reset();
        tempMatrix.setScale(fitScale, fitScale);
        StickerMatrixRestorer.restore(tempMatrix, matrixBundle, 0, false, focusX, focusY);
        matrixBundle.clear();
        if (!unbounded){
          tempMatrix.getValues(matrixValues);
          float tx = matrixValues[Matrix.MTRANS_X], ty = matrixValues[Matrix.MTRANS_Y];
          float deltaX=0, deltaY=0;   //x 변환 수행
          if (tx > 0) {
            deltaX =-tx;
          }
          else {
            if (tx < -xLimit) deltaX=-(tx+xLimit);
          }
          if (ty > 0) deltaY=-ty;
          else {
            if (ty < -yLimit) deltaY=-(ty+yLimit);
          }
          if(deltaX != 0||deltaY != 0) tempMatrix.postTranslate(deltaX,deltaY);
        }
      }
    }

    // After a reset these read as zero translation and scale 1.
    imageMatrix.getValues(matrixValues);  // 이미지 Matrix 정보 가져오기
    float tX = matrixValues[Matrix.MTRANS_X], tY = matrixValues[Matrix.MTRANS_Y];
    final float scaleResult = matrixValues[Matrix.MSCALE_X];    // 스케일링된 비율 반환

    final boolean isBiggerScaled = currentScale > minScale;

    // While zoomed past minScale the current scale is kept, and offsetX/offsetY accumulate the
    // negated size change. Returning to the fit scale uses fitRatio = scale / scaleResult; e.g.
    // current 2 and fit 0.5 gives 0.25, so 2 * 0.25 = 0.5.
    if (isBiggerScaled) {
      // 이미지가 뷰 크기보다 커졌을 경우 X, Y축 변환 한계 설정
      imageMatrix.setScale(scaleResult, scaleResult);
      offsetX -=  (width - oldWidth);
      offsetY -=  (height - oldHeight);
      float fitRatio = scale / scaleResult;
      if (tX < 0) {
        imageMatrix.postTranslate(tX,0); // view 영역과 이미지 사이에 틈이 벌어지지 않도록  (왼쪽 방향)
        if (width>edgeThreshold&&tX < -offsetX) imageMatrix.postTranslate(width-oldWidth,0);
        overscrollX=false;
      }
      else {
        // At or past the left edge, a negative offset, or a positive one after an earlier X
        // overscroll, drops back to the fit scale; otherwise the pan limits become the accumulated
        // offsets.
        if (offsetX >= 0) {
          if (overscrollX && offsetX > 0) {
            currentScale = minScale;
            imageMatrix.postScale(fitRatio, fitRatio);  // 현재 scale 보다 커진 경우. 축소
            overscrollDown=true;
          }
          xLimit = offsetX; yLimit = offsetY;
        }
        else {
          currentScale  = minScale;
          imageMatrix.postScale(fitRatio,fitRatio); // 현재 scale 보다 커진 경우. 축소
          overscrollX=true;
        }
      }

      // Same rule for Y, except that a negative tY always reapplies its translation and returns to
      // the fit scale.
      if (tY >= 0) {
        if (offsetY >= 0) {
          if (overscrollY && offsetY > 0) {
            currentScale = minScale;
            imageMatrix.postScale(fitRatio, fitRatio);  // 현재 scale 보다 커진 경우. 축소
            overscrollRight=true;
          }
          else {
            xLimit = offsetX; yLimit = offsetY;
          }
        }
        else {
          currentScale  = minScale;
          imageMatrix.postScale(fitRatio,fitRatio); // 현재 scale 보다 커진 경우. 축소
          overscrollY=true;
        }
      }
      else {
        imageMatrix.postTranslate(0,tY); // view 영역과 이미지 사이에 틈이 벌어지지 않도록  (하단 방향)
        imageMatrix.postScale(fitRatio, fitRatio);  // 확대 시 mScale 을 따라 확대/축소
        overscrollY=true;
      }
    } else {
      imageMatrix.setScale(scale, scale);  // 확대 시 mScale 을 따라 확대/축소
      xLimit = (horizontalSlack * (-2));
      yLimit = (verticalSlack * (-2));
      int dw = width - oldWidth;
      int dh = height - oldHeight;
      if (tX < 0) {
        imageMatrix.postTranslate(tX,0); // view 영역과 이미지 사이에 틈이 벌어지지 않도록  (왼쪽 방향)
        // Width-only change: an image already beyond the limit moves by the growth, unless
        // overscrollRight is set, in which case it moves the opposite way.
        if (dw!=0&&dh == 0) {
          if (!overscrollRight) {
            if (tX < -xLimit) imageMatrix.postTranslate(dw,0);
          }
          else {
            imageMatrix.postTranslate(-dw,0);
          }
        }
        else if(dw == 0&&dh < 0) {
          if (overscrollRight) imageMatrix.postTranslate(-dh,0);
        } else if(dw == 0&&dh > 0) {
          if (overscrollRight) imageMatrix.postTranslate(-dh, 0);
          else {
            // A taller view widens the image, so it moves left by the height gained, less 5 px.
            imageMatrix.postTranslate(-dh+5, 0);
          }
        }
      }
      else {
        // A non-negative translation means the image is flush with or right of the left edge, so
        // the right-overscroll state is cleared.
        overscrollRight=false;
      }
      // Y mirrors the X handling with the roles of the width and height deltas swapped.
      if (tY < 0) {
        imageMatrix.postTranslate(0,tY); // view 영역과 이미지 사이에 틈이 벌어지지 않도록  (하단 방향)
        if (dw == 0&&dh!=0) {
          if (!overscrollDown) {
            if (tY < -yLimit) imageMatrix.postTranslate(0,dh);
          }
          else {
            imageMatrix.postTranslate(0,-dh);
          }
        }
        else if(dw > 0&&dh == 0) {
          if (overscrollDown) imageMatrix.postTranslate(0,-dw);
        } else if(dw < 0&&dh == 0) {
          if (!overscrollDown) imageMatrix.postTranslate(0, -dw);
          else {
            imageMatrix.postTranslate(0,-dw);
          }
        }
      }
      else {
        overscrollDown=false;
      }
    }
    // Pending steps wait until the view has a real size so that slack and getWidth()/getHeight()
    // are meaningful.
    if (width!=0 && height !=0) {
      // Centering applies only to an untranslated matrix, e.g. slack -200 moves an 800-wide image
      // left by 200 inside a 400-wide view. Any positive translation is then removed so no gap
      // opens at the left or top.
      if (pendingCenter && hasBitmapSize && scaledWidth > 0 && scaledHeight > 0){
        imageMatrix.getValues(matrixValues);
        if (matrixValues[Matrix.MTRANS_X] == 0 && matrixValues[Matrix.MTRANS_Y] == 0) {
          imageMatrix.postTranslate(horizontalSlack, verticalSlack);
        }
        imageMatrix.getValues(matrixValues);
        float tx = matrixValues[Matrix.MTRANS_X], ty = matrixValues[Matrix.MTRANS_Y];
        if (tx > 0) imageMatrix.postTranslate(-tx, 0);
        if (ty > 0)  imageMatrix.postTranslate(0, -ty);
        pendingCenter=false;
      }
      float[] matrixValues = new float[9];
      imageMatrix.getValues(matrixValues);

      // Moves the drawable's center point, mapped into view space, toward the view center only on
      // axes where the image overflows, limited to the slack size. E.g. in a 400-wide view with
      // slack -200, a mapped x of 100 gives a shift of 100, while a needed shift of 300 is cut to
      // 200.
      if (pendingClamp && scaledWidth > 0 && scaledHeight > 0) {
        pendingClamp = false;
        final StickerBitmapDrawable drawable = getDrawable();
        if (drawable != null) {
          final float centerX = drawable.centerX;
          final float centerY = drawable.centerY;
          if (centerX > 0 && centerY > 0) {
            // move the drawable's center point toward the view center, limited by the slack
            final float[] trans = {0f, 0f}, point = {centerX, centerY};
            imageMatrix.mapPoints(point);
            if (horizontalSlack < 0) trans[0] = getWidth() / 2f - point[0];
            if (verticalSlack < 0) trans[1] = getHeight() / 2f - point[1];
            float offsetX = Math.abs(horizontalSlack);
            if (Math.abs(trans[0]) > offsetX) {
              trans[0] = trans[0] > 0 ? offsetX : -offsetX;
            }
            float offsetY = Math.abs(verticalSlack);
            if (Math.abs(trans[1]) > offsetY) {
              trans[1] = trans[1] > 0 ? offsetY : -offsetY;
            }
            imageMatrix.postTranslate(trans[0], trans[1]);
          }
        }
      }
    }
    // Uses the same limit formula as onSizeChanged, with the halved slack doubled back: s*W - W -
    // 2*half*s equals (s-1)*W - fullSlack*s.
    if (pendingScale!=0) {
      this.currentScale=pendingScale;
      xLimit = pendingScale*viewWidth-viewWidth-horizontalSlack*2*pendingScale;
      yLimit = pendingScale*viewHeight-viewHeight-verticalSlack*2*pendingScale;
      imageMatrix.set(tempMatrix);
    }
    // scale , translate 값 결과 재세팅
    imageMatrix.getValues(matrixValues);
    // Takes effect because initView sets ScaleType.MATRIX.
    setImageMatrix(imageMatrix);
  }

  @Override
  public void onDraw(Canvas canvas) {
    final StickerBitmapDrawable bitmapDrawable = getDrawable();
    // getDrawable already casts to StickerBitmapDrawable, so this test only separates a present
    // drawable from null.
    if (bitmapDrawable instanceof StickerBitmapDrawable) {
      final Paint paint = bitmapDrawable.getPaint();
      // The offscreen layer lets SRC_IN combine the image with the mask instead of with whatever
      // is already on the canvas.
      final int count = canvas.saveLayer(viewBounds, null, Canvas.ALL_SAVE_FLAG);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setAntiAlias(true);
      paint.setColor(0xFFFFFFFF);
      final PathEffect pathEffect = paint.getPathEffect();
      // The white mask takes rounded corners from cornerRadius; the drawable's own path effect is
      // saved and put back afterwards because this paint belongs to the drawable.
      paint.setPathEffect(new CornerPathEffect(cornerRadius));
      if (clipPath != null) {
        canvas.drawPath(clipPath, paint);
      } else {
        Path path = new Path();
        path.moveTo(viewBounds.left, viewBounds.top);
        path.lineTo(viewBounds.right, viewBounds.top);
        path.lineTo(viewBounds.right, viewBounds.bottom);
        path.lineTo(viewBounds.left, viewBounds.bottom);
        path.close();
        canvas.drawPath(path, paint);
      }
      paint.setPathEffect(pathEffect);
      final Xfermode xfermode = paint.getXfermode();
      // super.onDraw draws the drawable with this same paint, so SRC_IN keeps image pixels only
      // where the mask was drawn.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      super.onDraw(canvas);
      paint.setXfermode(xfermode);
      canvas.restoreToCount(count);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  public void setImageResource(int resId) {
    // Any positive id throws; other values just clear the image.
    if (resId > 0) {
      throw new UnsupportedOperationException();
    }
    super.setImageResource(0);
  }

  @Override
  public void setImageURI(Uri uri) {
    if (uri != null) {
      throw new UnsupportedOperationException();
    }
    super.setImageURI(null);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    // Only StickerBitmapDrawable is accepted, which is what lets getDrawable cast unconditionally.
    if (drawable != null) {
      if (drawable instanceof StickerBitmapDrawable) {
        super.setImageDrawable(drawable);
      } else {
        throw new UnsupportedOperationException();
      }
    } else {
      super.setImageDrawable(null);
    }
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    if (bm != null) {
      String fp=null;
      // Keeps the previous drawable's source path across the replacement, unless that path is empty.
      if (super.getDrawable()!=null&&super.getDrawable() instanceof StickerBitmapDrawable&&getDrawable().sourcePath!=null) fp=((StickerBitmapDrawable) super.getDrawable()).sourcePath;
        super.setImageDrawable(new StickerBitmapDrawable(getResources(), bm));
      if (!TextUtils.isEmpty(fp)) ((StickerBitmapDrawable) super.getDrawable()).sourcePath=fp;
      bitmapWidth = bm.getWidth();
      bitmapHeight = bm.getHeight();
      // Same size passed as old and new, so the fit scale, slack and matrix are recomputed for the
      // new bitmap without a width/height delta.
      onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
    } else {
      super.setImageDrawable(null);
      bitmapWidth = 0;
      bitmapHeight = 0;
    }
  }

  /**
   * Re-sets the drawable's current source bitmap through setBitmap, passing hasToUpdate on as
   * forceReset; nothing happens without a drawable or source bitmap.
   */
  public void refreshBitmap(boolean explicitRefresh, boolean hasToUpdate) {
    final StickerBitmapDrawable d = getDrawable();
    if (d != null) {
      Bitmap bitmap = d.sourceBitmap;
      if (bitmap != null) {
        if (explicitRefresh) {
          setBitmap(bitmap, d, hasToUpdate);
        } else {
          // the pixels are read but not used
          int width = bitmap.getWidth();
          int height = d.sourceBitmap.getHeight();
          int[] pixels = new int[width * height];
          d.sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
          setBitmap(d.sourceBitmap, d, hasToUpdate);
        }
      }
    }
  }

  /**
   * With forceReset the rebuild is posted to the UI thread through the activity as an
   * UpdateDrawableTask; otherwise the drawable is replaced and the size pipeline rerun
   * immediately.
   */
  public void setBitmap(Bitmap bm, StickerBitmapDrawable attrDrawable, boolean forceReset) {
    if (forceReset) {
        if (bm != null) {
          activity.runOnUiThread(new UpdateDrawableTask(this, bm, attrDrawable, false));
        } else {
          super.setImageDrawable(null);
          bitmapWidth = 0;
          bitmapHeight = 0;
        }

    } else {
      if (bm != null) {
        super.setImageDrawable(
                new StickerBitmapDrawable(getResources(), bm, attrDrawable, false));
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
        onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
      } else {
        super.setImageDrawable(null);
        bitmapWidth = 0;
        bitmapHeight = 0;
      }
    }
  }

  /**
   * Same as the immediate branch of setBitmap but passes true to the drawable constructor;
   * forceReset is not used.
   */
  public void setBitmapInternal(Bitmap bm, StickerBitmapDrawable attrDrawable, boolean forceReset) {
    if (bm != null) {
        super.setImageDrawable(
                new StickerBitmapDrawable(getResources(), bm, attrDrawable, true));
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
        onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
    } else {
      super.setImageDrawable(null);
      bitmapWidth = 0;
      bitmapHeight = 0;
    }
  }

  /**
   * Replaces the default rectangle mask in onDraw; unlike setCornerRadius it does not invalidate,
   * so the change shows on the next draw.
   */
  public void setPath(Path path) {
    clipPath = path;
  }

  public synchronized void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    invalidate();
  }

  @Override
  public StickerBitmapDrawable getDrawable() {
    return (StickerBitmapDrawable)super.getDrawable();
  }

  /**
   * The cast means the view must be created with an AbstractEditorActivity context, otherwise a
   * ClassCastException is thrown; setBitmap relies on this activity. matrixValues is allocated
   * here for updateMatrix.
   */
  public void initView(Context context) {
    this.activity = (AbstractEditorActivity) context;
    setFocusable(true);
    setClickable(true);
    matrixValues = new float[9];
    this.setScaleType(ScaleType.MATRIX);
  }

  /**
   * Writes one type and one parameter array per matrix action under the action index, plus scale,
   * flip flag and current size. keyIndexSeed in every key lets several views share one Bundle.
   */
  public void saveState(Bundle bundle, int keyIndexSeed) {
    StickerMatrixRestorer current =  this.imageMatrix;
    for (int i=0;i<current.actions.size();i++){
      StickerMatrixRestorer.Action item=current.actions.get(i);
      bundle.putInt(ScannerUtils.joinKey("SAVE_MATRIX_ACTIONS", keyIndexSeed,"_",i), item.type);
      bundle.putFloatArray("SAVE_MATRIX_PARAMETERS" + keyIndexSeed+"_"+i, item.params);
    }

    bundle.putFloat(ScannerUtils.appendIndex("SAVE_SCALE", keyIndexSeed), currentScale);
    bundle.putBoolean("FLIP_KEY" + keyIndexSeed, flipFlag);
    bundle.putInt("PREV_WIDTH_KEY" + keyIndexSeed, getWidth());
    bundle.putInt("PREV_HEIGHT_KEY" + keyIndexSeed, getHeight());
  }

  public boolean getFlipFlag() {
    return flipFlag;
  }

  public void setFlipFlag(boolean flipFlag) {
    this.flipFlag = flipFlag;
  }
}
