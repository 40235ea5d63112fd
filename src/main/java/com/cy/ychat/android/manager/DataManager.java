/*
 * Caches the signed-in user, friends, groups and looked-up contacts as Gson JSON in one
 * SharedPreferences file, refreshes them from the server, and mirrors names and portraits into the
 * RongIM user and group caches. The get methods read local data first and, when asked to refresh,
 * fetch through HttpUtils. The Fetch callback stores the server data before passing it on, so the
 * value a get method returns is the local object read before the request. syncContacts and
 * clearContacts are Observables that use the Context remembered by the last prefs call, so some
 * call that takes a Context must come first.
 */
package com.cy.ychat.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 本地数据（SharedPreferences + Gson）与服务端数据的获取。
 * 各 get 方法的 boolean 参数：true 从服务端取、保存后在主线程回调；false 直接返回并回调本地保存的数据。
 * 返回值总是本地保存的数据，回调可以为 null。
 */
public class DataManager {

    private static final String PREFS = "ychat_data";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String KEY_RC_USER_NAME = "rc_user_name";
    private static final String KEY_RC_USER_TIME = "rc_user_time";
    private static final String KEY_FRIENDS = "friends";
    private static final String KEY_GROUPS = "groups";
    private static final String KEY_CONTACT = "contact_";
    private static final String KEY_SHANLILANG_USER_ID = "shanlilang_user_id";

    /**
     * The TypeTokens keep the generic element types that erasure would drop, so Gson builds
     * UserInfo and GroupInfo objects rather than maps; the Result forms are used by fetch.
     */
    private static final Type USER_LIST = new TypeToken<List<UserInfo>>() {}.getType();
    private static final Type GROUP_LIST = new TypeToken<List<GroupInfo>>() {}.getType();
    private static final Type USER_LIST_RESULT = new TypeToken<Result<List<UserInfo>>>() {}.getType();
    private static final Type GROUP_LIST_RESULT = new TypeToken<Result<List<GroupInfo>>>() {}.getType();

    private static final DataManager sInstance = new DataManager();

    private final Gson mGson = new Gson();
    /**
     * Used only by the blocking fetch; the get methods go through HttpUtils instead.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    // 最近一次调用传入的 Context，供无参的 syncContacts / clearContacts 使用
    private Context mContext;

    public interface OnGetInfoCallBack<T> {
        void onResponse(T obj);

        void onError(Exception e);
    }

    /**
     * Gson fills data through the Result TypeTokens; the success flag and error text come from
     * ResultBase.
     */
    private static class Result<T> extends ResultBase {
        T data;
    }

    private DataManager() {
    }

    public static DataManager getInstance() {
        return sInstance;
    }

    public String readToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public void clearToken(Context context) {
        prefs(context).edit().remove(KEY_TOKEN).apply();
    }

    public void clearShanLiLangUserId(Context context) {
        prefs(context).edit().remove(KEY_SHANLILANG_USER_ID).apply();
    }

    public void saveUserInfo(Context context, UserInfo user) {
        write(context, KEY_USER, user);
    }

    public String getUserId(Context context) {
        UserInfo user = read(context, KEY_USER, UserInfo.class);
        return user == null ? null : user.getUserId();
    }

