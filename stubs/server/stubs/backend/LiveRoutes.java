/*
 * Serves the app's live-room, gift, lottery, ranking, recharge, upload-credential, trailer and
 * course routes from in-memory Store state, so payment, identity verification and upload
 * credentials are produced locally instead of by the payment, certification and storage services
 * the app talks to.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.Fail;
import stubs.backend.Store.Order;
import stubs.backend.Store.Record;
import stubs.backend.Store.Room;
import stubs.backend.Store.User;

import static stubs.backend.BackendServer.legacy;
import static stubs.backend.BackendServer.prefix;
import static stubs.backend.BackendServer.route;
import static stubs.backend.Store.map;

/**
 * Stand-in for the backend's live side: rooms (start, watch, heartbeat, stop, audience, mute,
 * kick, managers, link-mic), gifts against balances, free-gift grabs, lottery, day ranks,
 * recharge orders, upload tokens, the Zego key, and the second backend's live rooms and courses.
 */
class LiveRoutes {
    /** A room with no heartbeat for this long counts as ended. */
    private static final long BEAT_TIMEOUT = 60 * 1000;

    static void register(final Store s) {
        // ---- room life ----
        route(r -> {
            User u = r.me();
            if (!u.isRealName) {
                throw new Fail("-19", "无直播权限");
            }
            Room old = s.liveRoomOf(u.userid);
            if (old != null) {
                stop(s, old);
            }
            Room room = new Room();
            room.id = Integer.parseInt(s.newId());
            room.userid = u.userid;
            room.title = r.str("title");
            room.photo = r.str("picUrl").isEmpty() ? u.photo : r.str("picUrl");
            room.passwd = r.str("passwd");
            room.themeid = (int) r.num("themeid");
            room.type = (int) r.num("type");
            room.disway = (int) r.num("disway");
            room.streamA = r.str("streamid").isEmpty() ? "s" + room.id : r.str("streamid");
            room.begintime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(room.start));
            s.rooms.put(room.id, room);
            u.showid = room.id;
            return s.room(room, u);
        }, "/live/startLive");
        route(r -> {
            User u = r.me();
            try {
                live(s, r.num("showid"));
            } catch (Fail ended) {
                // an ended show is watched as its replay (videotype "2")
                return s.room(s.room(r.num("showid")), u);
            }
            Room room = s.room(r.num("showid"));
            if (room.kicked.contains(u.userid)) {
                throw new Fail("-24", "你已被踢出直播间");
            }
            if (!room.passwd.isEmpty() && !room.userid.equals(u.userid) && !room.seen.contains(u.userid)) {
                // passwd "1" in the answer: the app asks for the password, the viewer joins at livePwdCheck
                return s.room(room, u);
            }
            room.audience.add(u.userid);
            room.seen.add(u.userid);
            // the free-gift countdown runs on the device that entered
            JsonObject out = s.room(room, u);
            out.addProperty("imei", r.header("imei"));
            return out;
        }, "/live/enterWatchLive");
        route(r -> s.room(s.room(r.num("showid")), r.viewer()), "/live/briefShowAudience");
        route(r -> {
            Room room = live(s, r.num("showid"));
            if (!room.passwd.equals(r.str("passwd"))) {
                throw new Fail("-10", "密码错误");
            }
            room.seen.add(r.me().userid);
            room.audience.add(r.me().userid);
            return null;
        }, "/live/livePwdCheck");
        route(r -> {
            List<Room> live = VideoRoutes.liveRooms(s);
            if (live.isEmpty()) {
                throw new Fail("-25", "直播已结束");
            }
            int at = 0;
            for (int i = 0; i < live.size(); i++) {
                at = String.valueOf(live.get(i).id).equals(r.str("showid")) ? i : at;
            }
            int step = "1".equals(r.str("pre")) ? -1 : 1;
            return s.room(live.get(((at + step) % live.size() + live.size()) % live.size()), r.viewer());
        }, "/live/watchLiveNext");
        route(r -> {
            Room room = s.room(r.num("showid"));
            room.audience.remove(r.me().userid);
            return s.room(room, r.me());
        }, "/live/liveExit");
        route(r -> {
            s.addExp(r.me(), Math.max(0, r.num("timelong")) / 60);
            return null;
        }, "/live/liveWatchTime");
        route(r -> {
            Room room = live(s, r.num("showid"));
            if (room.userid.equals(r.me().userid)) {
                room.lastBeat = System.currentTimeMillis();
            }
            return map("detail", String.valueOf(room.audience.size()));
        }, "/live/heartBeat");
        route(r -> {
            Room room = s.room(r.num("showid"));
            User u = r.me();
            if (!room.userid.equals(u.userid)) {
                throw new Fail("-3", "不是你的直播");
            }
            // a paused show stays on; it goes on with the host's next heartbeat
            if (r.path.endsWith("stopLive")) {
                stop(s, room);
            }
            long end = room.live ? System.currentTimeMillis() : room.stop;
            return map("livetime", String.valueOf((end - room.start) / 1000), "showcoin", String.valueOf(room.showcoin),
                    "fans", String.valueOf(s.fans(u)), "level", u.level, "mix", room.mix, "opt4", String.valueOf(room.seen.size()));
        }, "/live/stopLive", "/live/suspendLive");
        route(r -> {
            User u = r.me();
            Room room = s.room(r.num("showid"));
            if (!room.userid.equals(u.userid) || room.live) {
                throw new Fail("-3", "不能删除");
            }
            s.rooms.remove(room.id);
            return s.user(u, u);
        }, "/live/deleteLive");
        route(r -> {
            User u = r.me();
            Room last = null;
            for (Room room : s.rooms.values()) {
                last = room.userid.equals(u.userid) ? room : last;
            }
            JsonObject topic = last == null ? null : s.find("topics", "topicId", String.valueOf(last.themeid));
            // no administrator bans or closes shows here, and every hour is open for broadcasting
            return map("isForbidden", "0", "noSowing", "0", "legalTime", "1",
                    "lastTitle", last == null ? "" : last.title, "lastUrl", last == null ? "" : s.abs(last.photo),
                    "topicTitle", topic == null ? "" : topic.get("title").getAsString());
        }, "/live/getUserLiveAuthor");
        route(r -> {
            User u = r.me();
            Room last = null;
            for (Room room : s.rooms.values()) {
                last = room.userid.equals(u.userid) ? room : last;
            }
            // live: 1 may apply, 2 applied, 3 may go live; video: 0 until a phone is bound
            return map("liveAuthor", u.isRealName ? "3" : u.liveApplied ? "2" : "1", "videoAuthor", u.mobileIsBind == 1 ? "1" : "0",
                    "preShowid", last == null ? null : last.id, "liveConvention", u.livePact, "videoConvenion", u.videoPact);
        }, "/live/getUserAuthor");
        route(r -> s.cat.getAsJsonObject("switches").get("live").getAsBoolean() ? 1 : 0, "/set/getLiveEnableStatus");

