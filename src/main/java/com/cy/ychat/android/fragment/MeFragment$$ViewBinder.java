/*
 * Wires a MeFragment's views to its fields: bind finds the avatar, nickname, phone, edit frame and
 * grid views in the source by ID and casts each one into the target's field. It also attaches a
 * click listener on the edit frame that calls onViewClicked. The returned InnerUnbinder holds the
 * target and the edit frame view, so that unbind can later null every field and detach that
 * listener, once only.
 */
package com.cy.ychat.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.cy.ychat.android.util.MyGridView;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the edit frame view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the ID is absent from the layout, so a missing view fails here
    // at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.flyt_edit, "field 'flytEdit' and method 'onViewClicked'");
    target.flytEdit = finder.castView(view, R.id.flyt_edit, "field 'flytEdit'");
    // Kept on the unbinder because unbind needs the view itself to detach the listener.
    unbinder.flytEditView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    private T target;

    View flytEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes a second unbind throw instead of touching a
      // fragment whose views are gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvPhone = null;
      flytEditView.setOnClickListener(null);
      target.flytEdit = null;
      target.gridView = null;
    }
  }
}
