/*
 * Wires the add-friend main screen's views into its activity and returns an unbinder that reverses
 * it. bind finds each view by resource id. Back, search, QR scan and QR card are cast into fields
 * and given a debouncing listener that calls onViewClicked. The title and phone label are only
 * assigned to fields. The invite view gets a listener but no field. Every view with a listener is
 * stored on the InnerUnbinder, whose unbind clears those listeners and nulls the fields.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AddFriendMainActivity$$ViewBinder<T extends AddFriendMainActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The description string names both the field and the handler, so a lookup error message
		// shows what the view was needed for.
		view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
		target.llytBack = (LinearLayout) finder.castView(view, R.id.llyt_back, "field 'llytBack'");
		unbinder.llytBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The title is display-only, so it needs no listener and no unbinder slot.
		target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.flyt_search, "field 'flytSearch' and method 'onViewClicked'");
		target.flytSearch = (FrameLayout) finder.castView(view, R.id.flyt_search, "field 'flytSearch'");
		unbinder.flytSearchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.flyt_qr_scan, "field 'flytQrScan' and method 'onViewClicked'");
		target.flytQrScan = (FrameLayout) finder.castView(view, R.id.flyt_qr_scan, "field 'flytQrScan'");
		unbinder.flytQrScanView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Also display-only; the activity fills it with the phone number.
		target.tvMyPhone = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_my_phone, "field 'tvMyPhone'"), R.id.tv_my_phone, "field 'tvMyPhone'");
		view = finder.findRequiredView(source, R.id.llyt_my_qr_card, "field 'llytMyQrCard' and method 'onViewClicked'");
		target.llytMyQrCard = (LinearLayout) finder.castView(view, R.id.llyt_my_qr_card, "field 'llytMyQrCard'");
		unbinder.llytMyQrCardView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The invite view has a handler but no activity field, so it is kept only on the unbinder.
		view = finder.findRequiredView(source, R.id.flyt_invite, "method 'onViewClicked'");
		unbinder.flytInviteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		return unbinder;
	}

	/**
	 * A protected factory, so a subclass binder can return its own unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder(target);
	}

	protected static class InnerUnbinder<T extends AddFriendMainActivity> implements Unbinder {
		private T target;

		View llytBackView;

		View flytSearchView;

		View flytQrScanView;

		View llytMyQrCardView;

		View flytInviteView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A null target marks bindings already cleared, so a repeated unbind fails at once.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(this.target);
			this.target = null;
		}

		protected void unbind(T target) {
			this.llytBackView.setOnClickListener(null);
			target.llytBack = null;
			target.tvTitle = null;
			this.flytSearchView.setOnClickListener(null);
			target.flytSearch = null;
			this.flytQrScanView.setOnClickListener(null);
			target.flytQrScan = null;
			target.tvMyPhone = null;
			this.llytMyQrCardView.setOnClickListener(null);
			target.llytMyQrCard = null;
			// The invite view had no field, so clearing its listener is all that is needed.
			this.flytInviteView.setOnClickListener(null);
		}
	}
}
