// Stand-in for the JX customer-service SDK's UI settings.
package com.jxccp.ui;

public class JXUiHelper {
    private static final JXUiHelper INSTANCE = new JXUiHelper();

    private boolean mMsgBoxEnable = true;

    public static JXUiHelper getInstance() {
        return INSTANCE;
    }

    public void setMsgBoxEnable(boolean enable) {
        mMsgBoxEnable = enable;
    }

    public boolean isMsgBoxEnable() {
        return mMsgBoxEnable;
    }

    public void setShowRobotTransferEnable(boolean enable) {
    }
}
