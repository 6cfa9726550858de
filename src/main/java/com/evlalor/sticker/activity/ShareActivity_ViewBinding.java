/*
 * Wires the six share buttons in ShareActivity's layout to its handler methods. For each id, the
 * constructor finds the required view, stores it, and installs a DebouncedClickListener whose
 * doClick forwards the clicked view to the matching method. unbind clears the target first, then
 * removes each listener and drops each stored view.
 */
package com.evlalor.sticker.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evlalor.editor.decorate.common.DebouncedClickListener;
import com.evlalor.editor.decorate.common.ViewBindingUtils;
import com.evlalor.sticker.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it serves as the guard against a second unbind.
   */
  public ShareActivity target;

  public View shareInstagramView;

  public View shareFacebookView;

  public View shareTwitterView;

  public View shareLineView;

  public View shareWhatsappView;

  public View shareOtherView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    view = ViewBindingUtils.findRequiredView(source, R.id.shareInstagram, "method 'shareToInstagram'");
    shareInstagramView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToInstagram(v);
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.shareFacebook, "method 'shareToFacebook'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFacebook(v);
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.shareTwitter, "method 'shareToTwitter'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToTwitter(v);
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.shareLine, "method 'shareToLine'");
    shareLineView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToLine(v);
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.shareWhatsapp, "method 'shareToWhatsapp'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToWhatsapp(v);
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.shareOther, "method 'shareToOther'");
    shareOtherView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToOther(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes, which hold the captured activity, so the
    // views no longer reach it.
    shareInstagramView.setOnClickListener(null);
    shareInstagramView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    shareLineView.setOnClickListener(null);
    shareLineView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareOtherView.setOnClickListener(null);
    shareOtherView = null;
  }
}
