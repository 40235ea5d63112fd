/*
 * Shows the user's bound bank cards and drives the add and remove flows. The list is fetched from
 * the server with the saved token in onCreate and again in every onResume, and the adapter gets
 * each new list. Deleting a card asks for confirmation, posts an unbind request and refetches the
 * list. Tapping the add icon checks the user's info and leads through real-name check, then face
 * verification via ZIMFacade and a server notice, before opening BindCardInfoActivity; when the
 * screen is started as a picker, tapping a card instead returns its bank name and account number
 * to the caller.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.FaceAuthorizationActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.BankCardListInfo;
import com.cy.ychat.android.pojo.FaceAuthenticationReq;
import com.cy.ychat.android.pojo.ResultBankCardList;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultFaceAuthInfo;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.SaveFaceReq;
import com.cy.ychat.android.pojo.UnbindCardReq;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class BankCardListActivity extends BaseActivity {

    @BindView(R.id.rv_bank_card)
    RecyclerView rvBankCard;
    @BindView(R.id.nolist)
    TextView nolist;

    private BankCardListAdapter bankCardListAdapter;
    /**
     * Read once from the IsClickable extra; true makes the list a picker that returns a card,
     * false enables swipe-to-delete instead.
     */
    private boolean isClickable;

    /**
     * Set from the face-auth reply in aliface and read again when the verification result is
     * reported, so the report names the same verification that was started.
     */
    private String certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);

        // Defaults to false when the extra is absent, so a plain launch shows the delete mode.
        isClickable = getIntent().getBooleanExtra("IsClickable", false);

        rvBankCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter takes the mode at construction; it must match isClickable because the
        // adapter wires either the row tap or the delete button, not both.
        bankCardListAdapter = new BankCardListAdapter(isClickable);
        rvBankCard.setAdapter(bankCardListAdapter);

        // Read once and captured by the callbacks below, so both the unbind request and the
        // refetch after it use the token read at creation.
        final String token = DataManager.getInstance().readToken(this);

        //点删除
        bankCardListAdapter.setOnDelCallBack(new OnDelCallBack() {
            @Override
            public void onDelClick(final BankCardListInfo bankCardListInfo) {
                // Nothing is sent until the user confirms in the dialog.
                CustomDialog.alert(BankCardListActivity.this, "确认要解除绑定该银行卡么？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The card is named to the server by the acctno field of the listed card.
                        UnbindCardReq unbindCardReq = new UnbindCardReq(token, bankCardListInfo.getAcctno());
                        HttpUtils.postJson(Consts.UN_BIND, unbindCardReq, new HttpUtils.ResultCallback<ResultBase>() {

                            @Override
                            public void onError(Call call, Exception e) {
                                // A network failure only shows a toast; the list stays unchanged.
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }

                            @Override
                            public void onResponse(Call call, ResultBase result) {
                                if (result.isSuccessful()) {
                                    ToastUtils.showShort(mActivity, "解绑成功");
                                    // Refetching rather than removing the row locally keeps the
                                    // list equal to what the server holds after the unbind.
                                    getBankList(token);
                                } else {
                                    ResultBase.handleError(mActivity, result);
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }).show();
            }
        });

        //点卡
        bankCardListAdapter.setOnItemClickCallBack(new OnItemClickCallBack() {
            @Override
            public void onItemClick(BankCardListInfo bean) {
                Intent intent = new Intent();
                intent.putExtra("BankName", bean.getBankname());
                intent.putExtra("AcctNo", bean.getAcctno());
                // RESULT_OK with BankName and AcctNo extras is what a caller that started this
                // screen for a result reads back; finish returns control right away.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        getBankList(token);
    }

    /**
     * 获取银行卡列表
     *
     * @param token
     */
    private void getBankList(String token) {
        // Sends token and isSuccess=1 as request parameters on a GET.
        HttpUtils.RequestParams requestParams = new HttpUtils.RequestParams();
        requestParams.add("token", token);
        requestParams.add("isSuccess", 1);
        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, requestParams, new HttpUtils.ResultCallback<ResultBankCardList>() {

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, ResultBankCardList response) {
                // On success the empty-state text is shown only when the returned list has no
                // entries, e.g. zero cards shows it and three cards hide it; the adapter then
                // redraws with the new list even when it is empty.
                if (response.isSuccessful()) {
                    if (response.getData().size() > 0) {
                        nolist.setVisibility(View.GONE);
                    } else {
                        nolist.setVisibility(View.VISIBLE);
                    }
                    bankCardListAdapter.setData(response.getData());
                } else {
                    // A non-success answer is passed to ResultBase.handleError; a network error is
                    // only printed, leaving the previous list on screen.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.iv_bindCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_bindCard:
                // The gate before binding a card is real-name check, then face check, then the
                // bind screen. A network error on the user-info request shows a toast.
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        // A failure answer or a null data object ends the tap silently; nothing is
                        // shown to the user.
                        if(response.isSuccessful()){
                            UserInfo userInfo = response.getData();
                            if(userInfo!=null){
                                // A null HnapayId is treated as no real-name check yet, so the
                                // user goes to AuthenticationViewActivity with type 1 and the gate
                                // stops there; the next tap on the icon checks again.
                                if(userInfo.getHnapayId()==null){//实名认证
                                    Intent intent = new Intent(BankCardListActivity.this, AuthenticationViewActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("title", "实名认证");
                                    startActivity(intent);
                                }else{
                                    // Facepassed equal to 0 is treated as face verification still
                                    // needed; any other value goes straight to
                                    // BindCardInfoActivity.
                                    if(userInfo.getFacepassed()==0){//人脸认证
                                        if(AppManager.getInstance().isFirstFaceAuth(mActivity)) {//首次人脸认证须先进行授权
                                            Intent intent = new Intent(mActivity, FaceAuthorizationActivity.class);
                                            startActivityForResult(intent, 202);
                                        }else{//不是首次人脸认证，直接调用阿里接口
                                            aliface();
                                        }
                                    }else{
                                        Intent intent = new Intent(BankCardListActivity.this, BindCardInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {}
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 202 from the started activity starts a verification; any other
        // result, e.g. the user backing out, leaves the screen as it is.
        if (resultCode == 202) {
            aliface();
        }
    }

    /**
     * Starts one face verification: it sends the device meta info from ZIMFacade with the token to
     * FACE_AUTH, takes the certifyId from the reply, runs ZIMFacade verify with it, and on a
     * result code of 1000 reports the certifyId to NOTICE_FACE, whose answer decides whether
     * binding may start.
     */
    private void aliface(){
        String token = DataManager.getInstance().readToken(this);
        final String metaInfo = ZIMFacade.getMetaInfos(getApplicationContext());

        FaceAuthenticationReq req = new FaceAuthenticationReq();
        req.setToken(token);
        req.setMetainfo(metaInfo);

        HttpUtils.postJson(Consts.FACE_AUTH, req, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                // A network failure on this first request only shows a toast; no verification is
                // started.
                ToastUtils.showLong(getApplicationContext(),"失败");
            }

            @Override
            public void onResponse(Call call, ResultFaceAuthInfo response) {
                // A failure answer here does nothing further: no toast and no verification.
                if(response.isSuccessful()){
                    //拉起人脸识别认证
                    certifyId = response.getData().get("certifyId").toString();
                    ZIMFacadeBuilder.create(BankCardListActivity.this).verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // Any code other than 1000, or a null response, shows a failure toast
                            // and reports nothing to the server.
                            if (zimResponse!= null && zimResponse.code == 1000)
                            {
                                //通知服务端认证结果
                                SaveFaceReq faceReq = new SaveFaceReq();
                                faceReq.setToken(token);
                                faceReq.setCertifyId(certifyId);
                                HttpUtils.postJson(Consts.NOTICE_FACE, faceReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showLong(getApplicationContext(),"失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, ResultFaceAuthInfo responseFace) {
                                        // The server answers "T" when the face passed. Any other
                                        // value counts as not passed; a missing key throws here.
                                        // An error answer shows the server's error.
                                        if (!responseFace.isSuccessful()) {
                                            ResultBase.handleError(mActivity, responseFace);
                                            return;
                                        }
                                        String passed = responseFace.getData().get("passed").toString();
                                        if("T".equals(passed)){//人脸通过
                                            ToastUtils.showLong(getApplicationContext(),"认证成功");
                                            Intent intent = new Intent(BankCardListActivity.this, BindCardInfoActivity.class);
                                            startActivity(intent);
                                        } else{
                                            //跳转到授权页
                                            if(AppManager.getInstance().isFirstFaceAuth(mActivity)) {//首次人脸认证须先进行授权
                                                Intent intent = new Intent(mActivity, FaceAuthorizationActivity.class);
                                                startActivityForResult(intent, 202);
                                            }else{//不是首次人脸认证，直接调用阿里接口
                                                aliface();
                                            }
                                        }
                                    }
                                    @Override
                                    public void onFinish() {
                                    }
                                });
                            }else{
                                ToastUtils.showLong(getApplicationContext(),"认证失败");
                            }
                            return  true;
                        }
                    });
                }
            }


            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onResume() {
        // Refetching on every resume lets cards bound on another screen show up when the user
        // returns; on first launch this follows the fetch already made in onCreate.
        super.onResume();
        final String token = DataManager.getInstance().readToken(this);
        getBankList(token);
    }

}
