/*
 * Binds the login screen's views into LoginActivity fields and sends clicks on six of them to that
 * activity's single onViewClicked method, then undoes it all on unbind. bind looks up each view by
 * resource id through the Finder, casts it and stores it on the target. For each clickable view it
 * also keeps the plain View in the InnerUnbinder, so its listener can be cleared later. The
 * returned InnerUnbinder holds the target until unbind, which removes those listeners and nulls
 * every bound field; a second unbind throws. createUnbinder is the hook for supplying a different
 * unbinder.
 */
package com.cy.ychat.android.activity.account;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Each id listed here must exist in the layout the target has set. Field names must match the
 * activity's package-visible fields, because they are assigned directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded in it at the
        // moment it is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // A required lookup; the description string names the field and method, so a failure for a
        // missing id points at what needed it.
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
        unbinder.llytBackView = view;
        // A debouncing listener drops a click that arrives before the previous one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are only assigned to the target; the unbinder keeps no
        // reference to them because it has no listener to remove.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
        target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
        target.edtPwd = finder.castView(finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'"), R.id.edt_pwd, "field 'edtPwd'");
        target.flytPwdLogin = finder.castView(finder.findRequiredView(source, R.id.flyt_pwd_login, "field 'flytPwdLogin'"), R.id.flyt_pwd_login, "field 'flytPwdLogin'");
        target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
        unbinder.tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flytCodeLogin = finder.castView(finder.findRequiredView(source, R.id.flyt_code_login, "field 'flytCodeLogin'"), R.id.flyt_code_login, "field 'flytCodeLogin'");
        view = finder.findRequiredView(source, R.id.tv_change_login_way, "field 'tvChangeLoginWay' and method 'onViewClicked'");
        target.tvChangeLoginWay = finder.castView(view, R.id.tv_change_login_way, "field 'tvChangeLoginWay'");
        unbinder.tvChangeLoginWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_way, "field 'phoneWay' and method 'onViewClicked'");
        target.phoneWay = finder.castView(view, R.id.phone_way, "field 'phoneWay'");
        unbinder.phoneWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        unbinder.tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.forgetPassword = finder.castView(finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword'"), R.id.forget_password, "field 'forgetPassword'");
        target.chForgetPassword = finder.castView(finder.findRequiredView(source, R.id.ch_forget_password, "field 'chForgetPassword'"), R.id.ch_forget_password, "field 'chForgetPassword'");
        // The id tv_message_way is bound to the field messageWay, so the field name and the id do
        // not line up here.
        view = finder.findRequiredView(source, R.id.tv_message_way, "field 'messageWay' and method 'onViewClicked'");
        target.messageWay = finder.castView(view, R.id.tv_message_way, "field 'messageWay'");
        unbinder.messageWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The caller keeps this unbinder and must call unbind once, when the views go away.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target plus the six views that received listeners, because the target's own fields
     * are nulled during unbind.
     */
    protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
      private T target;

      View llytBackView;

      View tvGetCodeView;

      View tvChangeLoginWayView;

      View phoneWayView;

      View tvLoginView;

      View messageWayView;

      /**
       * The target reference stays set until unbind, which is the only place it is cleared.
       */
      protected InnerUnbinder(T target) {
        this.target = target;
      }

      @Override
      public final void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of running over
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        // The target is cleared only after the field reset succeeds, which leaves this unbinder in
        // the "already cleared" state.
        this.target = null;
      }

      /**
       * Each clickable view loses its listener before its field is nulled, using the stored View
       * so the order of field clearing does not matter. A listener left attached would still hold
       * the target activity through the anonymous class.
       */
      protected void unbind(T target) {
        llytBackView.setOnClickListener(null);
        target.llytBack = null;

        target.tvTitle = null;
        target.rivAvatar = null;
        target.edtPhone = null;
        target.edtPwd = null;
        target.flytPwdLogin = null;
        target.edtCode = null;
        tvGetCodeView.setOnClickListener(null);
        target.tvGetCode = null;
        target.flytCodeLogin = null;
        tvChangeLoginWayView.setOnClickListener(null);
        target.tvChangeLoginWay = null;
        phoneWayView.setOnClickListener(null);
        target.phoneWay = null;
        tvLoginView.setOnClickListener(null);
        target.tvLogin = null;
        target.forgetPassword = null;
        target.chForgetPassword = null;
        messageWayView.setOnClickListener(null);
        target.messageWay = null;
      }
    }
}
