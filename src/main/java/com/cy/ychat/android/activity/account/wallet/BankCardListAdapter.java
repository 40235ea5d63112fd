/*
 * Adapter that turns a list of BankCardListInfo into card rows for a RecyclerView, showing a
 * background picked from the bank code and only the last four digits of the account. The mode is
 * chosen by isClickable at bind time: when clickable, swipe is disabled and tapping a row calls
 * the item callback; otherwise the row's delete button calls the delete callback. setData replaces
 * the whole list and redraws.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.BankCardListInfo;
import com.cy.ychat.android.view.CommonViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;

public class BankCardListAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Null until setData is called; while null the adapter reports zero rows and binds nothing.
     */
    private ArrayList<BankCardListInfo> data;
    private OnItemClickCallBack onItemClickCallBack;
    private OnDelCallBack onDelCallBack;

    /**
     * Read on every bind, so a change through setClickable only affects rows bound after it.
     */
    private boolean isClickable;

    public BankCardListAdapter(boolean isClickable) {
        this.isClickable = isClickable;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.bank_card_list_item, parent);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        if (data != null) {
            final BankCardListInfo bankCardListInfo = data.get(position);
            String acctNo = bankCardListInfo.getAcctno();
            // Takes the last four characters, e.g. acctno "123456789" gives "6789" and the row
            // shows "**** **** **** 6789"; an acctno shorter than four characters makes substring
            // throw.
            String lastFour = acctNo.substring(acctNo.length() - 4);

            String bankcode = bankCardListInfo.getBankcode();
            String bankname = bankCardListInfo.getBankname();

            holder.setText(R.id.tv_bank_name, bankname);
            holder.setText(R.id.tv_acct_no, "**** **** **** " + lastFour);

            // Hiding first resets a recycled row that last showed an unknown bank; the name is
            // shown again only in the final else, for codes outside the twenty with their own
            // drawable, e.g. a null code, which gets the generic bank_bg.
            holder.setVisible(R.id.tv_bank_name, false);
            if ("CMBC".equals(bankcode)) {
                //设置背景
                holder.setBackgroundRes(R.id.item_bg, R.drawable.cmbc_bg);
            } else if ("ABC".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.abc_bg);
            } else if ("BOB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.bob_bg);
            } else if ("BOC".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.boc_bg);
            } else if ("BOCOM".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.bocom_bg);
            } else if ("BOS".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.bos_bg);
            } else if ("CCB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.ccb_bg);
            } else if ("CEB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.ceb_bg);
            } else if ("CIB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.cib_bg);
            } else if ("CITIC".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.citic_bg);
            } else if ("CMB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.cmb_bg);
            } else if ("GDB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.gdb_bg);
            } else if ("HXBC".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.hxbc_bg);
            } else if ("ICBC".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.icbc_bg);
            } else if ("JSB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.jsb_bg);
            } else if ("NBCB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.nbcb_bg);
            } else if ("NJCB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.njcb_bg);
            } else if ("PAB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.pingan_bg);
            } else if ("PSBC".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.psbc_bg);
            } else if ("SPDB".equals(bankcode)) {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.spdb_bg);
            } else {
                holder.setBackgroundRes(R.id.item_bg, R.drawable.bank_bg);
                holder.setVisible(R.id.tv_bank_name, true);
            }

            if (isClickable) {
                // In picker mode the row must not open its delete menu, so swiping is turned off;
                // the cast relies on the item layout's root being a SwipeMenuLayout.
                SwipeMenuLayout itemView = (SwipeMenuLayout) holder.itemView;
                itemView.setLeftSwipe(false).setSwipeEnable(false);

                holder.setOnClickListener(R.id.main_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback gets the row's own item, captured when the row was bound.
                        onItemClickCallBack.onItemClick(bankCardListInfo);
                    }
                });
            } else {
                // In delete mode only btnDelete gets a listener; tapping the row itself does
                // nothing.
                holder.setOnClickListener(R.id.btnDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelCallBack.onDelClick(bankCardListInfo);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws every row; passing
     * null empties the list.
     */
    public void setData(ArrayList<BankCardListInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ArrayList<BankCardListInfo> getData() {
        return data;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public void setOnDelCallBack(OnDelCallBack onDelCallBack){
        this.onDelCallBack = onDelCallBack;
    }
}
