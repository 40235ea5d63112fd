/*
 * Connects BankCardListActivity to its layout: bind looks up the list and empty-text views by id,
 * stores them in the activity's fields, and sends clicks on the back area and the add-card icon to
 * the activity's onViewClicked. The returned InnerUnbinder keeps the two clicked views so that
 * unbind can null the fields and remove their listeners.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class BankCardListActivity$$ViewBinder<T extends BankCardListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so the clicked views can be stored on it as they are found;
    // createUnbinder is the hook a subclass can override.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rvBankCard = finder.castView(finder.findRequiredView(source, R.id.rv_bank_card, "field 'rvBankCard'"), R.id.rv_bank_card, "field 'rvBankCard'");
    target.nolist = finder.castView(finder.findRequiredView(source, R.id.nolist, "field 'nolist'"), R.id.nolist, "field 'nolist'");
    unbinder.llytBack = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.ivBindCard = finder.findRequiredView(source, R.id.iv_bindCard, "method 'onViewClicked'");
    unbinder.ivBindCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BankCardListActivity> implements Unbinder {
    private T target;

    View llytBack;

    View ivBindCard;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes a second call fail here instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvBankCard = null;
      target.nolist = null;

      llytBack.setOnClickListener(null);

      ivBindCard.setOnClickListener(null);
    }
  }
}
