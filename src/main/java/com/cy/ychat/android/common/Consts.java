/*
 * Holds the server, storage and web base addresses, plus the relative API paths that the
 * networking code appends to SERVER_URL (DataManager.fetch builds its URL as SERVER_URL + path).
 * The three base addresses can be overridden at startup with the ychat.server, ychat.oss and
 * ychat.web system properties; the paths are fixed.
 */
package com.cy.ychat.android.common;

public class Consts {

    // 服务器地址：默认为线上地址，启动命令与测试用 -Dychat.server= 指向本机的替身
    public static String SERVER_URL = System.getProperty("ychat.server", "https://backend.example:8098/api/");
    // OSS 存储地址：同上，-Dychat.oss= 指向本机
    public static String OSS_ENDPOINT = System.getProperty("ychat.oss", "https://oss.example");
    public static final String OSS_BUCKET_NAME = "ychat-avatar";
    /**
     * Concatenated once when the class loads, so reassigning OSS_ENDPOINT later does not change
     * this value. The same holds for PRIVATE_URL and AGREEMENT_URL below, which are built from
     * WEB_URL.
     */
    public static String OSS_SERVICE_PATH = OSS_ENDPOINT + "/" + OSS_BUCKET_NAME;

    // 网页地址：同上，-Dychat.web= 指向本机
    public static String WEB_URL = System.getProperty("ychat.web", "https://backend.example:8098");
    public static String PRIVATE_URL = WEB_URL + "/private.html";
    public static String AGREEMENT_URL = WEB_URL + "/agreement.html";

    // 账号
    public static final String LOGIN_PWD_PATH = "user/loginPwd";
    public static final String LOGIN_CODE_PATH = "user/loginCode";
    public static final String SEND_VER_CODE_PATH = "user/sendVerCode";
    public static final String SET_LOGIN_PWD_PATH = "user/setLoginPwd";
    public static final String GET_USER_INFO_PATH = "user/getUserInfo";
    public static final String GET_USER_BY_ID_PATH = "user/getUserById";
    public static final String MODIFY_USER_INFO_PATH = "user/modifyUserInfo";
    public static final String SET_PLATFORM_CODE_PATH = "user/setPlatformCode";
    /**
     * Requested with HttpUtils.get by AppManager.checkUpdate.
     */
    public static final String UPDATE_APP = "app/update";

    // 好友
    public static final String GET_FRIEND_LIST_PATH = "friend/list";
    public static final String ADD_FRIEND_PATH = "friend/add";
    public static final String SEND_FRIEND_REQUEST_PATH = "friend/sendRequest";
    public static final String DELETE_FRIEND_PATH = "friend/delete";
    public static final String SET_FRIEND_REMARK_PATH = "friend/setRemark";
    public static final String ADD_TO_BLACK_PATH = "friend/addBlack";
    public static final String REMOVE_BLACK_PATH = "friend/removeBlack";

    // 群组
    public static final String GET_GROUP_LIST_PATH = "group/list";
    public static final String GET_GROUP_DETAIL_PATH = "group/detail";
    public static final String MODIFY_GROUP = "group/modify";
    public static final String MODIFY_GROUP_NAME_PATH = "group/modifyName";
    public static final String MODIFY_GROUP_NICKNAME_PATH = "group/modifyNickName";
    public static final String MODIFY_GROUP_NOTICE_PATH = "group/modifyNotice";
    public static final String SET_NEED_INVITE_PATH = "group/setNeedInvite";
    public static final String ADD_GROUP_MEMBER_PATH = "group/addMember";
    public static final String DELETE_GROUP_MEMBER_PATH = "group/deleteMember";
    public static final String LEAVE_GROUP_PATH = "group/leave";
    public static final String DismissGroup = "group/dismiss";
    public static final String PROHIBIT = "group/prohibit";
    public static final String GROUP_PROHIBIT = "group/setProhibit";

    // 钱包
    public static final String GET_SMALL_CHANGE_PATH = "wallet/smallChange";
    public static final String GET_BANK_CARD_LIST = "wallet/bankCardList";
    public static final String UN_BIND = "wallet/unbindCard";
    public static final String GET_PAY_ACCOUNT_PATH = "wallet/payAccount";
    public static final String BIND_PAY_ACCOUNT_PATH = "wallet/bindPayAccount";
    /**
     * Used by SendSingleRedPacketActivity with a count and type, while TRANSFER_PATH below
     * receives the same request type without them.
     */
    public static final String SEND_RED_PACKET_PATH = "wallet/sendRedPacket";
    public static final String TRANSFER_PATH = "wallet/transfer";
    public static final String FACE_AUTH = "wallet/faceAuth";
    public static final String NOTICE_FACE = "wallet/noticeFace";
}
