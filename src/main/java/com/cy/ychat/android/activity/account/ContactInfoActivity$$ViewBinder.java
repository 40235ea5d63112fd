/*
 * Connects ContactInfoActivity's view fields to the views of its inflated layout, routes clicks on
 * eight of them back into the activity, and later undoes both. bind looks up each required view by
 * id, casts it to the field's declared type and stores it on the target. For each clickable view
 * it also installs a debouncing click listener and records the view in an InnerUnbinder. The
 * unbinder it returns must be unbound at most once; unbinding detaches those listeners and nulls
 * every field that bind assigned.
 */
package com.cy.ychat.android.activity.account;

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
import com.makeramen.roundedimageview.RoundedImageView;

public class ContactInfoActivity$$ViewBinder<T extends ContactInfoActivity> implements ViewBinder<T> {
  /**
   * Binding runs top to bottom, so a missing or mistyped view stops it at that field and leaves
   * the fields after it unset. The source is whatever the Finder searches, typically the activity
   * itself.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // becomes part of that error message. castView likewise fails if the view is not assignable to
    // the field's type.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The view is kept on the unbinder because unbind later needs it to clear this listener,
    // independent of the activity field it nulls.
    unbinder.view2131296702 = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, and every listener here
    // forwards the clicked view to the activity's single onViewClicked dispatcher.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only assigned, so the unbinder keeps no reference to them.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvShowname = finder.castView(finder.findRequiredView(source, R.id.tv_showname, "field 'tvShowname'"), R.id.tv_showname, "field 'tvShowname'");
    target.ivSex = finder.castView(finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
    target.tvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    target.tvGroupName = finder.castView(finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'"), R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.flyt_preview, "field 'flytPreview' and method 'onViewClicked'");
    target.flytPreview = finder.castView(view, R.id.flyt_preview, "field 'flytPreview'");
    unbinder.view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_remark, "field 'flytRemark' and method 'onViewClicked'");
    target.flytRemark = finder.castView(view, R.id.flyt_remark, "field 'flytRemark'");
    unbinder.view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is the one clickable view that calls its own no-argument handler instead of the
    // shared onViewClicked dispatcher.
    view = finder.findRequiredView(source, R.id.comeintypeview, "field 'comeintypeview' and method 'comeintypeview'");
    target.comeintypeview = finder.castView(view, R.id.comeintypeview, "field 'comeintypeview'");
    unbinder.view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comeintypeview();
      }
    });
    target.comeinType = finder.castView(finder.findRequiredView(source, R.id.comeintype, "field 'comeinType'"), R.id.comeintype, "field 'comeinType'");
    target.tvSignature = finder.castView(finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature, "field 'tvSignature'");
    target.flytSignature = finder.castView(finder.findRequiredView(source, R.id.flyt_signature, "field 'flytSignature'"), R.id.flyt_signature, "field 'flytSignature'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.flytAddress = finder.castView(finder.findRequiredView(source, R.id.flyt_address, "field 'flytAddress'"), R.id.flyt_address, "field 'flytAddress'");
    // Only the switch view is bound here; the activity attaches its own checked-change listener in
    // init.
    target.swBlack = finder.castView(finder.findRequiredView(source, R.id.sw_black, "field 'swBlack'"), R.id.sw_black, "field 'swBlack'");
    target.flytBlack = finder.castView(finder.findRequiredView(source, R.id.flyt_black, "field 'flytBlack'"), R.id.flyt_black, "field 'flytBlack'");
    view = finder.findRequiredView(source, R.id.flyt_complain, "field 'flytComplain' and method 'onViewClicked'");
    target.flytComplain = finder.castView(view, R.id.flyt_complain, "field 'flytComplain'");
    unbinder.view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_delete, "field 'flytDelete' and method 'onViewClicked'");
    target.flytDelete = finder.castView(view, R.id.flyt_delete, "field 'flytDelete'");
    unbinder.view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    unbinder.view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flyt_jinzhi = finder.castView(finder.findRequiredView(source, R.id.flyt_jinzhi, "field 'flyt_jinzhi'"), R.id.flyt_jinzhi, "field 'flyt_jinzhi'");
    target.sw_jinzhi = finder.castView(finder.findRequiredView(source, R.id.sw_jinzhi, "field 'sw_jinzhi'"), R.id.sw_jinzhi, "field 'sw_jinzhi'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
    target.tvDel = finder.castView(view, R.id.tv_del, "field 'tvDel'");
    unbinder.view2131297335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder and calls unbind when the views are torn down.
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply an InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus each clicked view, which are exactly what unbind needs to release.
   */
  protected static class InnerUnbinder<T extends ContactInfoActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null is what marks the bindings as cleared.
     */
    private T target;

    /**
     * Each of these fields holds one view that received a click listener in bind.
     */
    View view2131296702;

    View view2131296525;

    View view2131296531;

    View view2131296385;

    View view2131296498;

    View view2131296500;

    View view2131297449;

    View view2131297335;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of dereferencing views it has
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each listener is detached before the matching field is nulled, so the views stop calling
     * into the activity and the activity stops referencing the views.
     */
    protected void unbind(final T target) {
      view2131296702.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.rivAvatar = null;
      target.tvShowname = null;
      target.ivSex = null;
      target.tvRemark = null;
      target.tvGroupName = null;
      view2131296525.setOnClickListener(null);
      target.flytPreview = null;
      view2131296531.setOnClickListener(null);
      target.flytRemark = null;
      view2131296385.setOnClickListener(null);
      target.comeintypeview = null;
      target.comeinType = null;
      target.tvSignature = null;
      target.flytSignature = null;
      target.tvAddress = null;
      target.flytAddress = null;
      target.swBlack = null;
      target.flytBlack = null;
      view2131296498.setOnClickListener(null);
      target.flytComplain = null;
      view2131296500.setOnClickListener(null);
      target.flytDelete = null;
      view2131297449.setOnClickListener(null);
      target.tvSend = null;
      target.flyt_jinzhi = null;
      target.sw_jinzhi = null;
      view2131297335.setOnClickListener(null);
      target.tvDel = null;
    }
  }
}
