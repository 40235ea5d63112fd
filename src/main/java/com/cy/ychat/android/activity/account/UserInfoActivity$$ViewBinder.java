/*
 * Binds UserInfoActivity's views by resource id into its fields and sends clicks on eight
 * clickable views to its single onViewClicked handler. bind looks up each view through the Finder,
 * casts and stores it on the target, records each clickable view in an InnerUnbinder, and returns
 * that unbinder. Calling unbind on the returned object later removes those click listeners and
 * nulls the target's fields. It works only once, and a second call throws IllegalStateException.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class UserInfoActivity$$ViewBinder<T extends com.cy.ychat.android.activity.account.UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // looked up.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This view is both a field and a click target, so it is looked up once into view and reused
    // for the cast, the unbinder record and the listener.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks, so one tap runs
    // onViewClicked once; all eight listeners forward to that same method, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they are looked up and cast in one expression and are
    // not recorded in the unbinder.
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.flyt_avatar, "field 'flytAvatar' and method 'onViewClicked'");
    target.flytAvatar = finder.castView(view, R.id.flyt_avatar, "field 'flytAvatar'");
    unbinder.flytAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.flyt_nickname, "field 'flytNickname' and method 'onViewClicked'");
    target.flytNickname = finder.castView(view, R.id.flyt_nickname, "field 'flytNickname'");
    unbinder.flytNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.flyt_my_code, "field 'flytMyCode' and method 'onViewClicked'");
    target.flytMyCode = finder.castView(view, R.id.flyt_my_code, "field 'flytMyCode'");
    unbinder.flytMyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSex = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.flyt_sex, "field 'flytSex' and method 'onViewClicked'");
    target.flytSex = finder.castView(view, R.id.flyt_sex, "field 'flytSex'");
    unbinder.flytSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.flyt_address, "field 'flytAddress' and method 'onViewClicked'");
    target.flytAddress = finder.castView(view, R.id.flyt_address, "field 'flytAddress'");
    unbinder.flytAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignature = finder.castView(finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.flyt_signature, "field 'flytSignature' and method 'onViewClicked'");
    target.flytSignature = finder.castView(view, R.id.flyt_signature, "field 'flytSignature'");
    unbinder.flytSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_platform_number = finder.castView(finder.findRequiredView(source, R.id.tv_platform_number, "field 'tv_platform_number'"), R.id.tv_platform_number, "field 'tv_platform_number'");
    // This view only has a click binding: nothing is stored on the target, and the description
    // names only the method. The unbinder still keeps it so its listener can be cleared later.
    view = finder.findRequiredView(source, R.id.flyt_platform_number, "method 'onViewClicked'");
    unbinder.flytPlatformNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder, because it is the only holder of the clickable views'
    // references.
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subtype that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and every view that was given a listener, so unbind can detach listeners
   * without going through the target's fields.
   */
  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.account.UserInfoActivity> implements Unbinder {
    /**
     * Becomes null after the first unbind and serves as the once-only flag.
     */
    private T target;

    View llytBackView;

    View flytAvatarView;

    View flytNicknameView;

    View flytMyCodeView;

    View flytSexView;

    View flytAddressView;

    View flytSignatureView;

    View flytPlatformNumberView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, which is how
     * flytPlatformNumberView is cleared even though the target has no field for it. Display-only
     * fields only need to be nulled.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.rivAvatar = null;
      flytAvatarView.setOnClickListener(null);
      target.flytAvatar = null;
      target.tvNickname = null;
      flytNicknameView.setOnClickListener(null);
      target.flytNickname = null;
      target.tvPhone = null;
      flytMyCodeView.setOnClickListener(null);
      target.flytMyCode = null;
      target.tvSex = null;
      flytSexView.setOnClickListener(null);
      target.flytSex = null;
      target.tvAddress = null;
      flytAddressView.setOnClickListener(null);
      target.flytAddress = null;
      target.tvSignature = null;
      flytSignatureView.setOnClickListener(null);
      target.flytSignature = null;
      target.tv_platform_number = null;
      flytPlatformNumberView.setOnClickListener(null);
    }
  }
}
