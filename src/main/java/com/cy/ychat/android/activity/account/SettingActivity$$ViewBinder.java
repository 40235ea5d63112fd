/*
 * Connects SettingActivity's layout views to its fields and its single click handler, and later
 * undoes that connection. bind finds each required view in source through the Finder and stores it
 * in the activity's field. It keeps a reference in an InnerUnbinder and attaches a debouncing
 * listener that forwards clicks to onViewClicked. The returned InnerUnbinder holds the activity
 * and those view references. Its unbind detaches the listeners and clears the fields, and it works
 * once per bind: a second call throws IllegalStateException.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    viewBinding.llytBackView = view;
    // All six listeners call the same onViewClicked with the clicked view, and that method tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_private, "field 'flytPrivate' and method 'onViewClicked'");
    target.flytPrivate = finder.castView(view, R.id.flyt_private, "field 'flytPrivate'");
    viewBinding.flytPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_logout, "field 'flytLogout' and method 'onViewClicked'");
    target.flytLogout = finder.castView(view, R.id.flyt_logout, "field 'flytLogout'");
    viewBinding.flytLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_update, "field 'flytUpdate' and method 'onViewClicked'");
    target.flytUpdate = finder.castView(view, R.id.flyt_update, "field 'flytUpdate'");
    viewBinding.flytUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pwd, "field 'flytChangePwd' and method 'onViewClicked'");
    target.flytChangePwd = finder.castView(view, R.id.flyt_change_pwd, "field 'flytChangePwd'");
    viewBinding.flytChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivContactAlert is only displayed, not clicked, so it gets a field but no listener and no
    // view reference in the unbinder.
    target.ivContactAlert = finder.castView(finder.findRequiredView(source, R.id.iv_contact_alert, "field 'ivContactAlert'"), R.id.iv_contact_alert, "field 'ivContactAlert'");
    // flyt_mute has no field on the activity, so only its listener and the unbinder's reference
    // are set up.
    view = finder.findRequiredView(source, R.id.flyt_mute, "method 'onViewClicked'");
    viewBinding.muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return viewBinding;
  }

  /**
   * Kept as a protected hook so a subclass binder can return its own InnerUnbinder subtype with
   * extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    /**
     * Becomes null after the first unbind and serves as the marker that the bindings are already
     * cleared.
     */
    private T target;

    View llytBackView;

    View flytPrivateView;

    View flytLogoutView;

    View flytUpdateView;

    View flytChangePwdView;

    /**
     * Held only so unbind can detach the listener, because the activity keeps no field for this
     * view.
     */
    View muteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      final T target = this.target;
      // A repeated unbind on the same binding lands here rather than touching views a second time.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleanup runs before target is cleared, because the protected unbind needs the activity to
      // null its fields.
      unbind(target);
      this.target = null;
    }

    /**
     * Subclasses overriding this can add cleanup, and the final unbind() still guards it against
     * running twice.
     */
    protected void unbind(final T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;

      flytPrivateView.setOnClickListener(null);
      target.flytPrivate = null;

      flytLogoutView.setOnClickListener(null);
      target.flytLogout = null;

      flytUpdateView.setOnClickListener(null);
      target.flytUpdate = null;

      flytChangePwdView.setOnClickListener(null);
      target.flytChangePwd = null;

      target.ivContactAlert = null;

      muteView.setOnClickListener(null);
    }
  }
}
