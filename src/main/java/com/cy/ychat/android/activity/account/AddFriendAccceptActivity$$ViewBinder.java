/*
 * Wires the accept-friend screen's views into its activity and returns an unbinder that undoes
 * that wiring. bind looks up each view by resource id and casts it into the activity's field. The
 * three clickable views also get a debouncing click listener that forwards to the activity's
 * single onViewClicked. Those three views are kept on the InnerUnbinder so their listeners can be
 * detached later. The note-name field is only assigned, so unbinding just nulls it.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AddFriendAccceptActivity$$ViewBinder<T extends AddFriendAccceptActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The found view is reused for the cast, the listener and the unbinder slot, so all three
		// refer to the same object.
		view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
		target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
		unbinder.tvCancelView = view;
		// Every listener calls the same onViewClicked, which tells the views apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
		target.tvComplete = (TextView) finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
		unbinder.tvCompleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The edit field has no click handler, so no view reference is kept on the unbinder for
		// it.
		target.edtNoteName = (EditText) finder.castView(finder.findRequiredView(source, R.id.edt_note_name, "field 'edtNoteName'"), R.id.edt_note_name, "field 'edtNoteName'");
		view = finder.findRequiredView(source, R.id.iv_clear_note_name, "field 'ivClearNoteName' and method 'onViewClicked'");
		target.ivClearNoteName = (ImageView) finder.castView(view, R.id.iv_clear_note_name, "field 'ivClearNoteName'");
		unbinder.ivClearNoteNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		return unbinder;
	}

	/**
	 * A protected factory, so a subclass binder can supply its own unbinder subclass.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder(target);
	}

	protected static class InnerUnbinder<T extends AddFriendAccceptActivity> implements Unbinder {
		private T target;

		View tvCancelView;

		View tvCompleteView;

		View ivClearNoteNameView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// The target doubles as the bound flag: it is nulled after the first unbind, so a
			// second call throws instead of clearing twice.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(this.target);
			this.target = null;
		}

		/**
		 * Runs only with a non-null target; it detaches each stored listener before nulling the
		 * matching field.
		 */
		protected void unbind(T target) {
			this.tvCancelView.setOnClickListener(null);
			target.tvCancel = null;
			this.tvCompleteView.setOnClickListener(null);
			target.tvComplete = null;
			target.edtNoteName = null;
			this.ivClearNoteNameView.setOnClickListener(null);
			target.ivClearNoteName = null;
		}
	}
}