        // ---- room control ----
        route(r -> {
            Room room = hostRoom(s, r, r.num("showid"));
            room.mix = "1".equals(r.path.endsWith("stopMixLive") ? "0" : r.str("mix")) ? "1" : "0";
            if ("0".equals(room.mix)) {
                room.streamB = "";
                room.streamMix = "";
            }
            return null;
        }, "/live/stopMixLive", "/live/onOrOffMix");
        route(r -> {
            Room room = live(s, r.num("showid"));
            User u = r.me();
            room.streamB = "b" + room.id + "_" + u.userid;
            room.streamMix = "mix" + room.id;
            room.mix = "1";
            return s.room(room, u);
        }, "/live/getStreamB");
        route(r -> {
            Room room = hostRoom(s, r, r.num("showid"));
            room.gagged.clear();
            if (r.num("type") != 0) {
                room.gagged.addAll(room.audience);
            }
            return null;
        }, "/live/prevent");
        route(r -> {
            Room room = manage(s, r, r.num("id"));
            String who = r.str("fuid");
            // type 0 mutes, -1 lifts the mute (BannedUserWrap)
            if (r.num("type") == -1) {
                room.gagged.remove(who);
            } else {
                room.gagged.add(who);
            }
            return null;
        }, "/live/preventSomeUser");
        route(r -> {
            Room room = manage(s, r, r.num("showid"));
            String who = r.str("forbiddenUserid");
            if (who.equals(room.userid)) {
                throw new Fail("-3", "不能踢出主播");
            }
            room.kicked.add(who);
            room.audience.remove(who);
            return null;
        }, "/live/liveKick");
        route(r -> {
            User u = r.me();
            User other = s.user(r.str("controlid"));
            if ("0".equals(r.str("controltype"))) {
                u.managers.remove(other.userid);
            } else if (u.managers.size() >= 5) {
                throw new Fail("-3", "房管已满");
            } else {
                u.managers.add(other.userid);
            }
            return map("controlid", Long.parseLong(other.userid), "type", u.managers.contains(other.userid) ? 1 : 0,
                    "remaind", 5 - u.managers.size());
        }, "/busi/setRoomController");
        route(r -> map("detail", UserRoutes.users(s, r.me().managers, r.me())), "/busi/showAudienceControlList");
        route(r -> {
            Room room = s.room(r.num("showid"));
            Map<String, Object> page = s.page(r, UserRoutes.users(s, room.audience, r.viewer()), "list");
            page.put("nums", String.valueOf(room.audience.size()));
            return page;
        }, "/live/listAudience");
        route(r -> map("url", s.base + "share/live/" + s.room(r.num("showid")).id), "/live/getRecordShareUrl");
        route(r -> {
            Room room = live(s, r.num("showid"));
            String text = r.str("content").trim();
            if (room.gagged.contains(r.me().userid)) {
                throw new Fail("-33", "你已被禁言");
            }
            for (String bad : new String[]{"管理员", "官方"}) {
                text = text.replace(bad, "**");
            }
            return map("content", text, "userid", r.me().userid, "nickname", r.me().nickname, "level", Integer.parseInt(r.me().level));
        }, "/live/commentWordFilter");
        route(r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("fastComments")) {
                list.add(map("content", e.getAsString()));
            }
            return list;
        }, "/live/listFastComment");
        route(r -> {
            User u = r.me();
            Room room = r.num("showid") > 0 ? s.rooms.get((int) r.num("showid")) : null;
            u.lotteryChances++;
            if (room != null) {
                room.shares++;
            }
            return map("isShare", 1, "shareFriendsCircle", 1, "sharePersion", 1, "lotterynumbs", String.valueOf(u.lotteryChances),
                    "lotteryNum", String.valueOf(u.lotteryChances), "account", String.valueOf(u.account), "levle", u.level, "mix", "0");
        }, "/live/shareOperation");
        route(r -> {
            User u = r.me();
            Room room = live(s, r.num("showid"));
            room.praises += Math.max(1, r.num("nums"));
            return map("detail", String.valueOf(room.praises), "levle", u.level, "account", String.valueOf(u.account), "mix", room.mix);
        }, "/live/videoOperation");

        // ---- gifts and balances ----
        route(r -> gifts(s, true), "/gift/listGift");
        route(r -> gifts(s, false), "/gift/listPayGift");
        route(r -> {
            User u = r.me();
            Room room = live(s, r.num("showId"));
            boolean free = r.path.endsWith("buyFreeGift");
            // pid 35 is a paid barrage: the comment costs the catalogue's barrage price in coins
            boolean barrage = r.num("pid") == 35 && free;
            JsonObject gift = barrage ? s.cat.getAsJsonObject("barrage") : s.find("gifts", "id", r.str("giftId"));
            if (gift == null || free != gift.has("free")) {
                throw new Fail("-53", "礼物ID错误");
            }
            long nums = Math.max(1, r.num("nums"));
            long cost = gift.get("price").getAsLong() * nums;
            User host = s.user(room.userid);
            if (free) {
                if (u.account < cost) {
                    throw new Fail("-42", "金币不足");
                }
                u.account -= cost;
                // what is bought with 蓝豆 (the payment account) is the host's 礼 (receive), apart from the diamonds' 仁
                host.receive += cost;
                s.record(u.userid, "paymentConsume", cost, nums, gift.get("name").getAsString(), host.userid).type = barrage ? 2 : 1;
                s.record(host.userid, "paymentReceive", cost, nums, gift.get("name").getAsString(), u.userid);
                if (barrage) {
                    barrage(s, room, u, r.str("comment"));
                }
            } else {
                if (u.uniosAmount < cost) {
                    throw new Fail("-42", "余额不足");
                }
                u.uniosAmount -= cost;
                u.spentTotal += cost;
                host.receiveAbleAmount = String.valueOf(Long.parseLong(host.receiveAbleAmount) + cost);
                host.receivedTotal += cost;
                room.showcoin += cost;
                room.devote.merge(u.userid, cost, Long::sum);
                s.addExp(u, cost);
                s.record(u.userid, "consume", cost, nums, gift.get("name").getAsString(), host.userid);
                s.record(host.userid, "receive", cost, nums, gift.get("name").getAsString(), u.userid);
            }
            if (!barrage) {
                gift(s, room, u, gift, nums, r.str("index"));
            }
            return map("userid", Integer.parseInt(u.userid), "account", u.account, "iosAmount", u.uniosAmount,
                    "uniosAmount", u.uniosAmount, "receiveAbleAmount", host.receiveAbleAmount, "level", Integer.parseInt(u.level),
                    "limit", 0, "bigGiftCount", "2".equals(gift.get("type").getAsString()) ? (int) nums : 0);
        }, "/gift/buyFreeGift", "/gift/buyStarGift");
        route(r -> {
            User u = r.me();
            Room room = live(s, r.num("showid"));
            s.grabDay(u);
            if (u.grabs >= 7 || r.num("index") != u.grabs + 1) {
                throw new Fail("-8", "今日领取次数已用光");
            }
            if (s.grabWait(u) > 0) {
                throw new Fail("-8", "还未到领取时间");
            }
            u.grabs++;
            u.account += u.grabs;
            u.lastGrab = System.currentTimeMillis();
            // the grab is the 蓝豆 income list's "picked up" row: the gift the countdown named, worth the step's 蓝豆
            s.record(u.userid, "paymentIncome", u.grabs, 1, s.find("gifts", "id", "1").get("name").getAsString(), "").type = 2;
            Map<String, Object> out = s.grabState(u);
            out.put("id", String.valueOf(room.id));
            out.put("imei", r.header("imei"));
            return out;
        }, "/gift/getDiamond");
        route(r -> {
            User u = r.me();
            s.grabDay(u);
            // the free-gift countdown as the room's badge shows it, for the device that asks
            Map<String, Object> out = s.grabState(u);
            out.put("userid", u.userid);
            out.put("imei", r.header("imei"));
            return out;
        }, "/gift/activeDiamond");
        route(r -> s.cat.get("lotteryGifts"), "/gift/listLotteryGift");
        route(r -> {
            User u = r.me();
            return map("lotterynumbs", u.lotteryChances, "lotteryNum", u.lotteryChances, "account", String.valueOf(u.account),
                    "level", u.level, "isShare", u.lotteryChances > 0 ? 1 : 0);
        }, "/gift/getLotteryShare");
        route(r -> {
            User u = r.me();
            live(s, r.num("showid"));
            if (u.lotteryChances <= 0) {
                throw new Fail("-8", "抽奖次数已用光");
            }
            u.lotteryChances--;
            int total = 0;
            for (JsonElement e : s.cat.getAsJsonArray("lotteryGifts")) {
                total += e.getAsJsonObject().get("weight").getAsInt();
            }
            int pick = new java.util.Random().nextInt(total);
            JsonObject won = null;
            for (JsonElement e : s.cat.getAsJsonArray("lotteryGifts")) {
                pick -= e.getAsJsonObject().get("weight").getAsInt();
                won = won == null && pick < 0 ? e.getAsJsonObject() : won;
            }
            JsonObject gift = s.find("gifts", "id", won.get("giftID").getAsString());
            // the prize is paid in ordinary diamonds, which sending it (buyFreeGift) spends; content is its place on the wheel
            u.account += gift.get("price").getAsLong();
            s.record(u.userid, "paymentIncome", gift.get("price").getAsLong(), 1, gift.get("name").getAsString(), "").type = 1;
            return map("giftID", won.get("giftID").getAsString(), "content", won.get("content").getAsString(),
                    "giftType", won.get("giftType").getAsString(), "url", s.abs(gift.get("url").getAsString()),
                    "lotterynumbs", u.lotteryChances, "lotteryNum", u.lotteryChances, "account", String.valueOf(u.account),
                    "level", u.level, "type", "1");
        }, "/gift/lotteryResult");
        route(r -> dayBoard(s, s.room(r.num("showid"))), "/billboard/dayLiveRank");
        route(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : dayRank(s)) {
                JsonObject o = s.user(s.users.get(e.getKey()), r.viewer());
                o.addProperty("ranking", list.size() + 1);
                o.addProperty("starbalance", String.valueOf(e.getValue()));
                // the board's rows show nums, the gifts received today
                o.addProperty("nums", String.valueOf(e.getValue()));
                list.add(o);
            }
            return s.page(r, list, "list");
        }, "/billboard/dayLiveRankResult");

        // ---- recharge ----
        route(r -> s.cat.get("products"), "trans/listCommodityAndroid");
        route(r -> {
            User u = r.me();
            JsonObject product = s.find("products", "id", r.str("productId"));
            if (product == null) {
                throw new Fail("-40", "产品类型错误");
            }
            Order o = new Order();
            o.outTradNo = "T" + s.newId() + System.currentTimeMillis();
            o.uid = u.userid;
            o.diamonds = product.get("balance").getAsLong();
            o.money = product.get("money").getAsDouble();
            o.channel = r.path.contains("AliPay") ? "ALIPAY_API" : "WXPAY_API";
            s.orders.put(o.outTradNo, o);
            String nonce = s.secret();
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The WeChat Pay fields are fixed values plus a sign that is the hex of a Java
            // String.hashCode, unlike WeChat Pay, whose app-pay sign is a digest of the sorted
            // parameters made with the merchant key. The "ali" string here carries no app id or
            // signature, unlike Alipay's app-pay order string, which is signed on the server.
            return map("appid", "wx-local", "partnerid", "local", "prepayid", "wx" + o.outTradNo, "packagevalue", "Sign=WXPay",
                    "timestamp", stamp, "noncestr", nonce, "sign", Integer.toHexString((o.outTradNo + nonce + stamp).hashCode()),
                    "outTradNo", o.outTradNo, "outTradno", o.outTradNo,
                    "ali", "out_trade_no=" + o.outTradNo + "&total_amount=" + o.money + "&subject=" + r.str("orderSubject"));
        }, "trans/getPayOrderString", "trans/getAliPayOrderString");
        route(r -> {
            User u = r.me();
            Order o = s.orders.get(r.str("outTradNo"));
            if (o == null || !o.uid.equals(u.userid)) {
                throw new Fail("-43", "订单数据错误");
            }
            // Diamonds are credited only once per order, and only after o.paid is true; no payment
            // gateway is asked about the order's status here.
            if (o.paid && !o.credited) {
                o.credited = true;
                u.uniosAmount += o.diamonds;
                Record rec = new Record();
                rec.uid = u.userid;
                rec.kind = "recharge";
                rec.amount = o.diamonds;
                rec.count = 1;
                rec.rmb = o.money;
                rec.order = o.outTradNo;
                rec.channel = o.channel;
                s.records.add(0, rec);
            }
            return map("status", o.paid, "uniosAmount", u.uniosAmount);
        }, "trans/orderquery", "trans/syncCheck");

        // ---- keys and upload tokens ----
        route(r -> {
            r.me();
            return map("zegokey", s.rsaEncrypt(s.cat.get("zegoKey").getAsString()));
        }, "/live/getZegoKey");
        route(r -> {
            // registration uploads its photo before the account exists: no login needed
            User u = r.viewer();
            List<Object> detail = new ArrayList<>();
            for (int i = 0; i < Math.max(1, r.num("nums")); i++) {
                String key = r.str("type") + "/" + (u == null ? "new" : u.userid) + "/" + s.newId();
                String token = qiniuToken(s);
                detail.add(map("key", key, "token", token, "url", s.base + "files/qiniu/" + key));
            }
            return map("pager", map(), "detail", detail, "vip", "0");
        }, "/sys/getQiNiuToken");
        route(r -> {
            r.me();
            return map("domain", s.base + "files/qiniu", "token", qiniuToken(s));
        }, "app-api/qiniu/token");
        route(r -> {
            r.me();
            String keyId = "local-" + s.secret();
            s.uploadTokens.add(keyId);
            return map("accessKeyId", keyId, "accessKeySecret", s.secret(), "securityToken", s.secret(),
                    "endpoint", "http://127.0.0.1:" + OssEndpoint.port,
                    "expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600 * 1000)));
        }, "videoAliyun/getStsToken.do");
        route(r -> s.cat.get("appVersion"), "sys/appverison");

        // ---- live trailers ----
        legacy(r -> {
            User u = r.me();
            Store.Trailer t = new Store.Trailer();
            t.id = s.newId();
            t.userid = u.userid;
            t.title = r.str("title");
            t.date = r.str("date");
            s.trailers.add(0, t);
            return null;
        }, "F00.46");
        legacy(r -> {
            User viewer = r.viewer();
            List<Object> list = new ArrayList<>();
            for (Store.Trailer t : s.trailers) {
                User host = s.user(t.userid);
                list.add(map("id", t.id, "userid", t.userid, "photo", s.abs(host.photo), "nickname", host.nickname,
                        "star", host.star, "title", t.title, "date", t.date,
                        "status", viewer != null && t.subscribers.contains(viewer.userid) ? "1" : "0"));
            }
            return s.page(r, list, "detail");
        }, "F00.44");
        legacy(r -> {
            User u = r.me();
            for (Store.Trailer t : s.trailers) {
                if (t.id.equals(r.str("id"))) {
                    if ("-1".equals(r.str("type"))) {
                        t.subscribers.remove(u.userid);
                    } else {
                        t.subscribers.add(u.userid);
                    }
                    return null;
                }
            }
            throw new Fail("-3", "预告不存在");
        }, "F00.45");

        // ---- second backend ----
        route(r -> {
            r.me();
            // Only the 18-character shape of the number is checked (17 digits, then a digit or X),
            // with no check digit or name match. Alipay's certification verifies the person. The
            // returned url also points back to this server.
            if (r.str("name").isEmpty() || !r.str("no").matches("\\d{17}[\\dXx]")) {
                throw new Fail("400", "身份信息有误");
            }
            String id = "C" + s.newId();
            Map<String, Object> certify = map2(r.body);
            certify.put("userid", r.me().userid);
            s.certifies.put(id, certify);
            return map("certifyId", id, "url", s.base + "certify/" + id);
        }, "app-api/alipay/certify/submit");
        prefix("app-api/alipay/certify/query/", r -> {
            User u = r.me();
            Map<String, Object> certify = s.certifies.get(r.rest);
            if (certify == null || !u.userid.equals(certify.get("userid"))) {
                throw new Fail("404", "认证不存在");
            }
            // Realname status switches on only when the certify id appears in s.certified; Alipay
            // is never asked for the result here.
            if (s.certified.contains(r.rest)) {
                u.isRealName = true;
                u.idcard = String.valueOf(certify.get("no"));
            }
            return s.certified.contains(r.rest);
        });
        prefix("app-api/sys/onOrOff/", r -> {
            JsonObject sw = s.cat.getAsJsonObject("switches");
            return sw.has(r.rest) && sw.get(r.rest).getAsBoolean();
        });
        route(r -> {
            User u = r.me();
            s.reports.add(map("studentShow", r.body.toString(), "userid", u.userid));
            return null;
        }, "app-api/exam/studentShow/submit");
        prefix("app-api/exam/studentScore/", r -> {
            User u = r.me();
            Map<String, Object> show = null;
            for (Map<String, Object> rep : s.reports) {
                show = u.userid.equals(rep.get("userid")) && String.valueOf(rep.get("studentShow")).contains("\"examId\":\"" + r.rest + "\"") ? rep : show;
            }
            // a graded show carries its score and level (BackendServer.grade)
            boolean scored = show != null && show.containsKey("scoreLevel");
            return map("isCross", 0, "isScored", scored ? 1 : 0, "score", scored ? show.get("score") : 0,
                    "scoreLevel", scored ? show.get("scoreLevel") : show != null ? "待评分" : "未提交");
        });
        prefix("app-api/course/teacher/", r -> {
            JsonObject course = s.find("courses", "id", r.rest);
            if (course == null) {
                throw new Fail("404", "课程不存在");
            }
            JsonObject t = course.getAsJsonObject("teacher").deepCopy();
            t.addProperty("teaImg", s.abs(t.get("teaImg").getAsString()));
            return t;
        });
        // a course's messages are those sent to its live rooms (catalogue "liveRooms")
        prefix("app-api/course/roomMsg/", r -> {
            JsonObject course = s.find("courses", "id", r.rest);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement room : course == null ? new com.google.gson.JsonArray() : course.getAsJsonArray("liveRooms")) {
                list.addAll(msgs(s, room.getAsString()));
            }
            return list;
        });
        prefix("app-api/liveroom/getMsg/", r -> msgs(s, r.rest));
        route(r -> {
            User u = r.me();
            if (r.str("msg").trim().isEmpty()) {
                throw new Fail("400", "消息为空");
            }
            msgs(s, r.str("showId")).add(map("from", u.userid, "fromName", u.nickname, "msg", r.str("msg"), "showId", r.str("showId")));
            return null;
        }, "app-api/liveroom/sendMsg");
        prefix("app-api/liveroom/join/", r -> {
            User u = r.me();
            String[] parts = r.rest.split("/");
            List<String> queue = queue(s, parts[parts.length - 1]);
            if (parts.length > 1) {
                queue.remove(u.userid);
                return null;
            }
            List<Object> ahead = new ArrayList<>();
            if (!queue.contains(u.userid)) {
                queue.add(u.userid);
            }
            ahead.addAll(queue.subList(0, queue.indexOf(u.userid)));
            return ahead;
        });
        prefix("app-api/liveroom/logout/", r -> {
            queue(s, r.rest).remove(r.me().userid);
            return null;
        });
        prefix("app-api/liveroom/getJoinQueue/", r -> new ArrayList<>(queue(s, r.rest)));
    }

    private static Map<String, Object> map2(JsonObject o) {
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return m;
    }

    /** A Qiniu upload token: access key, signature and the url-safe Base64 of its put policy. */
    private static String qiniuToken(Store s) {
        String policy = "{\"scope\":\"files\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part of the token is s.secret() rather than the url-safe Base64 of an
        // HMAC-SHA1 over the encoded policy, which Qiniu upload tokens carry. The scope is always
        // the fixed "files" value, with a one-hour deadline.
        String token = "local:" + s.secret() + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.uploadTokens.add(token);
        return token;
    }

    private static List<Map<String, Object>> msgs(Store s, String key) {
        return s.roomMsgs.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static List<String> queue(Store s, String room) {
        return s.joinQueues.computeIfAbsent(room, k -> new ArrayList<>());
    }

    private static void stop(Store s, Room room) {
        room.live = false;
        room.stop = System.currentTimeMillis();
        room.audience.clear();
    }

    /** The room, which must still be live; one whose host stopped beating has ended. */
    private static Room live(Store s, long showid) {
        Room room = s.room(showid);
        if (room.live && System.currentTimeMillis() - room.lastBeat > BEAT_TIMEOUT) {
            stop(s, room);
        }
        if (!room.live) {
            throw new Fail("-25", "直播已结束");
        }
        return room;
    }

    private static Room hostRoom(Store s, Req r, long showid) {
        Room room = live(s, showid);
        if (!room.userid.equals(r.me().userid)) {
            throw new Fail("-3", "只有主播可以操作");
        }
        return room;
    }

    /** The host or one of the host's managers. */
    private static Room manage(Store s, Req r, long showid) {
        Room room = live(s, showid);
        User u = r.me();
        if (!room.userid.equals(u.userid) && !s.user(room.userid).managers.contains(u.userid)) {
            throw new Fail("-3", "没有权限");
        }
        return room;
    }

    private static List<JsonObject> gifts(Store s, boolean free) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.cat.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (free == g.has("free")) {
                g.addProperty("url", s.abs(g.get("url").getAsString()));
                if (g.has("zipUrl")) {
                    g.addProperty("zipUrl", s.abs(g.get("zipUrl").getAsString()));
                }
                g.addProperty("mIndex", String.valueOf(list.size()));
                // the gift panel shows 10 a page (2 rows of 5) and groups the list by this page
                g.addProperty("page", String.valueOf(list.size() / 10 + 1));
                g.addProperty("giftSourceType", free ? "1" : "2");
                list.add(g);
            }
        }
        return list;
    }

    /** A charged barrage reaches the room's chat room as a type-13 message from its sender, as the room reads it. */
    private static void barrage(Store s, Room room, User u, String comment) {
        Map<String, Object> msg = map("type", "13", "comment", comment, "content", comment, "userid", u.userid,
                "nickname", u.nickname, "photo", s.abs(u.photo), "level", Integer.parseInt(u.level), "sex", u.sex,
                "star", u.star, "showid", String.valueOf(room.id), "showcoin", String.valueOf(room.showcoin),
                "detail", UserRoutes.users(s, room.audience, null));
        io.rong.message.TextMessage im = new io.rong.message.TextMessage(comment);
        im.setExtra(BackendServer.GSON.toJson(msg));
        io.rong.imlib.RongIMClient.publishChatRoomMessage(u.userid, String.valueOf(room.id), im);
    }

    /**
     * A bought gift reaches the room's chat room as a type-4 message from its sender, as the room's handler reads it:
     * the gift for the animation, the chat line's words, the room's takings, the audience and the host's day board.
     */
    private static void gift(Store s, Room room, User u, JsonObject gift, long nums, String index) {
        String name = gift.get("name").getAsString();
        String url = s.abs(gift.get("url").getAsString());
        String text = "送了" + nums + "个" + name + " <img src='" + url + "'/>";
        Map<String, Object> msg = map("type", "4", "gift", gift.get("id").getAsString(), "giftId", gift.get("id").getAsString(),
                "name", name, "url", url, "nums", String.valueOf(nums), "index", index, "content", text, "userid", u.userid,
                "nickname", u.nickname, "photo", s.abs(u.photo), "level", Integer.parseInt(u.level), "sex", u.sex,
                "star", u.star, "showid", String.valueOf(room.id), "showcoin", String.valueOf(room.showcoin),
                "detail", UserRoutes.users(s, room.audience, null), "liveDailyBoard", java.util.Collections.singletonList(dayBoard(s, room)));
        io.rong.message.TextMessage im = new io.rong.message.TextMessage(text);
        im.setExtra(BackendServer.GSON.toJson(msg));
        io.rong.imlib.RongIMClient.publishChatRoomMessage(u.userid, String.valueOf(room.id), im);
    }

    /** The room's host on today's board: its place, what it got today and how far it is behind the one above. */
    private static Map<String, Object> dayBoard(Store s, Room room) {
        List<Map.Entry<String, Long>> day = dayRank(s);
        int ranking = 0;
        long nums = 0;
        long pre = 0;
        for (int i = 0; i < day.size(); i++) {
            if (day.get(i).getKey().equals(room.userid)) {
                ranking = i + 1;
                nums = day.get(i).getValue();
                pre = i == 0 ? 0 : day.get(i - 1).getValue() - nums;
            }
        }
        return map("isOnBoard", ranking > 0 && ranking <= 10 ? 1 : 0, "nums", (int) nums, "preNums", (int) pre,
                "ranking", ranking, "isShowDailyBoard", 1);
    }

    /** Hosts by gifts received today, most first. */
    private static List<Map.Entry<String, Long>> dayRank(Store s) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Map<String, Long> sums = new HashMap<>();
        for (Record rec : s.records) {
            if (rec.kind.equals("receive") && today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(rec.time)))
                    && s.users.containsKey(rec.uid)) {
                sums.merge(rec.uid, rec.amount, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }
}