    public String readDeviceUUID(Context context) {
        // Generated on the first request and then persisted, so later calls return the same value;
        // clearContacts does not remove it.
        String uuid = prefs(context).getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    // 上次同步通讯录的账号（手机号）和时间，登录时据此决定是否先清空
    public String readRcUserName(Context context) {
        return prefs(context).getString(KEY_RC_USER_NAME, null);
    }

    public long readRcUserTime(Context context) {
        // 0 when no sync has been recorded.
        return prefs(context).getLong(KEY_RC_USER_TIME, 0);
    }

    public boolean isMyFriend(Context context, String userId) {
        // Reads only the stored friend list, with no request and no IM caching, so the answer
        // reflects the last refresh or sync.
        return find(getFriendList(context, false, null, false), userId) != null;
    }

    public UserInfo getUserInfo(final Context context, boolean refresh, OnGetInfoCallBack<UserInfo> callBack) {
        UserInfo user = read(context, KEY_USER, UserInfo.class);
        if (refresh) {
            HttpUtils.get(context, Consts.GET_USER_INFO_PATH, new Fetch<ResultUserInfo, UserInfo>(callBack) {
                @Override
                UserInfo store(ResultUserInfo result) {
                    saveUserInfo(context, result.getData());
                    cacheUser(result.getData());
                    return result.getData();
                }
            });
        } else if (callBack != null) {
            callBack.onResponse(user);
        }
        return user;
    }

    public UserInfo getUserInfoById(final Context context, final String userId, boolean refresh, OnGetInfoCallBack<UserInfo> callBack) {
        // Looks first under "contact_" plus the id (for id 42, the key "contact_42"), which
        // refreshes here write, then falls back to the stored friend list; the result is null if
        // neither has the user.
        UserInfo user = read(context, KEY_CONTACT + userId, UserInfo.class);
        if (user == null) {
            user = find(getFriendList(context, false, null, false), userId);
        }
        if (refresh) {
            HttpUtils.get(context, Consts.GET_USER_BY_ID_PATH, new HttpUtils.RequestParams("userId", userId),
                    new Fetch<ResultUserInfo, UserInfo>(callBack) {
                        @Override
                        UserInfo store(ResultUserInfo result) {
                            // A refreshed lookup is stored under its own key and is not merged
                            // into the friend list.
                            write(context, KEY_CONTACT + userId, result.getData());
                            cacheUser(result.getData());
                            return result.getData();
                        }
                    });
        } else if (callBack != null) {
            callBack.onResponse(user);
        }
        return user;
    }

    public GroupInfo getGroupInfo(final Context context, String groupId, boolean refresh, OnGetInfoCallBack<GroupInfo> callBack) {
        // The local value comes from the stored group list by groupId and is null if the group is
        // absent.
        GroupInfo group = findGroup(getGroupList(context, false, null, false), groupId);
        if (refresh) {
            HttpUtils.get(context, Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId", groupId),
                    new Fetch<ResultGroupInfo, GroupInfo>(callBack) {
                        @Override
                        GroupInfo store(ResultGroupInfo result) {
                            return storeGroup(context, result.getData());
                        }
                    });
        } else if (callBack != null) {
            callBack.onResponse(group);
        }
        return group;
    }

    // 群成员随群详情一起取回和保存
    public List<UserInfo> getGroupUserInfo(final Context context, String groupId, boolean refresh, OnGetInfoCallBack<List<UserInfo>> callBack) {
        // Members come from the group stored in the list, so they are only as current as the last
        // group-list refresh or storeGroup.
        GroupInfo group = getGroupInfo(context, groupId, false, null);
        List<UserInfo> members = group == null ? null : group.getMembers();
        if (refresh) {
            HttpUtils.get(context, Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId", groupId),
                    new Fetch<ResultGroupInfo, List<UserInfo>>(callBack) {
                        @Override
                        List<UserInfo> store(ResultGroupInfo result) {
                            // storeGroup saves the whole group, so a member refresh also updates
                            // the group's name and portrait locally and in the IM cache.
                            return storeGroup(context, result.getData()).getMembers();
                        }
                    });
        } else if (callBack != null) {
            callBack.onResponse(members);
        }
        return members;
    }

    // toIm：同时交给 IM 的用户信息缓存
    public List<UserInfo> getFriendList(final Context context, boolean refresh, OnGetInfoCallBack<List<UserInfo>> callBack, final boolean toIm) {
        List<UserInfo> friends = read(context, KEY_FRIENDS, USER_LIST);
        // A missing key gives an empty list, so callers and isMyFriend can iterate without a null
        // check.
        if (friends == null) {
            friends = new ArrayList<>();
        }
        if (refresh) {
            HttpUtils.get(context, Consts.GET_FRIEND_LIST_PATH, new Fetch<Result<List<UserInfo>>, List<UserInfo>>(callBack) {
                @Override
                List<UserInfo> store(Result<List<UserInfo>> result) {
                    // The server list replaces the stored one whole, while the list this call
                    // returns is still the one read above.
                    write(context, KEY_FRIENDS, result.data);
                    if (toIm) {
                        cacheUsers(result.data);
                    }
                    return result.data;
                }
            });
        } else {
            if (toIm) {
                // With toIm set and no refresh, every stored friend is pushed to the IM cache on
                // each call.
                cacheUsers(friends);
            }
            if (callBack != null) {
                callBack.onResponse(friends);
            }
        }
        return friends;
    }

    // toIm：同时交给 IM 的群组信息缓存
    public List<GroupInfo> getGroupList(final Context context, boolean refresh, OnGetInfoCallBack<List<GroupInfo>> callBack, final boolean toIm) {
        List<GroupInfo> groups = read(context, KEY_GROUPS, GROUP_LIST);
        if (groups == null) {
            groups = new ArrayList<>();
        }
        if (refresh) {
            HttpUtils.get(context, Consts.GET_GROUP_LIST_PATH, new Fetch<Result<List<GroupInfo>>, List<GroupInfo>>(callBack) {
                @Override
                List<GroupInfo> store(Result<List<GroupInfo>> result) {
                    write(context, KEY_GROUPS, result.data);
                    if (toIm) {
                        cacheGroups(result.data);
                    }
                    return result.data;
                }
            });
        } else {
            if (toIm) {
                cacheGroups(groups);
            }
            if (callBack != null) {
                callBack.onResponse(groups);
            }
        }
        return groups;
    }

    // 在 io 线程同步取好友和群组列表，并记下本次同步的账号和时间
    public Observable<Boolean> syncContacts() {
        // fromCallable defers the work until subscription; it runs on whichever scheduler the
        // subscriber chooses.
        return Observable.fromCallable(() -> {
            List<UserInfo> friends = fetch(Consts.GET_FRIEND_LIST_PATH, USER_LIST_RESULT);
            // Both lists are fetched before anything is written, so if either request fails the
            // Observable errors and the stored lists stay as they were.
            List<GroupInfo> groups = fetch(Consts.GET_GROUP_LIST_PATH, GROUP_LIST_RESULT);
            write(mContext, KEY_FRIENDS, friends);
            write(mContext, KEY_GROUPS, groups);
            cacheUsers(friends);
            cacheGroups(groups);
            UserInfo user = read(mContext, KEY_USER, UserInfo.class);
            // Recorded only after both writes. user is null when none has been saved, and the
            // phone is then written as null, so readRcUserName returns null.
            prefs(mContext).edit()
                    .putString(KEY_RC_USER_NAME, user == null ? null : user.getMobilePhone())
                    .putLong(KEY_RC_USER_TIME, System.currentTimeMillis())
                    .apply();
            return true;
        });
    }

    public Observable<Boolean> clearContacts() {
        return Observable.fromCallable(() -> {
            // Removes the friend and group lists and every "contact_" entry; the token, saved
            // user, device UUID and sync name and time stay.
            SharedPreferences.Editor editor = prefs(mContext).edit().remove(KEY_FRIENDS).remove(KEY_GROUPS);
            // getAll supplies the stored keys; the removals are queued on the editor and applied
            // together after the loop.
            for (String key : prefs(mContext).getAll().keySet()) {
                if (key.startsWith(KEY_CONTACT)) {
                    editor.remove(key);
                }
            }
            editor.apply();
            return true;
        });
    }

    private <T> T fetch(String path, Type resultType) throws IOException {
        // HttpUrl.get throws on a malformed SERVER_URL plus path; when a token is present it is
        // appended as a query parameter.
        HttpUrl.Builder url = HttpUrl.get(Consts.SERVER_URL + path).newBuilder();
        String token = readToken(mContext);
        if (token != null) {
            url.addQueryParameter("token", token);
        }
        // execute blocks the calling thread, which is why fetch runs only inside syncContacts.
        // Try-with-resources closes the response after its body is read.
        try (Response response = mClient.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            Result<T> result = mGson.fromJson(response.body().string(), resultType);
            if (!result.isSuccessful()) {
                // A reply that parses but reports failure becomes an IOException carrying the
                // server's error text, which fails the whole sync.
                throw new IOException(result.getError());
            }
            return result.data;
        }
    }

    // 群详情替换本地群列表中的同一个群
    private GroupInfo storeGroup(Context context, GroupInfo group) {
        // Keeps the list order: a group with the same id is replaced in place and a new one is
        // appended. Refreshing the second of three groups, for example, keeps it second.
        List<GroupInfo> groups = getGroupList(context, false, null, false);
        GroupInfo old = findGroup(groups, group.getGroupId());
        if (old != null) {
            groups.set(groups.indexOf(old), group);
        } else {
            groups.add(group);
        }
        write(context, KEY_GROUPS, groups);
        cacheGroup(group);
        return group;
    }

    private void cacheUsers(List<UserInfo> users) {
        for (UserInfo user : users) {
            cacheUser(user);
        }
    }

    private void cacheUser(UserInfo user) {
        // The IM name prefers the note name; an empty or null note name falls back to the
        // nickname.
        String name = TextUtils.isEmpty(user.getNoteName()) ? user.getNickName() : user.getNoteName();
        RongIM.getInstance().refreshUserInfoCache(
                new io.rong.imlib.model.UserInfo(user.getUserId(), name, toUri(user.getHeadPortrait())));
    }

    private void cacheGroups(List<GroupInfo> groups) {
        for (GroupInfo group : groups) {
            cacheGroup(group);
        }
    }

    private void cacheGroup(GroupInfo group) {
        RongIM.getInstance().refreshGroupInfoCache(
                new Group(group.getGroupId(), group.getGroupName(), toUri(group.getGroupHeadPortrait())));
        // Group lists may arrive without members, and then only the group itself is cached.
        if (group.getMembers() != null) {
            for (UserInfo member : group.getMembers()) {
                RongIM.getInstance().refreshGroupUserInfoCache(
                        new GroupUserInfo(group.getGroupId(), member.getUserId(), member.getNickNameInGroup()));
            }
        }
    }

    private static Uri toUri(String url) {
        // A missing portrait stays a null Uri instead of being parsed.
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Linear search that returns the first user with a matching id, or null when there is none.
     */
    private static UserInfo find(List<UserInfo> users, String userId) {
        for (UserInfo user : users) {
            if (user.getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private static GroupInfo findGroup(List<GroupInfo> groups, String groupId) {
        for (GroupInfo group : groups) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    private SharedPreferences prefs(Context context) {
        // Every preference access stores the application context here, which is what lets the
        // no-argument methods run later.
        mContext = context.getApplicationContext();
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private <T> T read(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        // null when the key was never written, which callers treat as nothing stored.
        return json == null ? null : mGson.fromJson(json, type);
    }

    private void write(Context context, String key, Object value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        prefs(context).edit().putString(key, mGson.toJson(value)).apply();
    }

    // 服务端应答成功时先 store 再回调，失败时回调 onError
    private static abstract class Fetch<R extends ResultBase, T> extends HttpUtils.ResultCallback<R> {
        private final OnGetInfoCallBack<T> mCallBack;

        Fetch(OnGetInfoCallBack<T> callBack) {
            mCallBack = callBack;
        }

        /**
         * Called only for successful results and before the caller's callback; its return value is
         * what that callback receives.
         */
        abstract T store(R result);

        @Override
        public void onError(Call call, Exception e) {
            if (mCallBack != null) {
                mCallBack.onError(e);
            }
        }

        @Override
        public void onResponse(Call call, R result) {
            if (!result.isSuccessful()) {
                // Server failures also go through onError, so the caller's callback has one error
                // path for both network and server errors.
                onError(call, new Exception(result.getError()));
                return;
            }
            // store runs even when mCallBack is null, so a refresh without a callback still
            // updates local data.
            T data = store(result);
            if (mCallBack != null) {
                mCallBack.onResponse(data);
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
