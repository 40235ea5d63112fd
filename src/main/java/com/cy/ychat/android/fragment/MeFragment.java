/*
 * Shows the signed-in user's profile header and a ten-entry menu grid, and sends each tap to the
 * matching screen. Views are bound in onCreateView, the grid is filled in onViewCreated, and
 * onResume reloads the header every time the fragment returns, so the header follows the stored
 * token. The grid listener and the edit frame both check DataManager for a token first and open
 * WelcomeActivity when there is none. When the user-info editor returns RESULT_OK, the profile is
 * fetched again.
 */
package com.cy.ychat.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AddressActivity;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.MyOrderActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.AboutActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.MyGridView;
import com.cy.ychat.android.util.SystemUtils;
import com.jxccp.ui.JXUiHelper;
import com.jxccp.ui.view.JXInitActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;

public class MeFragment extends BaseFragment {

    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_edit)
    FrameLayout flytEdit;
    @BindView(R.id.gridView)
    MyGridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must happen here, before onViewCreated, because initGridView dereferences
        // gridView.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGridView();
    }

    /**
     * Builds the menu as maps keyed "ItemImage" (a mipmap resource ID) and "ItemText" (the label).
     * List order sets each entry's grid position. ItemClickListener chooses the action by label,
     * so a renamed label must be changed in both places.
     */
    private void initGridView() {
        ArrayList<HashMap<String,Object>> list = new ArrayList<>();

        HashMap<String ,Object> map = new HashMap<>();
        map.put("ItemImage", R.mipmap.qb_icon);
        map.put("ItemText", "零钱");
        list.add(map);

        HashMap<String ,Object> map1 = new HashMap<>();
        map1.put("ItemImage", R.mipmap.order_icon);
        map1.put("ItemText", "我的订单");
        list.add(map1);
        HashMap<String ,Object> map2 = new HashMap<>();
        map2.put("ItemImage", R.mipmap.shouhou);
        map2.put("ItemText", "客服");
        list.add(map2);
        HashMap<String ,Object> map3 = new HashMap<>();
        map3.put("ItemImage", R.mipmap.authentication);
        map3.put("ItemText", "实名认证");
        list.add(map3);
        HashMap<String ,Object> map4 = new HashMap<>();
        map4.put("ItemImage", R.mipmap.address_icon);
        map4.put("ItemText", "收货地址");
        list.add(map4);

        HashMap<String ,Object> map5 = new HashMap<>();
        map5.put("ItemImage", R.mipmap.sctb_icon);
        map5.put("ItemText", "收藏");
        list.add(map5);

        HashMap<String ,Object> map6 = new HashMap<>();
        map6.put("ItemImage", R.mipmap.kefu_icon);
        map6.put("ItemText", "给客服留言");
        list.add(map6);
        HashMap<String ,Object> map7 = new HashMap<>();
        map7.put("ItemImage", R.mipmap.advice_icon);
        map7.put("ItemText", "意见反馈");
        list.add(map7);

        HashMap<String ,Object> map8 = new HashMap<>();
        map8.put("ItemImage", R.mipmap.setting_icon);
        map8.put("ItemText", "设置");
        list.add(map8);
        HashMap<String ,Object> map9 = new HashMap<>();
        map9.put("ItemImage", R.mipmap.about_icon);
        // The about label ends with the app name from SystemUtils; the click handler rebuilds the
        // same string to match it.
        map9.put("ItemText", "关于"+SystemUtils.getAppName(getActivity()));
        list.add(map9);

        // SimpleAdapter puts each map value into the view whose ID sits at the same index, so
        // "ItemImage" goes to R.id.ItemImage and "ItemText" to R.id.ItemText in me_gridview_item.
        SimpleAdapter adapter = new SimpleAdapter(getContext(),list,R.layout.me_gridview_item,
                new String[]{"ItemImage","ItemText"},new int[]{R.id.ItemImage,R.id.ItemText});
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new ItemClickListener());

    }

    /**
     * Dispatches a grid tap by comparing the tapped entry's label with each known label in turn; a
     * label that matches none does nothing.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Every entry requires a token: without one, the welcome screen opens with
            // NeedCloseAll false and no entry action runs.
            if (DataManager.getInstance().readToken(getActivity()) == null) {
                startActivity(new Intent(getActivity(), WelcomeActivity.class).putExtra("NeedCloseAll",false));
                return;
            }
            // The adapter's items are the maps built in initGridView, hence the cast. Appending ""
            // turns the label into a string, so a missing key compares as "null" instead of
            // throwing.
            HashMap<String,Object> item = (HashMap<String, Object>) adapterView.getItemAtPosition(position);
            Log.d("选中的-------",item.get("ItemText") + "");
            if ((item.get("ItemText")+"").equals("零钱")) {
                startActivity(new Intent(mActivity, MyWalletActivity.class));
            }else if ((item.get("ItemText")+"").equals("我的订单")) {

                startActivity(new Intent(mActivity, MyOrderActivity.class));
            }else if ((item.get("ItemText")+"").equals("实名认证")) {

                Intent intent = new Intent(mActivity, AuthenticationViewActivity.class);
                // Extras for AuthenticationViewActivity: type 0 and a title equal to the tapped
                // label.
                intent.putExtra("type", 0);
                intent.putExtra("title", "实名认证");
                MeFragment.this.startActivity(intent);
            } else if((item.get("ItemText")+"").equals("收货地址")) {

                startActivity(new Intent(mActivity, AddressActivity.class));
            }
            else if((item.get("ItemText")+"").equals("收藏")) {

                startActivity(new Intent(mActivity, MyCollectionsActivity.class));
            }
            else if((item.get("ItemText")+"").equals("给客服留言")) {
                // Opens a RongIM private chat with target ID "2", titled with the same support
                // label.
                RongIM.getInstance().startPrivateChat(mActivity, "2", "客服");
            }
            else if((item.get("ItemText")+"").equals("意见反馈")) {
                Intent intent = new Intent(mActivity, FeedBackActivity.class);
                // FeedBackActivity receives type 3 as its only extra.
                intent.putExtra("type", 3);
                MeFragment.this.startActivity(intent);
            }
            else if((item.get("ItemText")+"").equals("设置")) {

                startActivity(new Intent(mActivity, SettingActivity.class));
            }
            else if((item.get("ItemText")+"").equals("关于"+SystemUtils.getAppName(getActivity()))) {

                startActivity(new Intent(mActivity, AboutActivity.class));
            } else if((item.get("ItemText")+"").equals("客服")) {

                // startActivity only queues the launch, so the two JX flags below are set before
                // JXInitActivity is created.
                startActivity(new Intent(mActivity, JXInitActivity.class));
                JXUiHelper.getInstance().setMsgBoxEnable(false);
                JXUiHelper.getInstance().setShowRobotTransferEnable(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the header pick up a login, logout or profile edit made
        // on another screen.
        init();
    }

    private void init() {
        //用户token
        String token = DataManager.getInstance().readToken(getActivity());
        // With no token, the previous user's avatar and nickname are cleared beside the login prompt.
        if (token == null) {
            BitmapUtils.displayAvatar(mActivity, null, rivAvatar);
            tvNickname.setText("");
            tvPhone.setText("点击登录");
        } else {
            setUserInfoView(true);
        }
    }

    /**
     * Fills the avatar, the nickname and the phone label from the UserInfo given to the callback.
     * freshData is passed through to DataManager unchanged. An error leaves the header as it was.
     */
    private void setUserInfoView(boolean freshData) {
        DataManager.getInstance().getUserInfo(mActivity, freshData, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), rivAvatar);
                tvNickname.setText(userInfo.getNickName());
                tvPhone.setText("手机号：" + userInfo.getMobilePhone());
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    @OnClick({R.id.flyt_edit})
    public void onViewClicked(View view) {
        // Same token check as the grid: a logged-out tap on the edit frame goes to the welcome
        // screen instead of the editor.
        if (DataManager.getInstance().readToken(getActivity()) == null) {
            startActivity(new Intent(getActivity(), WelcomeActivity.class).putExtra("NeedCloseAll",false));
            return;
        }
        switch (view.getId()) {
            case R.id.flyt_edit://编辑，跳转个人详细信息
                // Request code 1 is never checked on return; onActivityResult reacts to any
                // RESULT_OK.
                startActivityForResult(new Intent(mActivity, UserInfoActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers this fetch; a cancelled edit skips it, though onResume still
        // calls init afterwards.
        if (resultCode == Activity.RESULT_OK) {
            setUserInfoView(true);
        }
    }
}
