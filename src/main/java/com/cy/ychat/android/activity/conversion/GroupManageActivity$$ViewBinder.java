/*
 * Connects the views of GroupManageActivity's layout to its fields and sends clicks on four views
 * to its handler methods. bind looks up each required view by id, casts it into the field's type
 * and, for the clickable ones, records the view on an InnerUnbinder and attaches a click listener.
 * The returned unbinder later clears those listeners and nulls the fields. bind must run before
 * unbind, and unbind works only once per binding.
 */
package com.cy.ychat.android.activity.conversion;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GroupManageActivity$$ViewBinder<T extends GroupManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // missing from the layout, so one view serves both a field and a click method.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on back calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These views are bound to fields only and get no listener here, so the unbinder does not keep
    // them.
    target.swInvite = finder.castView(finder.findRequiredView(source, R.id.sw_invite, "field 'swInvite'"), R.id.sw_invite, "field 'swInvite'");
    target.roundedImageView = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'roundedImageView'"), R.id.riv_avatar, "field 'roundedImageView'");
    target.flytCanAddFriend = finder.castView(finder.findRequiredView(source, R.id.flyt_can_add_friend, "field 'flytCanAddFriend'"), R.id.flyt_can_add_friend, "field 'flytCanAddFriend'");
    target.flytStopSend = finder.castView(finder.findRequiredView(source, R.id.flyt_stop_send, "field 'flytStopSend'"), R.id.flyt_stop_send, "field 'flytStopSend'");
    target.flytCanGetRed = finder.castView(finder.findRequiredView(source, R.id.flyt_can_get_red, "field 'flytCanGetRed'"), R.id.flyt_can_get_red, "field 'flytCanGetRed'");
    target.swCanAddFriend = finder.castView(finder.findRequiredView(source, R.id.sw_can_add_friend, "field 'swCanAddFriend'"), R.id.sw_can_add_friend, "field 'swCanAddFriend'");
    target.swStopSend = finder.castView(finder.findRequiredView(source, R.id.sw_stop_send, "field 'swStopSend'"), R.id.sw_stop_send, "field 'swStopSend'");
    target.swCanGetRed = finder.castView(finder.findRequiredView(source, R.id.sw_can_get_red, "field 'swCanGetRed'"), R.id.sw_can_get_red, "field 'swCanGetRed'");
    // group_avatar, transfer and manage have no field on the target; the unbinder's reference is
    // the only one kept, and it is needed to clear the listener.
    view = finder.findRequiredView(source, R.id.group_avatar, "method 'groupAvatar'");
    unbinder.groupAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.transfer, "method 'transfer'");
    unbinder.transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transfer();
      }
    });
    view = finder.findRequiredView(source, R.id.manage, "method 'manage'");
    unbinder.manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manage();
      }
    });
    return unbinder;
  }

  /**
   * Overriding this factory lets a subclass supply its own unbinder without changing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views that got click listeners, which is what unbind has to
   * undo.
   */
  protected static class InnerUnbinder<T extends GroupManageActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View groupAvatarView;

    View transferView;

    View manageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners stops the views from holding the anonymous handlers, which reference
     * the target; nulling the fields drops the target's references to the views.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.swInvite = null;
      target.roundedImageView = null;
      target.flytCanAddFriend = null;
      target.flytStopSend = null;
      target.flytCanGetRed = null;
      target.swCanAddFriend = null;
      target.swStopSend = null;
      target.swCanGetRed = null;
      groupAvatarView.setOnClickListener(null);
      transferView.setOnClickListener(null);
      manageView.setOnClickListener(null);
    }
  }
}
