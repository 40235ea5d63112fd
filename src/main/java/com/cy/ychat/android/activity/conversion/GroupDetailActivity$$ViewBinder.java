/*
 * Wires the group-detail layout to a GroupDetailActivity and undoes that wiring later. bind looks
 * up each view by id, stores it in the matching activity field, and gives eleven of them a
 * debounced click listener that forwards the tap to onViewClicked. Those eleven views are also
 * stored in an InnerUnbinder, which bind returns. Calling unbind on that object detaches those
 * listeners and nulls every bound field on the activity, and it can be called only once per bind.
 */
package com.cy.ychat.android.activity.conversion;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.cy.ychat.android.view.GridViewForScrollView;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ViewBinder<T> {
  /**
   * Views are fetched and assigned in layout order with the single local variable reused for each
   * one. findRequiredView fails the whole bind if an id is missing from the source. The
   * description string names the field, and also the click method where there is one, so that
   * failure identifies which binding broke.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Goes through an overridable factory so a subclass binder can supply its own unbinder type
    // while keeping this bind logic.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The clickable view is kept on the unbinder so unbind can remove its listener directly from
    // the view, even after the activity field has been set to null.
    unbinder.llytBackView = view;
    // The debouncing listener filters out rapid repeat taps before they reach onViewClicked. All
    // eleven clickable views share that one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get just the field assignment. They need no listener, so the unbinder
    // does not keep a reference to them.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gv_members, "field 'gvMembers'");
    target.gvMembers = finder.castView(view, R.id.gv_members, "field 'gvMembers'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.tv_group_number, "field 'tvGroupNumber'");
    target.tvGroupNumber = finder.castView(view, R.id.tv_group_number, "field 'tvGroupNumber'");
    view = finder.findRequiredView(source, R.id.flyt_group_name, "field 'flytGroupName' and method 'onViewClicked'");
    target.flytGroupName = finder.castView(view, R.id.flyt_group_name, "field 'flytGroupName'");
    unbinder.flytGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_group_code, "field 'flytGroupCode' and method 'onViewClicked'");
    target.flytGroupCode = finder.castView(view, R.id.flyt_group_code, "field 'flytGroupCode'");
    unbinder.flytGroupCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_group_notice, "field 'tvGroupNotice'");
    target.tvGroupNotice = finder.castView(view, R.id.tv_group_notice, "field 'tvGroupNotice'");
    view = finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice'");
    target.ivNotice = finder.castView(view, R.id.iv_notice, "field 'ivNotice'");
    view = finder.findRequiredView(source, R.id.flyt_group_notice, "field 'flytGroupNotice' and method 'onViewClicked'");
    target.flytGroupNotice = finder.castView(view, R.id.flyt_group_notice, "field 'flytGroupNotice'");
    unbinder.flytGroupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_group_manage, "field 'flytGroupManage' and method 'onViewClicked'");
    target.flytGroupManage = finder.castView(view, R.id.flyt_group_manage, "field 'flytGroupManage'");
    unbinder.flytGroupManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_group_nick_name, "field 'tvMyGroupNickName'");
    target.tvMyGroupNickName = finder.castView(view, R.id.tv_my_group_nick_name, "field 'tvMyGroupNickName'");
    view = finder.findRequiredView(source, R.id.flyt_my_group_nick_name, "field 'flytMyGroupNickName' and method 'onViewClicked'");
    target.flytMyGroupNickName = finder.castView(view, R.id.flyt_my_group_nick_name, "field 'flytMyGroupNickName'");
    unbinder.flytMyGroupNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four switches and their containers are bound without listeners here;
    // GroupDetailActivity.init attaches the switch listeners itself.
    view = finder.findRequiredView(source, R.id.sw_notif, "field 'swNotif'");
    target.swNotif = finder.castView(view, R.id.sw_notif, "field 'swNotif'");
    view = finder.findRequiredView(source, R.id.flyt_notif, "field 'flytNotif'");
    target.flytNotif = finder.castView(view, R.id.flyt_notif, "field 'flytNotif'");
    view = finder.findRequiredView(source, R.id.sw_top, "field 'swTop'");
    target.swTop = finder.castView(view, R.id.sw_top, "field 'swTop'");
    view = finder.findRequiredView(source, R.id.flyt_top, "field 'flytTop'");
    target.flytTop = finder.castView(view, R.id.flyt_top, "field 'flytTop'");
    view = finder.findRequiredView(source, R.id.flyt_search_chat_record, "field 'flytSearchChatRecord' and method 'onViewClicked'");
    target.flytSearchChatRecord = finder.castView(view, R.id.flyt_search_chat_record, "field 'flytSearchChatRecord'");
    unbinder.flytSearchChatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_clear_chat_record, "field 'flytClearChatRecord' and method 'onViewClicked'");
    target.flytClearChatRecord = finder.castView(view, R.id.flyt_clear_chat_record, "field 'flytClearChatRecord'");
    unbinder.flytClearChatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_complain, "field 'flytComplain' and method 'onViewClicked'");
    target.flytComplain = finder.castView(view, R.id.flyt_complain, "field 'flytComplain'");
    unbinder.flytComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quite, "field 'tvQuite' and method 'onViewClicked'");
    target.tvQuite = finder.castView(view, R.id.tv_quite, "field 'tvQuite'");
    unbinder.tvQuiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sw_can_add_friend, "field 'swCanAddFriend'");
    target.swCanAddFriend = finder.castView(view, R.id.sw_can_add_friend, "field 'swCanAddFriend'");
    view = finder.findRequiredView(source, R.id.sw_stop_send, "field 'swStopSend'");
    target.swStopSend = finder.castView(view, R.id.sw_stop_send, "field 'swStopSend'");
    view = finder.findRequiredView(source, R.id.flyt_can_add_friend, "field 'flytCanAddFriend'");
    target.flytCanAddFriend = finder.castView(view, R.id.flyt_can_add_friend, "field 'flytCanAddFriend'");
    view = finder.findRequiredView(source, R.id.flyt_stop_send, "field 'flytStopSend'");
    target.flytStopSend = finder.castView(view, R.id.flyt_stop_send, "field 'flytStopSend'");
    view = finder.findRequiredView(source, R.id.tv_dissolution, "field 'tvDissolution' and method 'onViewClicked'");
    target.tvDissolution = finder.castView(view, R.id.tv_dissolution, "field 'tvDissolution'");
    unbinder.tvDissolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_ckqcy is bound as a plain field. Its click listener is set in the activity's init method,
    // not here.
    view = finder.findRequiredView(source, R.id.tv_ckqcy, "field 'tv_ckqcy'");
    target.tv_ckqcy = finder.castView(view, R.id.tv_ckqcy, "field 'tv_ckqcy'");
    return unbinder;
  }

  /**
   * Returns a fresh unbinder tied to this target. Subclasses may override this to return a
   * subclass of InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target activity until unbind runs, plus one View for each click-bound id. Those
   * views are filled in by bind before it returns.
   */
  protected static class InnerUnbinder<T extends GroupDetailActivity> implements Unbinder {
    private T target;

    /**
     * Package-visible so bind can store the view directly. It stays null until bind reaches this
     * id.
     */
    View llytBackView;

    View flytGroupNameView;

    View flytGroupCodeView;

    View flytGroupNoticeView;

    View flytGroupManageView;

    View flytMyGroupNickNameView;

    View flytSearchChatRecordView;

    View flytClearChatRecordView;

    View flytComplainView;

    View tvQuiteView;

    View tvDissolutionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the single-use check cannot be bypassed. The target is cleared only after the
     * subclass hook finishes, so a second call throws IllegalStateException instead of touching
     * fields that were already nulled.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * For each clickable view, the listener is removed before the field is nulled. That stops a
     * queued tap from calling onViewClicked on an activity whose fields are gone. Every field
     * bound in bind is nulled here, including the display-only ones.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.gvMembers = null;
      target.tvGroupName = null;
      target.tvGroupNumber = null;
      flytGroupNameView.setOnClickListener(null);
      target.flytGroupName = null;
      flytGroupCodeView.setOnClickListener(null);
      target.flytGroupCode = null;
      target.tvGroupNotice = null;
      target.ivNotice = null;
      flytGroupNoticeView.setOnClickListener(null);
      target.flytGroupNotice = null;
      flytGroupManageView.setOnClickListener(null);
      target.flytGroupManage = null;
      target.tvMyGroupNickName = null;
      flytMyGroupNickNameView.setOnClickListener(null);
      target.flytMyGroupNickName = null;
      target.swNotif = null;
      target.flytNotif = null;
      target.swTop = null;
      target.flytTop = null;
      flytSearchChatRecordView.setOnClickListener(null);
      target.flytSearchChatRecord = null;
      flytClearChatRecordView.setOnClickListener(null);
      target.flytClearChatRecord = null;
      flytComplainView.setOnClickListener(null);
      target.flytComplain = null;
      tvQuiteView.setOnClickListener(null);
      target.tvQuite = null;
      target.swCanAddFriend = null;
      target.swStopSend = null;
      target.flytCanAddFriend = null;
      target.flytStopSend = null;
      tvDissolutionView.setOnClickListener(null);
      target.tvDissolution = null;
      target.tv_ckqcy = null;
    }
  }
}
