/*
 * Collects an amount and a remark, checks that the amount is a whole number of cents, and posts a
 * red packet for one person to the user named by the "to_user_id" extra. toCents, remarkOf and
 * postTrade are static, so TransferActivity reuses the same amount parsing and the same
 * post-then-finish flow. submit builds the request and passes postTrade the Intent that becomes
 * this screen's result once the server returns an id.
 */
package com.cy.ychat.android.activity.conversion.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultTrade;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * Sends a red packet to "to_user_id". Returns RESULT_OK with "rp_id", "rp_remark" and "rp_type" (1).
 */
public class SendSingleRedPacketActivity extends BaseActivity {
    private EditText mEdtMoney;
    private EditText mEdtRemark;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_single_red_packet);
        mEdtMoney = findViewById(R.id.edt_money);
        mEdtRemark = findViewById(R.id.edt_remark);
        // Built once here and handed to postTrade, which shows it before each request and leaves
        // dismissing it to onFinish.
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /**
     * Yuan text such as "1.5" to cents (150); -1 when it is not a positive amount of at most two decimals.
     */
    public static long toCents(String yuan) {
        try {
            // movePointRight(2) turns "1.5" into 150. longValueExact throws when digits remain
            // after the point ("1.555" gives 155.5) or when the value exceeds a long. The catch
            // below turns that, a non-number, or null text into -1.
            long cents = new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
            // Zero and negatives such as "0" or "-2" also give -1, so callers only need to reject
            // values that are not above zero.
            return cents > 0 ? cents : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The remark typed, or the hint's wish when nothing was typed.
     */
    public static String remarkOf(EditText edtRemark) {
        String remark = edtRemark.getText().toString().trim();
        // The text is trimmed first, so a remark of only spaces counts as empty and the hint text
        // is used.
        return TextUtils.isEmpty(remark) ? edtRemark.getHint().toString() : remark;
    }

    /**
     * Posts a red packet or transfer; on success returns RESULT_OK with data plus the server's id under idKey.
     */
    public static void postTrade(final BaseActivity activity, String path, RequestPay req, final MaterialDialog loading,
                                 final String idKey, final Intent data) {
        // The dialog stays up until onFinish, so the success and error branches don't dismiss it
        // themselves.
        loading.show();
        HttpUtils.postJson(path, req, new HttpUtils.ResultCallback<ResultTrade>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(activity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultTrade result) {
                if (result.isSuccessful()) {
                    // putExtra adds the id to the caller's Intent in place, so the extras already
                    // in data (remark, type or money) travel with it. Finishing right after hands
                    // that Intent back to the launching screen.
                    activity.setResult(RESULT_OK, data.putExtra(idKey, result.getData().getId()));
                    activity.finish();
                } else {
                    // On a server-side failure the screen stays open, so the user can retry with
                    // the same input.
                    ResultBase.handleError(activity, result);
                }
            }

            @Override
            public void onFinish() {
                loading.dismiss();
            }
        });
    }

    private void submit() {
        // Money is sent in cents: input "20" becomes 2000.
        long money = toCents(mEdtMoney.getText().toString());
        if (money <= 0) {
            ToastUtils.showShort(mActivity, "请输入正确的金额");
            return;
        }
        final String remark = remarkOf(mEdtRemark);
        RequestPay req = new RequestPay(mActivity);
        req.setToUserId(getIntent().getStringExtra("to_user_id"));
        req.setMoney(money);
        // A packet for one recipient: count 1 and type 1, the same type that is returned as
        // "rp_type".
        req.setCount(1);
        req.setType(1);
        req.setRemark(remark);
        // The remark sent to the server and the one returned under "rp_remark" are the same
        // string, including the hint fallback.
        postTrade(mActivity, Consts.SEND_RED_PACKET_PATH, req, mDlgLoading, "rp_id",
                new Intent().putExtra("rp_remark", remark).putExtra("rp_type", 1));
    }
}
