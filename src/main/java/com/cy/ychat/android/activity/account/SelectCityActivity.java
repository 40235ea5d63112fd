/*
 * City picker. The list shows the entries of R.array.screen_cities, and tapping one splits it into
 * province and city. submit posts both in a RequestUserInfo through BaseActivity.postAndFinish,
 * then on success copies them into the stored user.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Picks "省 市" from R.array.screen_cities; a tap saves province and city on the server and in
 * the stored user, then RESULT_OK.
 */
public class SelectCityActivity extends BaseActivity {
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        mDlgLoading = CustomDialog.loading(this);
        ListView lvCity = findViewById(R.id.lv_city);
        lvCity.setAdapter(ArrayAdapter.createFromResource(this, R.array.screen_cities, android.R.layout.simple_list_item_1));
        // A single tap submits at once, with no confirm step. The split of "A B" gives ["A", "B"],
        // so every entry needs at least one space because index 1 is read.
        lvCity.setOnItemClickListener((parent, view, position, id) ->
                submit(parent.getItemAtPosition(position).toString().split(" ")));
    }

    private void submit(final String[] provinceCity) {
        RequestUserInfo req = new RequestUserInfo(mActivity);
        req.setProvince(provinceCity[0]);
        req.setCity(provinceCity[1]);
        // Local storage is updated only after the server accepted the change, so the stored user
        // never shows a city the server rejected.
        postAndFinish(Consts.MODIFY_USER_INFO_PATH, req, mDlgLoading, () -> {
            UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
            userInfo.setProvince(provinceCity[0]);
            userInfo.setCity(provinceCity[1]);
            DataManager.getInstance().saveUserInfo(mActivity, userInfo);
        });
    }
}
