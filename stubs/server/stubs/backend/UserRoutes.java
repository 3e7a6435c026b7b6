/*
 * Registers request handlers that read and change the in-memory Store. Paths are registered
 * through route and legacy codes through legacy. The Store holds users, which are looked up by
 * mobile, token or third-party id, along with SMS codes, follows, blacklists, notices and gift
 * records. A handler reports a failure by throwing a Fail that carries a code and a message. The
 * login paths pass the user to s.login before s.user builds the reply. The boards total Record
 * amounts per user id, and ranking sorts those totals highest first. wallet lists the caller's
 * records of one kind, each with its day's total.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.Fail;
import stubs.backend.Store.Record;
import stubs.backend.Store.User;

import static stubs.backend.BackendServer.legacy;
import static stubs.backend.BackendServer.route;
import static stubs.backend.Store.map;

/**
 * Stand-in for the backend's account paths: SMS codes, register and login, profile, phone
 * binding, cancellation, follows, fans, blacklist, notices, ranks and wallet history.
 */
class UserRoutes {
    private static final long DAY = 24L * 3600 * 1000;

    static void register(final Store s) {
        route(r -> map("mobile", r.str("mobile"), "sent", s.sendSms(r.str("mobile")) != null), "/sendMobileCode");
        route(r -> {
            // type "8" checks the code sent to the logged-in user's own number
            String mobile = r.str("mobile").isEmpty() ? r.me().mobile : r.str("mobile");
            s.checkSms(mobile, r.str("code"));
            return map("isAvailable", 1, "mobile", mobile);
        }, "/user/checkVerificationCode");
        route(r -> map("isOccupy", s.byMobile(r.str("mobile")) != null ? 1 : 0, "mobile", r.str("mobile")),
                "/user/checkMobileIsAvailable");
        route(r -> {
            String mobile = r.str("mobile");
            s.checkSms(mobile, r.str("code"));
            if (s.byMobile(mobile) != null) {
                throw new Fail("-16", "该手机号已注册");
            }
            nameFree(s, r.str("nickName"), null);
            User u = s.newUser(r.str("nickName"));
            u.mobile = mobile;
            u.mobileareacode = r.str("mobileareacode").isEmpty() ? "86" : r.str("mobileareacode");
            u.mobileIsBind = 1;
            u.bindTime = System.currentTimeMillis();
            u.passwd = s.password(r.str("passwd"));
            u.sex = r.str("sex").isEmpty() ? u.sex : r.str("sex");
            u.birthday = r.str("birthday");
            u.city2 = r.str("city");
            u.photo = r.str("photoUrl");
            s.smsCodes.remove(mobile);
            return s.user(s.login(u), u);
        }, "/regist");
        route(r -> {
            User u = s.byMobile(r.str("mobile"));
            if (u == null) {
                throw new Fail("-22", "还未注册,快去注册吧");
            }
            if (!r.str("smscode").isEmpty()) {
                s.checkSms(u.mobile, r.str("smscode"));
                s.smsCodes.remove(u.mobile);
            } else if (u.passwd.isEmpty() || !u.passwd.equals(s.password(r.str("passwd")))) {
                throw new Fail("-10", "密码错误");
            }
            notBanned(s, u);
            u.isNewUser = "0";
            return s.user(s.login(u), u);
        }, "/mobileLogin");
        route(r -> {
            if (r.str("uid").isEmpty()) {
                throw new Fail("-28", "第三方用户错误");
            }
            User u = s.byThird(r.str("app"), r.str("uid"));
            if (u == null) {
                u = s.newUser("");
                u.binds.put(r.str("app"), r.str("uid"));
            } else {
                notBanned(s, u);
                u.isNewUser = "0";
            }
            return s.user(s.login(u), u);
        }, "/thirdpartlogin");
        route(r -> {
            User u = r.viewer() != null ? r.me() : s.byMobile(r.str("mobile"));
            if (u == null) {
                throw new Fail("-22", "还未注册,快去注册吧");
            }
            String code = r.str("code").isEmpty() ? r.str("smscode") : r.str("code");
            s.checkSms(u.mobile, code);
            u.passwd = s.password(r.str("passwd"));
            return map("isAvailable", 1, "mobile", u.mobile);
        }, "/updatePwd");
        route(r -> map("apptoken", s.imToken(r.me())), "/getRongCloudToken");
        route(r -> {
            User u = r.me();
            s.byToken.remove(u.token);
            u.token = null;
            return map("isAvailable", 1, "mobile", u.mobile);
        }, "/user/loginOut");
        route(r -> {
            String name = r.str("nickName");
            if (name.isEmpty()) {
                name = "用户" + s.newId();
            }
            boolean free = true;
            for (User u : s.users.values()) {
                free &= !name.equals(u.nickname);
            }
            return map("isAvailable", free ? 1 : 0, "nickName", name, "errMes", free ? "" : "昵称不可重复");
        }, "/user/chenkOrGetNickName");
        route(r -> {
            User u = s.byMobile(r.str("mobile"));
            u = u != null ? u : s.byThird(r.str("channel"), r.str("openid"));
            if (u != null) {
                u.appealed = true;
            }
            s.reports.add(map("appeal", r.body.toString()));
            return map("code", "1", "message", "申诉已提交");
        }, "/user/appeal");
        route(r -> {
            User u = r.me();
            String welcome = "欢迎来到示例直播，" + u.nickname;
            // the platform's service account (200000, 官方客服) welcomes the new user over IM
            io.rong.imlib.RongIMClient.publishPrivateMessage("200000", u.userid, new io.rong.message.TextMessage(welcome));
            return map("code", "1", "hostid", u.userid, "message", welcome);
        }, "/user/sendRegisterInfo");
        route(r -> {
            User u = r.me();
            s.checkSms(u.mobile, r.str("code"));
            Map<String, Object> check = cancelCheck(u);
            if (check.containsValue(0)) {
                throw new Fail("-3", "不符合注销条件");
            }
            s.users.remove(u.userid);
            s.byToken.remove(u.token);
            for (User x : s.users.values()) {
                x.follows.remove(u.userid);
            }
            return map("code", "1", "message", "账号已注销");
        }, "/user/cancellation");
        route(r -> cancelCheck(r.me()), "user/getCancellationInfo");
        route(r -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.str("userids").split(",")) {
                User u = s.users.get(id.trim());
                out.add(map("userid", id.trim(), "nickname", u == null ? "" : u.nickname,
                        "photo", u == null ? "" : s.abs(u.photo), "status", u == null ? -2 : 0));
            }
            return out;
        }, "user/getCancellationUserList");
        route(r -> {
            User u = r.me();
            // a change sends the new number as suffixMobile
            String mobile = r.path.contains("changeBindMobile") ? r.str("suffixMobile") : r.str("mobile");
            if (mobile.isEmpty() && !r.str("uid").isEmpty()) {
                User other = s.byThird(r.str("appid"), r.str("uid"));
                if (other != null && other != u) {
                    throw new Fail("-20", "该账号已绑定其他用户");
                }
                u.binds.put(r.str("appid"), r.str("uid"));
                Map<String, Object> out = bind(u);
                out.put("uid", r.str("uid"));
                out.put("appid", r.str("appid"));
                out.put("bindType", "1");
                out.put("bindInfo", "绑定成功");
                return out;
            }
            s.checkSms(mobile, r.str("code"));
            User other = s.byMobile(mobile);
            if (other != null && other != u) {
                throw new Fail("-16", "该手机号已注册");
            }
            if (r.path.contains("changeBindMobile")) {
                u.changeTime = System.currentTimeMillis();
            } else {
                u.bindTime = System.currentTimeMillis();
            }
            u.mobile = mobile;
            u.mobileareacode = r.str("mobileareacode").isEmpty() ? u.mobileareacode : r.str("mobileareacode");
            u.mobileIsBind = 1;
            if (!r.str("password").isEmpty()) {
                u.passwd = s.password(r.str("password"));
            }
            return bind(u);
        }, "/user/bind", "/user/changeBindMobile");
        route(r -> {
            User u = r.me();
            boolean third = !r.str("appid").isEmpty();
            if (u.binds.size() + (u.mobile.isEmpty() ? 0 : 1) < 2) {
                throw new Fail("-3", "解绑后将无法登录");
            }
            if (third) {
                u.binds.remove(r.str("appid"));
            } else {
                u.mobile = "";
                u.mobileIsBind = 0;
            }
            Map<String, Object> out = bind(u);
            out.put("message", "解绑成功");
            return out;
        }, "/user/unBind");

        // ---- profile ----
        route(r -> s.user(r.me(), r.me()), "getOwnerInfo");
        route(r -> {
            String id = !r.str("fuid").isEmpty() ? r.str("fuid") : !r.str("hostid").isEmpty() ? r.str("hostid") : r.str("id");
            User viewer = r.viewer();
            JsonObject o = s.user(id.isEmpty() ? r.me() : s.user(id), viewer);
            // asked from a live room (its id and host): whether the user is muted or a manager there
            Store.Room room = r.str("fuid").isEmpty() || r.str("hostid").isEmpty() ? null : s.rooms.get((int) r.num("id"));
            if (room != null) {
                o.addProperty("gag", room.gagged.contains(id) ? "1" : "0");
                o.addProperty("control", s.user(room.userid).managers.contains(id) ? 1 : 0);
            }
            return o;
        }, "/user/getUserInfo");
        route(r -> {
            User u = r.me();
            edit(s, u, r.body);
            return s.user(u, u);
        }, "/updateUserInfo");
        legacy(r -> {
            User u = r.me();
            edit(s, u, r.body);
            return s.user(u, u);
        }, "F00.56");
        legacy(r -> s.user(r.me(), r.me()), "F00.09");
        legacy(r -> {
            r.me().deviceToken = r.str("devicetoken");
            return null;
        }, "F00.90");
        legacy(r -> {
            User u = r.me();
            return map("url", s.base + "certify/" + u.userid, "idcard", u.idcard);
        }, "F00.79");
        route(r -> {
            String word = r.str("content");
            for (String bad : new String[]{"管理员", "官方", "admin"}) {
                if (word.toLowerCase().contains(bad)) {
                    throw new Fail("-21", "包含敏感词");
                }
            }
            return s.user(r.me(), r.me());
        }, "live/wordFilter");
        route(r -> {
            User u = r.me();
            long exp = Long.parseLong(u.exp);
            long next = -1;
            for (JsonElement e : s.cat.getAsJsonArray("levels")) {
                if (next < 0 && e.getAsLong() > exp) {
                    next = e.getAsLong();
                }
            }
            return map("level", u.level, "nums", u.exp, "less", String.valueOf(Math.max(0, next - exp)));
        }, "/user/getLevelInfo");
        route(r -> {
            User u = r.me();
            User inviter = s.users.get(r.str("code"));
            if (inviter == null || inviter == u || !u.inviter.isEmpty()) {
                throw new Fail("-21", "邀请码无效");
            }
            u.inviter = inviter.userid;
            return s.user(u, u);
        }, "/usr/bindIdentifyingCode");
        route(r -> {
            if (!r.me().isRealName) {
                throw new Fail("0", "未实名认证");
            }
            return null;
        }, "/user/getIsNeedCheckCard");
        route(r -> {
            User u = r.me();
            if (!r.str("cardNo").matches("\\d{17}[\\dXx]") || r.str("realName").isEmpty()) {
                throw new Fail("-21", "身份信息有误");
            }
            u.idcard = r.str("cardNo");
            u.isRealName = true;
            return null;
        }, "/user/checkIdCard");
        route(r -> {
            if (r.str("frontUrl").isEmpty() || r.str("backUrl").isEmpty() || r.str("holdUrl").isEmpty()) {
                throw new Fail("-21", "请上传证件照片");
            }
            r.me().liveApplied = true;
            s.reports.add(map("idCard", r.body.toString(), "userid", r.me().userid));
            return null;
        }, "/user/idCardSubmit");
        route(r -> {
            User u = r.me();
            if ("1".equals(r.str("type"))) {
                u.videoPact = (int) r.num("status");
            } else {
                u.livePact = (int) r.num("status");
            }
            return null;
        }, "/user/signPact");
        route(r -> {
            String qr = r.str("qrString");
            if (qr.isEmpty()) {
                throw new Fail("-21", "二维码无效");
            }
            s.scans.put(qr, map("userid", r.me().userid, "opt", r.str("opt")));
            return null;
        }, "/user/scanningLogin");
        route(r -> {
            r.me().city2 = r.str("lbs");
            return map("city1", r.me().city1, "city2", r.me().city2, "level", r.me().level, "mix", "0");
        }, "modifyLBS");
        route(r -> map("push", r.me().ispush), "notice/getNoticeInfo");
        route(r -> {
            r.me().ispush = r.str("push");
            return null;
        }, "notice/saveNotice");
        route(r -> {
            User u = r.me();
            for (String id : r.str("userids").split(",")) {
                if ("0".equals(r.str("type"))) {
                    u.pushOff.add(id.trim());
                } else {
                    u.pushOff.remove(id.trim());
                }
            }
            return s.user(u, u);
        }, "setFollowPush");
        route(r -> {
            s.reports.add(map("from", r.me().userid, "report", r.body.toString()));
            return null;
        }, "/accusation");
        route(r -> {
            s.reports.add(map("from", r.me().userid, "feedback", r.str("content")));
            return map("pager", map(), "list", new ArrayList<>());
        }, "usr/feedback");
        route(r -> {
            r.me();
            return map("content", "您好，我是" + s.user(r.str("userId")).nickname + "的客服助手，请留言。");
        }, "/im/message/autoReply");

        // ---- follows, fans, blacklist ----
        route(r -> {
            User u = r.me();
            User other = s.user(r.str("fuid"));
            if ("0".equals(r.str("type"))) {
                u.follows.remove(other.userid);
            } else {
                if (other.blacks.contains(u.userid) || other == u) {
                    throw new Fail("-13", "在黑名单中 操作失败");
                }
                u.follows.add(other.userid);
            }
            return map("contact", s.contact(u, other));
        }, "/follow/followOpt");
        route(r -> {
            User u = r.str("fuid").isEmpty() ? r.me() : s.user(r.str("fuid"));
            List<JsonObject> list = users(s, u.follows, r.viewer());
            for (JsonObject o : list) {
                // the viewer's live-push for this user (setFollowPush)
                o.addProperty("ispush", r.viewer() != null && r.viewer().pushOff.contains(o.get("userid").getAsString()) ? "0" : "1");
            }
            return s.page(r, list, "list");
        }, "/follow/listFollow");
        route(r -> {
            User u = r.str("fuid").isEmpty() ? r.me() : s.user(r.str("fuid"));
            List<String> fans = new ArrayList<>();
            for (User x : s.users.values()) {
                if (x.follows.contains(u.userid)) {
                    fans.add(x.userid);
                }
            }
            return s.page(r, users(s, fans, r.viewer()), "list");
        }, "getFunsList");
        route(r -> {
            User u = r.me();
            User other = s.user(r.str("fuid"));
            if (!"1".equals(r.str("type"))) {
                u.blacks.remove(other.userid);
            } else {
                u.blacks.add(other.userid);
                u.follows.remove(other.userid);
                other.follows.remove(u.userid);
            }
            return null;
        }, "blackOpt");
        route(r -> s.page(r, users(s, r.me().blacks, r.me()), "list"), "/getBlackList");
        legacy(r -> s.page(r, users(s, r.me().blacks, r.me()), "detail"), "F00.33");
        legacy(r -> s.page(r, search(s, r.str("content"), r.viewer()), "detail"), "F00.17");
        route(r -> s.page(r, search(s, r.str("content"), r.viewer()), "list"), "/search/search");
        route(r -> {
            List<Object> hot = new ArrayList<>();
            for (JsonElement w : s.cat.getAsJsonArray("hotWords")) {
                hot.add(map("word", w.getAsString(), "type", "1", "labelid", ""));
            }
            return map("list", hot);
        }, "/search/listHot");

        // ---- notices ----
        route(r -> s.page(r, r.me().notices, "data"), "videoUserNotice/listNotice");
        route(r -> {
            String id = r.str("noticeId");
            r.me().notices.removeIf(n -> id.equals(n.get("noticeId")));
            return null;
        }, "videoUserNotice/deleteNotice");

        // ---- ranks built from gifts ----
        BackendServer.Route rank = r -> {
            String host = r.str("uid");
            boolean received = r.path.contains("Artist") && !r.path.contains("Devote");
            boolean exp = r.path.contains("UserExp");
            Map<String, Long> sums = new java.util.HashMap<>();
            for (Record rec : s.records) {
                boolean pick = received ? rec.kind.equals("receive") : rec.kind.equals("consume");
                // uid names the host on a host's board (listArtistDevoteBoard); on the public boards it is the paging cursor
                if (pick && (host.isEmpty() || !r.path.contains("listArtistDevoteBoard") || host.equals(rec.other))) {
                    sums.merge(rec.uid, rec.amount, Long::sum);
                }
            }
            if (r.path.contains("listMyDevote")) {
                sums.clear();
                User me = r.me();
                for (Record rec : s.records) {
                    // the anchors I gave to
                    if (rec.kind.equals("consume") && rec.uid.equals(me.userid)) {
                        sums.merge(rec.other, rec.amount, Long::sum);
                    }
                }
            }
            if (exp) {
                sums.clear();
                for (User u : s.users.values()) {
                    sums.put(u.userid, Long.parseLong(u.exp));
                }
            }
            return ranking(s, r, sums);
        };
        route(rank, "billboard/listArtistDevoteBoard", "billboard/listDevoteBoard", "billboard/listUserExp",
                "billboard/listArtistBoard", "billboard/listMyDevote");
        // second level: type "1" who gave to the artist userid, "2" whom the giver userid gave to
        legacy(r -> {
            String kind = "1".equals(r.str("type")) ? "receive" : "consume";
            Map<String, Long> sums = new java.util.HashMap<>();
            for (Record rec : s.records) {
                if (rec.kind.equals(kind) && (r.str("userid").isEmpty() || rec.uid.equals(r.str("userid")))) {
                    sums.merge(r.str("userid").isEmpty() ? rec.uid : rec.other, rec.amount, Long::sum);
                }
            }
            return ranking(s, r, sums);
        }, "F00.47");

        // ---- wallet history ----
        // the amount account is the diamonds (仁 the gifts got with them), the payment account 蓝豆 (礼 the gifts got with them)
        route(r -> wallet(s, r, "consume", false), "trans/history/listAmountAccountConsume");
        route(r -> wallet(s, r, "paymentConsume", false), "trans/history/listPaymentaccountConsume");
        // the diamonds come in by recharge, 蓝豆 by free grabs and lottery prizes
        route(r -> wallet(s, r, "recharge", false), "trans/history/listAmountAccountRecharge");
        route(r -> wallet(s, r, "paymentIncome", false), "trans/history/listPaymentaccountIncome");
        route(r -> wallet(s, r, "receive", true), "trans/history/listAmountAccountReceive");
        route(r -> wallet(s, r, "paymentReceive", false), "trans/history/listPaymentaccountReceive");

        // ---- second backend login ----
        route(r -> {
            User u = s.byToken.get(r.str("token"));
            if (u == null) {
                throw new Fail("401", "登录已失效");
            }
            if (u.authorization != null) {
                s.byAuthorization.remove(u.authorization);
            }
            u.authorization = "Bearer " + s.secret();
            s.byAuthorization.put(u.authorization, u);
            return map("Authorization", u.authorization, "userInfo",
                    map("id", "S" + u.userid, "userId", u.userid, "stuName", u.nickname));
        }, "app-api/member/auth/token-login");
    }

    /** A banned account's login answers -9 with what its appeal screen shows. */
    private static void notBanned(Store s, User u) {
        if (u.banned != null) {
            Fail f = new Fail("-9", "账号已被封禁");
            f.data = map("reason", u.banned, "photoUrl", s.abs(u.photo), "isAppean", u.appealed ? 1 : 0);
            throw f;
        }
    }

    private static void nameFree(Store s, String name, User self) {
        for (User u : s.users.values()) {
            if (u != self && !name.isEmpty() && name.equals(u.nickname)) {
                throw new Fail("-35", "昵称不可重复");
            }
        }
    }

    /** Profile fields of UpdatePersonInfoMode and the legacy F00.56 map. */
    private static void edit(Store s, User u, JsonObject b) {
        String name = text(b, "name");
        if (!name.isEmpty()) {
            nameFree(s, name, u);
            u.nickname = name;
        }
        u.photo = b.has("photo") ? text(b, "photo") : u.photo;
        u.backurl = b.has("back") ? text(b, "back") : u.backurl;
        u.backType = b.has("backtype") ? Integer.parseInt(text(b, "backtype")) : u.backType;
        u.sex = b.has("sex") ? text(b, "sex") : u.sex;
        u.birthday = b.has("birthday") ? text(b, "birthday") : u.birthday;
        u.remark = b.has("remark") ? text(b, "remark") : u.remark;
        u.city2 = b.has("city") ? text(b, "city") : u.city2;
    }

    private static String text(JsonObject b, String name) {
        return b.has(name) && !b.get(name).isJsonNull() ? b.get(name).getAsString() : "";
    }

    private static Map<String, Object> bind(User u) {
        // account: the coin balance, which the bind dialog keeps as the user's account
        return map("code", 1, "message", "", "mobile", u.mobile, "nickName", u.nickname, "uid", u.userid,
                "account", String.valueOf(u.account), "bindType", "", "bindInfo", u.mobile);
    }

    /** A: phone bound 30 days, B: no rebind within 30 days, C: never banned, D: balances zero. */
    private static Map<String, Object> cancelCheck(User u) {
        long now = System.currentTimeMillis();
        return map("A", u.mobileIsBind == 1 && now - u.bindTime >= 30 * DAY ? 1 : 0,
                "B", now - u.changeTime >= 30 * DAY ? 1 : 0, "C", 1,
                "D", u.uniosAmount == 0 && "0".equals(u.receiveAbleAmount) ? 1 : 0);
    }

    static List<JsonObject> users(Store s, Iterable<String> ids, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            User u = s.users.get(id);
            if (u != null) {
                out.add(s.user(u, viewer));
            }
        }
        return out;
    }

    private static List<JsonObject> search(Store s, String word, User viewer) {
        List<String> ids = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!word.isEmpty() && (u.nickname.contains(word) || u.fakeidstr.equals(word))) {
                ids.add(u.userid);
            }
        }
        return users(s, ids, viewer);
    }

    private static Map<String, Object> ranking(Store s, Req r, Map<String, Long> sums) {
        List<Map.Entry<String, Long>> order = new ArrayList<>(sums.entrySet());
        order.removeIf(e -> e.getValue() <= 0 || !s.users.containsKey(e.getKey()));
        Collections.sort(order, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : order) {
            JsonObject o = s.user(s.users.get(e.getKey()), r.viewer());
            o.addProperty("ranking", list.size() + 1);
            o.addProperty("starbalance", String.valueOf(e.getValue()));
            o.addProperty("cost", String.valueOf(e.getValue()));
            o.addProperty("nums", String.valueOf(e.getValue()));
            list.add(o);
        }
        Map<String, Object> page = s.page(r, list, "list");
        page.put("detail", page.get("list"));
        User me = r.viewer();
        // a board's header: the viewer's own place ("rank", empty when not on the board) and amount
        List<JsonObject> own = new ArrayList<>();
        if (me != null) {
            int at = -1;
            for (int i = 0; i < order.size(); i++) {
                at = order.get(i).getKey().equals(me.userid) ? i : at;
            }
            JsonObject o = s.user(me, me);
            o.addProperty("rank", at < 0 ? "" : String.valueOf(at + 1));
            o.addProperty("cost", String.valueOf(at < 0 ? 0 : order.get(at).getValue()));
            own.add(o);
        }
        page.put("ranking", own);
        page.put("starbalance", me == null || !sums.containsKey(me.userid) ? "0" : String.valueOf(sums.get(me.userid)));
        return page;
    }

    private static Map<String, Object> wallet(Store s, Req r, String kind, boolean profit) {
        User u = r.me();
        List<Map<String, Object>> list = new ArrayList<>();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        for (Record rec : s.records) {
            if (rec.uid.equals(u.userid) && rec.kind.equals(kind)) {
                User other = s.users.get(rec.other);
                // the lists head each day with its total (totalAmount, and totalBalance in the earnings list)
                long total = 0;
                for (Record same : s.records) {
                    boolean sameDay = day.format(new java.util.Date(same.time)).equals(day.format(new java.util.Date(rec.time)));
                    total += same.uid.equals(u.userid) && same.kind.equals(kind) && sameDay ? same.amount : 0;
                }
                list.add(map("giftName", rec.giftName, "count", String.valueOf(rec.count), "amount", String.valueOf(rec.amount),
                        "balance", String.valueOf(rec.amount), "timeMillis", String.valueOf(rec.time), "rmb", rec.rmb,
                        "order", rec.order, "channel", rec.channel, "nickname", other == null ? "" : other.nickname,
                        "showUserNickname", other == null ? "" : other.nickname, "totalAmount", String.valueOf(total),
                        "totalBalance", String.valueOf(total), "incomeType", rec.type, "consumeType", rec.type));
            }
        }
        Map<String, Object> page = s.page(r, list, "list");
        page.put("serverParameter", r.str("serverParameter"));
        if (profit) {
            page.put("receiveAbleAmount", u.receiveAbleAmount);
            page.put("receiveTotalAmount", String.valueOf(u.receivedTotal));
            page.put("receiveAbleMoney", String.format("%.2f", Long.parseLong(u.receiveAbleAmount) / 10.0));
        }
        return page;
    }
}
