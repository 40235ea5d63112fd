/*
 * Binds PayManageActivity's three views with ButterKnife. Each view is looked up by id in source,
 * stored on the target, and given a click listener that calls onViewClicked. The returned
 * InnerUnbinder keeps the same three views so that unbind can detach their listeners and null the
 * fields; unbind may be called only once.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class PayManageActivity$$ViewBinder<T extends PayManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout; the string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_record, "field 'flytRecord' and method 'onViewClicked'");
    target.flytRecord = finder.castView(view, R.id.flyt_record, "field 'flytRecord'");
    unbinder.flytRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_pay_pwd, "field 'flytPayPwd' and method 'onViewClicked'");
    target.flytPayPwd = finder.castView(view, R.id.flyt_pay_pwd, "field 'flytPayPwd'");
    unbinder.flytPayPwdView = view;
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
   * Stores the target until unbind; the target is nulled afterward, so a repeated unbind throws.
   */
  protected static class InnerUnbinder<T extends PayManageActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytRecordView;

    View flytPayPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each view loses its listener, and then its field on the target is cleared.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;

      flytRecordView.setOnClickListener(null);
      target.flytRecord = null;
      flytPayPwdView.setOnClickListener(null);
      target.flytPayPwd = null;
    }
  }
}
