/*
 * Butter Knife view binder for the member cell holder. bind finds six required views in the source
 * by id, casts each one and assigns it to the holder's matching field. It returns an unbinder that
 * later sets those same six fields to null. The holder's view fields are filled only after bind,
 * and the unbinder may be used once.
 */
package com.cy.ychat.android.activity.conversion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

/**
 * Binds the views of one member cell of the group member grid (itemgird_group_member).
 */
public class GroupDetailActivity$GroupMembersAdapter$ViewHolder$$ViewBinder<T extends GroupDetailActivity.GroupMembersAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the cell
    // layout, so the layout and the holder fields must stay in step.
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.flag, "field 'flag'");
    target.flag = finder.castView(view, R.id.flag, "field 'flag'");
    view = finder.findRequiredView(source, R.id.iv_option, "field 'ivOption'");
    target.ivOption = finder.castView(view, R.id.iv_option, "field 'ivOption'");
    view = finder.findRequiredView(source, R.id.flyt_add_delete, "field 'flytAddDelete'");
    target.flytAddDelete = finder.castView(view, R.id.flyt_add_delete, "field 'flytAddDelete'");
    view = finder.findRequiredView(source, R.id.llyt_member, "field 'llytMember'");
    target.llytMember = finder.castView(view, R.id.llyt_member, "field 'llytMember'");
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GroupDetailActivity.GroupMembersAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The holder reference is dropped after its fields are cleared, so a kept unbinder holds no
      // views.
      this.target = null;
    }

    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvNickname = null;
      target.flag = null;
      target.ivOption = null;
      target.flytAddDelete = null;
      target.llytMember = null;
    }
  }
}
