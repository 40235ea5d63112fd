/*
 * Wires AboutActivity's views: bind looks up each required view in the source, fills the
 * activity's two view fields and attaches debounced click listeners that call the activity's
 * handlers. The views that carry listeners are also kept in an InnerUnbinder. Its unbind later
 * detaches those listeners and nulls the activity fields. So bind must run before unbind, and
 * unbind works once.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The description names both the field and the handler method, so the error raised when this
    // id is absent says what needed it.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    viewBinding.llytBackView = view;
    // Debouncing suppresses rapid repeat clicks, so one burst of taps leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // tvVersion gets no listener, so only the activity field is set and no view is kept here for
    // unbinding.
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.flyt_forgot_pay_pwd, "method 'privacyPolicy'");
    // The activity has no field for this view, so the unbinder keeps it to clear its listener
    // later.
    viewBinding.privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pay_pwd, "method 'userAgreement'");
    viewBinding.userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreement();
      }
    });
    return viewBinding;
  }

  /**
   * A protected factory lets a subclass return its own InnerUnbinder subclass with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AboutActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View privacyPolicyView;

    View userAgreementView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Because target is nulled after the first call, a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Clearing listeners drops the anonymous classes' hold on target, so the views no longer
      // reference the activity.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvVersion = null;
      privacyPolicyView.setOnClickListener(null);
      userAgreementView.setOnClickListener(null);
    }
  }
}
