/*
 * Binds PayAccountActivity's views with ButterKnife. Five views are looked up by id in source and
 * stored on the target, and the back, wx and alipay rows send their clicks to the target's
 * onViewClicked. The InnerUnbinder keeps those three clickable views so that a single unbind can
 * remove their listeners and null all five fields.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class PayAccountActivity$$ViewBinder<T extends PayAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The same view serves as both the llytBack field and a click target, so it is found once and
    // reused for both.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views are looked up and cast in one step; castView throws if the view found is not a
    // TextView.
    target.tvWx = finder.castView(finder.findRequiredView(source, R.id.tv_wx, "field 'tvWx'"), R.id.tv_wx, "field 'tvWx'");
    view = finder.findRequiredView(source, R.id.flyt_wx, "field 'flytWx' and method 'onViewClicked'");
    target.flytWx = finder.castView(view, R.id.flyt_wx, "field 'flytWx'");
    unbinder.flytWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlipay = finder.castView(finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'"), R.id.tv_alipay, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.flyt_alipay, "field 'flytAlipay' and method 'onViewClicked'");
    target.flytAlipay = finder.castView(view, R.id.flyt_alipay, "field 'flytAlipay'");
    unbinder.flytAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends PayAccountActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytWxView;

    View flytAlipayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed along with the fields, and every field set in bind is cleared here.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;

      target.tvWx = null;
      flytWxView.setOnClickListener(null);
      target.flytWx = null;
      target.tvAlipay = null;
      flytAlipayView.setOnClickListener(null);
      target.flytAlipay = null;
    }
  }
}
