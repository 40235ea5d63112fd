// Stand-in for the app's backend (the /api/ endpoints of Consts): in-memory state from seed.json, one handler per path.
package com.cy.ychat.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class BackendApi {

    static class User {
        String userId, mobilePhone, areaCode, password, nickName, signature, province, city, headPortrait;
        String platformCode, hnapayId, weixinAccount, alipayAccount, disposableGuid;
        int gender, isSetPlatformCode, facepassed;
        long smallChange;
    }

    static class Rel {
        String userId, otherId, noteName;
        int friend, black;
    }

    static class FriendRequest {
        String msgId, from, to, msg;
    }

    static class Member {
        String userId, nickNameInGroup, inviter;
        int canGetHb = 1;
    }

    static class Group {
        String groupId, groupName, groupNotice, groupHeadPortrait, master;
        List<String> admins = new ArrayList<>();
        int isAddFriend, isCanTalk, canGetRed, needInvite;
        List<Member> members = new ArrayList<>();
    }

    static class Card {
        String userId, acctno, bankcode, bankname;
    }

    static class App {
        int versionCode;
        String downloadUrl;
    }

    static class State {
        List<User> users;
        List<Rel> relations;
        List<FriendRequest> friendRequests;
        List<Group> groups;
        List<Card> bankCards;
        App app;
        Map<String, String> pages;
        Map<String, String> ossObjects;
        List<Map<String, Object>> trades = new ArrayList<>();
        long seq = 100000;
    }

    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    static class Req {
        final JsonObject p;
        String uid;

        Req(JsonObject p) {
            this.p = p;
        }

        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        boolean has(String k) {
            return s(k) != null;
        }

        long l(String k) throws Fail {
            try {
                return Long.parseLong(s(k).trim());
            } catch (RuntimeException e) {
                throw new Fail("参数错误");
            }
        }

        int i(String k) throws Fail {
            return (int) l(k);
        }

        List<String> list(String k) throws Fail {
            List<String> out = new ArrayList<>();
            JsonElement e = p.get(k);
            if (e == null || !e.isJsonArray()) throw new Fail("参数错误");
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
            return out;
        }
    }

    interface H {
        Object handle(Req r) throws Fail;
    }

    final Gson gson = new Gson();
    final String base;
    final Map<String, H> api = new HashMap<>();
    State st;
    final Map<String, String> tokens = new HashMap<>();   // token -> userId
    final Map<String, String> codes = new HashMap<>();    // phone -> last SMS code
    final Map<String, String> certs = new HashMap<>();    // certifyId -> userId
    final Map<String, byte[]> objects = new HashMap<>();  // "bucket/key" -> bytes
    final SecureRandom rnd = new SecureRandom();

    BackendApi(String base) {
        this.base = base;
        reset();
        routes();
    }

    synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(BackendApi.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            st = gson.fromJson(in, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        tokens.clear();
        codes.clear();
        certs.clear();
        objects.clear();
        st.ossObjects.forEach((k, v) -> objects.put(k, Base64.getDecoder().decode(v)));
    }

    /** Answers one /api/ call: the JSON envelope {isSuccessful, error, data}. */
    synchronized String call(String path, JsonObject params) {
        Map<String, Object> res = new LinkedHashMap<>();
        try {
            H h = api.get(path);
            if (h == null) throw new Fail("接口不存在");
            if (params == null) throw new Fail("参数错误");
            Req r = new Req(params);
            if (!path.startsWith("user/login") && !path.equals("user/sendVerCode") && !path.equals("app/update")) {
                r.uid = tokens.get(r.s("token"));
                if (r.uid == null) throw new Fail("用户不存在");
            }
            Object data = h.handle(r);
            res.put("isSuccessful", 1);
            res.put("data", data);
        } catch (Fail f) {
            res.put("isSuccessful", 0);
            res.put("error", f.getMessage());
        }
        return gson.toJson(res);
    }

    private void routes() {
        // 账号
        api.put("user/loginPwd", r -> {
            User u = byPhone(r);
            if (!u.password.equalsIgnoreCase(String.valueOf(r.s("password")))) throw new Fail("密码错误");
            return login(u);
        });
        api.put("user/sendVerCode", r -> {
            User u = byPhone(r);
            if (!"1".equals(r.s("type"))) throw new Fail("参数错误");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(u.mobilePhone, code);
            // No SMS goes out here: the code is only printed and kept in codes for
            // BackendServer.lastCode, whereas the real endpoint sends it to the phone by SMS.
            System.out.println("[backend] SMS to " + u.mobilePhone + ": " + code);
            return null;
        });
        api.put("user/loginCode", r -> {
            User u = byPhone(r);
            String code = codes.get(u.mobilePhone);
            if (code == null || !code.equals(r.s("verificationCode"))) throw new Fail("验证码错误");
            u.disposableGuid = newId();
            return login(u);
        });
        api.put("user/setLoginPwd", r -> {
            User u = user(r.uid);
            if (u.disposableGuid == null || !u.disposableGuid.equals(r.s("guid"))) throw new Fail("验证已失效，请重新获取验证码");
            if (empty(r.s("password"))) throw new Fail("密码不能为空");
            u.password = r.s("password");
            u.disposableGuid = null;
            return null;
        });
        api.put("user/getUserInfo", r -> self(user(r.uid)));
        api.put("user/getUserById", r -> userView(r.uid, need(user(r.s("userId")), "查无此人")));
        api.put("user/modifyUserInfo", r -> {
            User u = user(r.uid);
            if (r.has("headPortrait")) u.headPortrait = r.s("headPortrait");
            if (r.has("gender")) u.gender = r.i("gender");
            if (r.has("nickName")) u.nickName = r.s("nickName");
            if (r.has("province")) u.province = r.s("province");
            if (r.has("city")) u.city = r.s("city");
            if (r.has("signature")) u.signature = r.s("signature");
            return null;
        });
        api.put("user/setPlatformCode", r -> {
            User u = user(r.uid);
            String code = r.s("platformCode");
            if (empty(code)) throw new Fail("名聊号不能为空");
            if (u.isSetPlatformCode == 1) throw new Fail("名聊号只能修改一次");
            for (User o : st.users) if (code.equals(o.platformCode)) throw new Fail("该名聊号已被占用");
            u.platformCode = code;
            u.isSetPlatformCode = 1;
            return null;
        });
        api.put("app/update", r -> map("versionCode", st.app.versionCode, "downloadUrl", url(st.app.downloadUrl)));

        // 好友
        api.put("friend/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Rel x : st.relations) if (x.userId.equals(r.uid) && x.friend == 1) out.add(userView(r.uid, user(x.otherId)));
            return out;
        });
        api.put("friend/sendRequest", r -> {
            User to = need(user(r.s("friendUserId")), "查无此人");
            if (to.userId.equals(r.uid)) throw new Fail("不能添加自己为好友");
            if (isFriend(r.uid, to.userId)) throw new Fail("你们已经是好友");
            FriendRequest q = new FriendRequest();
            q.msgId = next();
            q.from = r.uid;
            q.to = to.userId;
            q.msg = r.s("msg");
            st.friendRequests.add(q);
            return map("msgId", q.msgId);
        });
        api.put("friend/add", r -> {
            FriendRequest q = null;
            for (FriendRequest x : st.friendRequests) if (x.msgId.equals(r.s("msgId")) && x.to.equals(r.uid)) q = x;
            if (q == null) throw new Fail("好友申请不存在");
            final String from = q.from;
            st.friendRequests.removeIf(x -> x.from.equals(from) && x.to.equals(r.uid) || x.from.equals(r.uid) && x.to.equals(from));
            Rel mine = rel(r.uid, from, true);
            mine.friend = 1;
            mine.noteName = empty(r.s("noteName")) ? null : r.s("noteName");
            rel(from, r.uid, true).friend = 1;
            return null;
        });
        api.put("friend/delete", r -> {
            String other = r.s("friendUserId");
            if (!isFriend(r.uid, other)) throw new Fail("对方不是你的好友");
            for (Rel x : new Rel[]{rel(r.uid, other, true), rel(other, r.uid, true)}) {
                x.friend = 0;
                x.noteName = null;
            }
            return null;
        });
        api.put("friend/setRemark", r -> {
            if (!isFriend(r.uid, r.s("friendUserId"))) throw new Fail("对方不是你的好友");
            rel(r.uid, r.s("friendUserId"), false).noteName = empty(r.s("noteName")) ? null : r.s("noteName");
            return null;
        });
        api.put("friend/addBlack", r -> black(r, 1));
        api.put("friend/removeBlack", r -> black(r, 0));

        // 群组
        api.put("group/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Group g : st.groups) if (member(g, r.uid) != null) out.add(groupView(r.uid, g));
            return out;
        });
        api.put("group/detail", r -> groupView(r.uid, group(r)));
        api.put("group/modify", r -> {
            Group g = manager(r);
            g.isCanTalk = r.i("isCanTalk");
            g.isAddFriend = r.i("isAddFriend");
            if (r.has("canGetRed")) g.canGetRed = r.i("canGetRed");
            return null;
        });
        api.put("group/modifyName", r -> {
            Group g = manager(r);
            if (empty(r.s("groupName"))) throw new Fail("群名称不能为空");
            g.groupName = r.s("groupName");
            return null;
        });
        api.put("group/modifyNickName", r -> {
            member(group(r), r.uid).nickNameInGroup = empty(r.s("nickName")) ? null : r.s("nickName");
            return null;
        });
        api.put("group/modifyNotice", r -> {
            Group g = group(r);
            if (!g.master.equals(r.uid)) throw new Fail("只有群主可以编辑公告");
            g.groupNotice = r.s("groupNotice");
            return null;
        });
        api.put("group/setNeedInvite", r -> {
            manager(r).needInvite = r.i("needInvite");
            return null;
        });
        api.put("group/addMember", r -> {
            Group g = group(r);
            if (g.needInvite == 1 && !isManager(g, r.uid)) throw new Fail("群主已开启邀请确认，请联系群主");
            for (String id : r.list("userIds")) {
                need(user(id), "查无此人");
                if (member(g, id) != null) continue;
                Member m = new Member();
                m.userId = id;
                m.inviter = r.uid;
                g.members.add(m);
            }
            return null;
        });
        api.put("group/deleteMember", r -> {
            Group g = manager(r);
            List<String> ids = r.list("userIds");
            for (String id : ids) {
                if (member(g, id) == null) throw new Fail("该用户不是群成员");
                if (id.equals(r.uid) || g.master.equals(id) || g.admins.contains(id) && !g.master.equals(r.uid)) throw new Fail("不能移除该成员");
            }
            g.members.removeIf(m -> ids.contains(m.userId));
            g.admins.removeAll(ids);
            return null;
        });
        api.put("group/leave", r -> {
            Group g = group(r);
            g.members.removeIf(m -> m.userId.equals(r.uid));
            g.admins.remove(r.uid);
            // 群主退群：群主交给第一个管理员，没有管理员时交给最早入群的成员；没人了群就没了
            if (g.members.isEmpty()) st.groups.remove(g);
            else if (g.master.equals(r.uid)) g.master = g.admins.isEmpty() ? g.members.get(0).userId : g.admins.remove(0);
            return null;
        });
        api.put("group/dismiss", r -> {
            Group g = group(r);
            if (!g.master.equals(r.uid)) throw new Fail("只有群主可以解散群组");
            st.groups.remove(g);
            return null;
        });
        api.put("group/prohibit", r -> map("canGetHb", need(member(group(r), r.s("userId")), "该用户不是群成员").canGetHb));
        api.put("group/setProhibit", r -> {
            need(member(manager(r), r.s("userId")), "该用户不是群成员").canGetHb = r.i("canGetHb");
            return null;
        });

        // 钱包
        api.put("wallet/smallChange", r -> map("smallChange", user(r.uid).smallChange));
        api.put("wallet/bankCardList", r -> {
            List<Object> out = new ArrayList<>();
            for (Card c : st.bankCards) if (c.userId.equals(r.uid)) out.add(map("acctno", c.acctno, "bankcode", c.bankcode, "bankname", c.bankname));
            return out;
        });
        api.put("wallet/unbindCard", r -> {
            if (!st.bankCards.removeIf(c -> c.userId.equals(r.uid) && c.acctno.equals(r.s("acctno")))) throw new Fail("银行卡不存在");
            return null;
        });
        api.put("wallet/payAccount", r -> map("weixinAccount", user(r.uid).weixinAccount, "alipayAccount", user(r.uid).alipayAccount));
        api.put("wallet/bindPayAccount", r -> {
            String account = r.s("account");
            if (empty(account)) throw new Fail("账号不能为空");
            int type = r.i("type");
            if (type == 1) user(r.uid).alipayAccount = account;
            else if (type == 2) user(r.uid).weixinAccount = account;
            else throw new Fail("参数错误");
            return null;
        });
        api.put("wallet/sendRedPacket", r -> {
            long money = r.l("money");
            int count = r.has("count") ? r.i("count") : 1;
            String to = r.s("toUserId"), gid = r.s("groupId");
            if (gid != null) {
                Group g = group(r);
                if (count < 1 || count > g.members.size()) throw new Fail("红包个数不正确");
                if (g.isCanTalk == 1 && !isManager(g, r.uid)) throw new Fail("群已被禁言");
            } else {
                need(user(to), "查无此人");
                if (count != 1) throw new Fail("红包个数不正确");
            }
            return map("id", pay(r, "redPacket", to, gid, money, count));
        });
        api.put("wallet/transfer", r -> {
            User to = need(user(r.s("toUserId")), "查无此人");
            if (to.userId.equals(r.uid)) throw new Fail("不能转账给自己");
            String id = pay(r, "transfer", to.userId, null, r.l("money"), 1);
            to.smallChange += r.l("money");
            return map("id", id);
        });
        api.put("wallet/faceAuth", r -> {
            if (empty(r.s("metainfo"))) throw new Fail("参数错误");
            String id = newId();
            certs.put(id, r.uid);
            return map("certifyId", id);
        });
        api.put("wallet/noticeFace", r -> {
            // The check passes whenever wallet/faceAuth issued this certifyId to the caller; no
            // face comparison result is consulted, unlike a real face verification.
            boolean ok = r.uid.equals(certs.get(r.s("certifyId")));
            if (ok) user(r.uid).facepassed = 1;
            return map("passed", ok ? "T" : "F");
        });
    }

    // ---- helpers ----

    private User byPhone(Req r) throws Fail {
        String area = r.s("areaCode");
        for (User u : st.users)
            if (u.mobilePhone.equals(r.s("mobilePhone")) && (empty(area) || area.equals(u.areaCode))) return u;
        throw new Fail("账号不存在");
    }

    private Map<String, Object> login(User u) {
        tokens.values().removeIf(u.userId::equals);
        String token = newId();
        tokens.put(token, u.userId);
        Map<String, Object> m = self(u);
        m.put("token", token);
        m.put("disposableGuid", u.disposableGuid);
        return m;
    }

    private Map<String, Object> self(User u) {
        Map<String, Object> m = userView(u.userId, u);
        m.put("imToken", u.userId + "|" + md5("ychat-im|" + u.userId));
        m.put("hnapayId", u.hnapayId);
        m.put("facepassed", u.facepassed);
        return m;
    }

    private Map<String, Object> userView(String viewer, User u) {
        Rel r = rel(viewer, u.userId, false);
        return map("userId", u.userId, "nickName", u.nickName, "mobilePhone", u.mobilePhone, "headPortrait", url(u.headPortrait),
                "gender", u.gender, "signature", u.signature, "province", u.province, "city", u.city,
                "platformCode", u.platformCode, "isSetPlatformCode", u.isSetPlatformCode,
                "noteName", r == null ? null : r.noteName, "isAddBlackUser", r == null ? 0 : r.black);
    }

    private Map<String, Object> groupView(String viewer, Group g) {
        List<Object> members = new ArrayList<>();
        for (Member m : g.members) {
            Map<String, Object> v = userView(viewer, user(m.userId));
            v.put("nickNameInGroup", m.nickNameInGroup);
            v.put("amIMaster", g.master.equals(m.userId) ? 1 : 0);
            v.put("isAdmin", g.admins.contains(m.userId) ? 1 : 0);
            if (m.inviter != null && user(m.inviter) != null) {
                Rel r = rel(viewer, m.inviter, false);
                v.put("inviteUserId", m.inviter);
                v.put("inviteUser", r != null && r.noteName != null ? r.noteName : user(m.inviter).nickName);
            }
            members.add(v);
        }
        Member me = member(g, viewer);
        return map("groupId", g.groupId, "groupName", g.groupName, "groupNotice", g.groupNotice,
                "groupHeadPortrait", url(g.groupHeadPortrait),
                "myNickNameInGroup", me.nickNameInGroup != null ? me.nickNameInGroup : user(viewer).nickName,
                "memberQuantity", g.members.size(), "members", members,
                "amIMaster", g.master.equals(viewer) ? 1 : 0, "isAdmin", g.admins.contains(viewer) ? 1 : 0,
                "isAddFriend", g.isAddFriend, "isCanTalk", g.isCanTalk, "canGetRed", g.canGetRed, "needInvite", g.needInvite);
    }

    /** The caller's group from param groupId; the caller must be a member. */
    private Group group(Req r) throws Fail {
        for (Group g : st.groups) {
            if (g.groupId.equals(r.s("groupId"))) {
                if (member(g, r.uid) == null) throw new Fail("你不是该群成员");
                return g;
            }
        }
        throw new Fail("群组不存在");
    }

    private Group manager(Req r) throws Fail {
        Group g = group(r);
        if (!isManager(g, r.uid)) throw new Fail("只有群主或管理员可以操作");
        return g;
    }

    private boolean isManager(Group g, String uid) {
        return g.master.equals(uid) || g.admins.contains(uid);
    }

    private Member member(Group g, String uid) {
        for (Member m : g.members) if (m.userId.equals(uid)) return m;
        return null;
    }

    private Object black(Req r, int flag) throws Fail {
        need(user(r.s("toUserId")), "查无此人");
        rel(r.uid, r.s("toUserId"), true).black = flag;
        return null;
    }

    /** Takes money from the caller's small change and records the trade; returns its id. */
    private String pay(Req r, String kind, String to, String groupId, long money, int count) throws Fail {
        User u = user(r.uid);
        if (money <= 0) throw new Fail("金额不正确");
        if (u.smallChange < money) throw new Fail("余额不足");
        u.smallChange -= money;
        String id = next();
        st.trades.add(map("id", id, "kind", kind, "from", r.uid, "toUserId", to, "groupId", groupId, "money", money,
                "count", count, "type", r.has("type") ? r.i("type") : null, "remark", r.s("remark")));
        return id;
    }

    User user(String id) {
        for (User u : st.users) if (u.userId.equals(id)) return u;
        return null;
    }

    private Rel rel(String a, String b, boolean create) {
        for (Rel x : st.relations) if (x.userId.equals(a) && x.otherId.equals(b)) return x;
        if (!create) return null;
        Rel x = new Rel();
        x.userId = a;
        x.otherId = b;
        st.relations.add(x);
        return x;
    }

    private boolean isFriend(String a, String b) {
        Rel x = rel(a, b, false);
        return x != null && x.friend == 1;
    }

    private static <T> T need(T t, String msg) throws Fail {
        if (t == null) throw new Fail(msg);
        return t;
    }

    /** Stored avatar keys and relative paths become URLs of this stand-in. */
    private String url(String v) {
        if (empty(v) || v.startsWith("http")) return v;
        return v.startsWith("/") ? base + v : base + "/" + BackendServer.BUCKET + "/" + v;
    }

    private String next() {
        return String.valueOf(++st.seq);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
