/*
 * Registers handlers with route and legacy that serve the short-video, music, topic, banner,
 * live-list and campaign requests from the in-memory Store: each lambda reads the request r, reads
 * or changes the Store's maps (videos, comments, rooms, musicLoves, reminders) and returns a map
 * or JSON object for the server to send. Feeds go through visible, which drops refused videos
 * (checkStatus below zero) and reverses the store's order, then through videoPage, which fills
 * both "data" and "list". liveRooms orders the live rooms by audience size, largest first, and
 * hottest takes the first of them. Campaigns reuse the topic feed to find their videos and
 * participants, and take their status from the current time.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.Fail;
import stubs.backend.Store.Comment;
import stubs.backend.Store.Room;
import stubs.backend.Store.User;
import stubs.backend.Store.Video;

import static stubs.backend.BackendServer.legacy;
import static stubs.backend.BackendServer.route;
import static stubs.backend.Store.map;

/**
 * Stand-in for the backend's short-video side: upload, feeds, likes, comments, shares, music
 * and favourites, topics, discover, banners, replays and the manual check.
 */
class VideoRoutes {

    /** Which videos a feed shows. */
    private interface Pick {
        boolean take(Video v);
    }

    static void register(final Store s) {
        route(r -> {
            User u = r.me();
            if (r.str("videoUrl").isEmpty()) {
                throw new Fail("-21", "视频地址为空");
            }
            Video v = new Video();
            v.id = Integer.parseInt(s.newId());
            v.userId = Integer.parseInt(u.userid);
            v.title = r.str("title");
            v.mainPicUrl = r.str("mainPicUrl");
            v.videoUrl = r.str("videoUrl");
            v.videoTime = (int) r.num("videoTime");
            v.commentType = (int) r.num("commentType");
            v.downloadType = (int) r.num("downloadType");
            v.topicid = (int) r.num("topicId");
            v.musicId = r.str("musicId").isEmpty() ? null : r.str("musicId");
            v.uploadTime = System.currentTimeMillis();
            v.checkStatus = 0;
            s.videos.put(v.id, v);
            if (v.musicId == null) {
                // the video's own sound (Store.sound): a silent MP3 of its length, as the catalogue's tracks
                BackendServer.files.put("sound/" + v.id + ".mp3", BackendServer.silentMp3(v.videoTime * 1000L));
            }
            s.addExp(u, 10);
            return s.video(v, u);
        }, "/video/uploadVideo.do");
        route(r -> {
            User u = r.me();
            Video v = s.video(r.num("videoId"));
            if (!String.valueOf(v.userId).equals(u.userid)) {
                throw new Fail("-3", "只能删除自己的视频");
            }
            s.videos.remove(v.id);
            s.comments.values().removeIf(c -> c.videoId == v.id);
            return null;
        }, "/video/deleteVideo.do");
        route(r -> {
            Video v = s.video(r.num("videoId"));
            v.playCount++;
            return s.video(v, r.viewer());
        }, "/video/getVideo", "/video/getSingleVideo");
        route(r -> {
            Video v = s.video(r.num("videoId"));
            v.shareCount++;
            return map("shareCount", v.shareCount);
        }, "video/uploadVideoShare");

        // ---- feeds ----
        route(r -> {
            String id = !r.str("friendUserId").isEmpty() ? r.str("friendUserId") : r.me().userid;
            // the owner also sees the refused ones, which the app marks
            boolean owner = r.viewer() != null && id.equals(r.viewer().userid);
            List<Video> all = new ArrayList<>();
            for (Video v : s.videos.values()) {
                if (String.valueOf(v.userId).equals(id) && (owner || v.checkStatus >= 0)) {
                    all.add(0, v);
                }
            }
            return videoPage(s, r, all);
        }, "/video/listPersonTopList.do");
        route(r -> videos(s, r, v -> true), "/video/listVideo.do");
        route(r -> {
            // the follow tab: the short videos of those I follow and my own, newest first (userVideo 1);
            // with none, shows to watch (userVideo 0): the lives (videotype 1), then the replays (2)
            User u = r.viewer();
            List<Video> all = visible(s, v -> u != null && (u.follows.contains(String.valueOf(v.userId)) || u.userid.equals(String.valueOf(v.userId))));
            if (!all.isEmpty()) {
                Map<String, Object> page = videoPage(s, r, all);
                page.put("userVideo", 1);
                return page;
            }
            List<Room> shows = liveRooms(s);
            for (Room room : s.rooms.values()) {
                if (!room.live) {
                    shows.add(room);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Room room : shows) {
                JsonObject o = s.room(room, u);
                // the card's watch count
                o.addProperty("opt4", room.seen.size());
                list.add(o);
            }
            return s.page(r, list, "data");
        }, "/video/listRecommend.do");
        route(r -> {
            String id = !r.str("friendUserId").isEmpty() ? r.str("friendUserId") : r.me().userid;
            return videos(s, r, v -> v.lovers.contains(id));
        }, "/videoLove/listLoveVideo.do");
        route(r -> {
            String id = r.str("musicId");
            return videos(s, r, v -> Store.uses(v, id));
        }, "/video/listVideoByMusicId");
        route(r -> {
            long topic = r.num("topicId");
            return videos(s, r, v -> v.topicid == topic);
        }, "/discover/listTopicVideo");
        route(r -> {
            r.me();
            List<Video> all = new ArrayList<>();
            for (Video v : s.videos.values()) {
                if (v.checkStatus == 0) {
                    all.add(v);
                }
            }
            return videoPage(s, r, all);
        }, "manager/listVideoByCheck");
        route(r -> s.cat.get("checkReasons"), "manager/listCheckReason");
        route(r -> {
            r.me();
            Video v = s.video(r.num("videoId"));
            // -1: refused, as the app reads it
            v.checkStatus = r.num("checkType") == 1 ? 1 : -1;
            return null;
        }, "manager/manualCheck");

        // ---- likes ----
        route(r -> {
            User u = r.me();
            Video v = s.video(r.num("videoId"));
            boolean love = r.str("loveType").isEmpty() ? !v.lovers.contains(u.userid) : r.num("loveType") == 1;
            if (!love) {
                v.lovers.remove(u.userid);
            } else if (v.lovers.add(u.userid)) {
                User owner = s.users.get(String.valueOf(v.userId));
                if (owner != null && owner != u) {
                    s.notice(owner, 1, map("user", s.brief(u), "video", s.video(v, owner), "createtime", System.currentTimeMillis()));
                }
            }
            return map("videoLove", map("status", love ? 1 : 0), "videoLoveCount", v.lovers.size());
        }, "/videoLove/videoLove.do");
        route(r -> {
            User u = r.me();
            int n = 0;
            for (Video v : s.videos.values()) {
                n += String.valueOf(v.userId).equals(u.userid) ? v.lovers.size() : 0;
            }
            return map("count", String.valueOf(n));
        }, "videoLove/videoLoveCountByAuth");

        // ---- comments ----
        route(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Comment c : s.comments.values()) {
                if (c.videoId == r.num("videoId")) {
                    list.add(0, s.comment(c, r.viewer()));
                }
            }
            return s.page(r, list, "data");
        }, "/comment/listTop.do");
        route(r -> {
            List<Object> list = new ArrayList<>();
            for (Comment c : s.comments.values()) {
                if (c.videoId == r.num("videoId")) {
                    list.add(map("userId", c.userId, "commentDesc", c.commentDesc));
                }
            }
            return list;
        }, "/comment/listBarrage.do");
        route(r -> {
            User u = r.me();
            Video v = s.video(r.num("videoId"));
            String text = r.str("commentDesc").trim();
            if (text.isEmpty()) {
                throw new Fail("-21", "评价内容为空");
            }
            User owner = s.users.get(String.valueOf(v.userId));
            if (owner != null && owner.blacks.contains(u.userid)) {
                throw new Fail("-13", "在黑名单中 操作失败");
            }
            Comment c = new Comment();
            c.id = s.newId();
            c.videoId = v.id;
            c.userId = Integer.parseInt(u.userid);
            c.parentId = r.str("parentId");
            c.toUserId = (int) r.num("toUserId");
            c.commentDesc = text;
            c.createtime = System.currentTimeMillis();
            s.comments.put(c.id, c);
            User to = c.toUserId != 0 ? s.users.get(String.valueOf(c.toUserId)) : owner;
            if (to != null && to != u) {
                Comment parent = s.comments.get(c.parentId);
                s.notice(to, 0, map("user", s.brief(u), "video", s.video(v, to), "commentDesc", text, "createtime", c.createtime,
                        "commentType", parent == null ? 0 : 1, "parent", parent == null ? null
                                : map("commentDesc", parent.commentDesc, "user", s.brief(s.users.get(String.valueOf(parent.userId))))));
            }
            return map("videoComment", s.comment(c, u), "commentCount", s.commentCount(v.id));
        }, "/comment/saveComment.do");
        route(r -> {
            User u = r.me();
            Comment c = s.comments.get(r.str("id"));
            if (c == null) {
                throw new Fail("-39", "评论不存在");
            }
            Video v = s.videos.get(c.videoId);
            if (!String.valueOf(c.userId).equals(u.userid) && (v == null || !String.valueOf(v.userId).equals(u.userid))) {
                throw new Fail("-3", "不能删除他人的评论");
            }
            s.comments.remove(c.id);
            return null;
        }, "/comment/deleteComment.do");
        route(r -> {
            User u = r.me();
            Comment c = s.comments.get(r.str("videoCommentId"));
            if (c == null) {
                throw new Fail("-39", "评论不存在");
            }
            if (r.num("loveType") == 1) {
                c.lovers.add(u.userid);
            } else {
                c.lovers.remove(u.userid);
            }
            int status = c.lovers.contains(u.userid) ? 1 : 0;
            return map("videoCommentId", c.id, "userId", Integer.parseInt(u.userid), "status", status,
                    "videoCommentLoveCount", (long) c.lovers.size(), "videoCommentLove", map("status", status));
        }, "videoCommentLove/love");
        route(r -> {
            User u = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (Comment c : s.comments.values()) {
                Video v = s.videos.get(c.videoId);
                // my own comments only (others' on my videos are notices)
                if (v != null && String.valueOf(c.userId).equals(u.userid)) {
                    JsonObject o = s.comment(c, u);
                    // 1: a text comment, as the model reads it
                    o.addProperty("commentType", 1);
                    o.add("video", s.video(v, u));
                    list.add(0, o);
                }
            }
            return s.page(r, list, "data");
        }, "comment/listSelfComment");

        // ---- music ----
        route(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("music")) {
                JsonObject m = e.getAsJsonObject();
                boolean cls = r.str("classId").isEmpty() || r.str("classId").equals(m.get("classId").getAsString());
                if (cls && m.get("musicName").getAsString().contains(r.str("musicName"))) {
                    list.add(s.music(m, r.viewer()));
                }
            }
            return s.page(r, list, "list");
        }, "videoMusic/listTop.do");
        route(r -> {
            User u = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("music")) {
                if (s.musicLoves.contains(u.userid + ":" + e.getAsJsonObject().get("id").getAsString())) {
                    list.add(s.music(e.getAsJsonObject(), u));
                }
            }
            return s.page(r, list, "list");
        }, "/videoMusicLove/listTop");
        route(r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.cat.getAsJsonArray("musicClasses")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("iconUrl", s.abs(c.get("iconUrl").getAsString()));
                list.add(c);
            }
            return list;
        }, "/videoMusicClass/list.do");
        route(r -> {
            User u = r.me();
            String id = r.str("videoMusicId");
            if (s.find("music", "id", id) == null) {
                throw new Fail("-21", "音乐不存在");
            }
            if ("1".equals(r.str("loveType"))) {
                s.musicLoves.add(u.userid + ":" + id);
            } else {
                s.musicLoves.remove(u.userid + ":" + id);
            }
            return map("loveType", s.musicLoves.contains(u.userid + ":" + id) ? "1" : "0");
        }, "/videoMusicLove/musicLove");
        route(r -> {
            String id = r.str("id");
            if (r.path.contains("ByVideoId")) {
                Video v = s.video(r.num("videoId"));
                id = v.musicId == null ? String.valueOf(v.id) : v.musicId;
            }
            JsonObject m = s.sound(id, r.viewer());
            if (m == null) {
                throw new Fail("-21", "音乐不存在");
            }
            return m;
        }, "/videoMusic/getMusicById", "/videoMusic/getMusicByVideoId");

        // ---- topics, discover, banners ----
        route(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("topics")) {
                if (r.str("type").isEmpty() || r.str("type").equals(e.getAsJsonObject().get("type").getAsString())) {
                    list.add(e.getAsJsonObject());
                }
            }
            return s.page(r, list, "list");
        }, "/topic/listTopic");
        legacy(r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("topics")) {
                JsonObject t = e.getAsJsonObject();
                list.add(map("word", t.get("title").getAsString(), "type", t.get("type").getAsString(), "labelid", t.get("topicId").getAsString()));
            }
            return s.page(r, list, "detail");
        }, "F00.18");
        route(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("topics")) {
                list.add(topic(s, e.getAsJsonObject(), r.viewer(), true));
            }
            return s.page(r, list, "list");
        }, "/discover/listTopic");
        route(r -> {
            JsonObject t = s.find("topics", "topicId", r.str("topicId"));
            if (t == null) {
                throw new Fail("-37", "活动已经不存在");
            }
            return topic(s, t, r.viewer(), false);
        }, "/discover/getTopicDetail");
        route(r -> s.page(r, topicLives(s, r.num("topicId")), "data"), "/discover/listTopicLive");
        route(r -> {
            // each banner names the discovery value it is listed for; the home and the discover both ask with "2"
            // and show the banners through HomeBannerAdapter, whose types the catalogue's banners keep to
            String discovery = r.str("discovery");
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                if (discovery.equals(b.has("discovery") ? b.get("discovery").getAsString() : "")) {
                    b.addProperty("url", s.abs(b.get("url").getAsString()));
                    b.addProperty("forwordurl", s.abs(b.get("forwordurl").getAsString()));
                    b.addProperty("imageUrl", b.get("url").getAsString());
                    list.add(b);
                }
            }
            Room top = hottest(s);
            // nothing live: an operation with nothing to show (type 0, no picture)
            return map("banner", list, "operation", top == null ? map("id", 0, "type", 0, "status", 0) : map("id", top.id, "type", 4, "title", top.title,
                    "url", s.abs(top.photo), "fuid", top.userid, "userid", Integer.parseInt(top.userid), "status", 1));
        }, "/banner/listBanner");
        route(r -> {
            JsonObject p = s.cat.getAsJsonObject("startPic").deepCopy();
            p.addProperty("url", s.abs(p.get("url").getAsString()));
            return p;
        }, "/banner/getStartAppPic");
        route(r -> map("page", hottest(s) == null && !s.videos.isEmpty() ? 1 : 0), "/sys/getTabIndex");

        // ---- live lists ----
        route(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Room room : liveRooms(s)) {
                list.add(s.room(room, r.viewer()));
            }
            return s.page(r, list, "list");
        }, "/live/listHot");
        route(r -> {
            User host = s.user(r.str("hostid"));
            Room room = s.liveRoomOf(host.userid);
            List<Object> detail = new ArrayList<>();
            if (room != null) {
                detail.add(s.room(room, r.viewer()));
            }
            return map("live", room == null ? 0 : 1, "detail", detail);
        }, "/live/getShowLiveByUid");
        route(r -> {
            // the shows of fuid (else the caller): the one live now first, then the replays, newest first
            User u = r.str("fuid").isEmpty() ? r.me() : s.user(r.str("fuid"));
            List<JsonObject> list = new ArrayList<>();
            for (Room room : s.rooms.values()) {
                if (room.userid.equals(u.userid) && !room.live) {
                    list.add(0, s.room(room, r.viewer()));
                }
            }
            Room live = s.liveRoomOf(u.userid);
            if (live != null) {
                list.add(0, s.room(live, r.viewer()));
            }
            return s.page(r, list, "list");
        }, "/live/getFriendShowList");
        route(r -> {
            User u = r.me();
            List<Object> list = new ArrayList<>();
            for (String id : u.follows) {
                User f = s.users.get(id);
                Room room = s.liveRoomOf(id);
                if (f != null && room != null) {
                    list.add(map("isContactUser", 1, "showid", room.id, "userid", Integer.parseInt(id), "nickname", f.nickname,
                            "photo", s.abs(f.photo), "status", 1, "isPasswd", room.passwd.isEmpty() ? 0 : 1, "disway", room.disway));
                }
            }
            return s.page(r, list, "list");
        }, "/follow/listFollowLive");
        legacy(r -> {
            User u = r.str("fuid").isEmpty() ? r.me() : s.user(r.str("fuid"));
            List<JsonObject> list = new ArrayList<>();
            for (Room room : s.rooms.values()) {
                if (room.userid.equals(u.userid) && !room.live) {
                    JsonObject o = s.room(room, r.viewer());
                    o.addProperty("replayurl", room.streamA);
                    list.add(0, o);
                }
            }
            return s.page(r, list, "detail");
        }, "F00.16");
        legacy(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Room room : liveRooms(s)) {
                if (r.str("themeid").isEmpty() || r.str("themeid").equals(String.valueOf(room.themeid))) {
                    list.add(s.room(room, r.viewer()));
                }
            }
            return s.page(r, list, "detail");
        }, "F00.54", "F00.55");

        // ---- campaigns: the catalogue's, with the videos of their topic and those videos' owners ----
        legacy(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.cat.getAsJsonArray("campaigns")) {
                list.add(campaign(s, e.getAsJsonObject(), r.viewer()));
            }
            return s.page(r, list, "detail");
        }, "F00.40");
        legacy(r -> {
            JsonObject c = campaignOf(s, r.str("activityid"));
            List<JsonObject> list = new ArrayList<>();
            boolean after = r.str("id").isEmpty();
            for (Video v : campaignVideos(s, c)) {
                if (after) {
                    list.add(s.video(v, r.viewer()));
                }
                after |= r.str("id").equals(String.valueOf(v.id));
            }
            // "id" is the last video the screen holds: the list goes on after it
            Map<String, Object> page = r.str("id").isEmpty() ? s.page(r, list, "detail")
                    : map("pager", map("currentPage", r.page, "pagesize", r.size, "totalRows", list.size(),
                    "pageNext", list.size() > r.size ? 1 : 0), "detail", list.subList(0, Math.min(r.size, list.size())));
            for (Map.Entry<String, JsonElement> e : campaign(s, c, r.viewer()).entrySet()) {
                page.put(e.getKey(), e.getValue());
            }
            List<String> people = participants(s, c);
            page.put("users", UserRoutes.users(s, people, r.viewer()));
            // its review leads to the home of the newest participant
            page.put("userid", people.isEmpty() ? "" : people.get(0));
            page.put("shareurl", s.base + "share/activity/" + c.get("id").getAsString());
            page.put("sharetitle", c.get("name").getAsString());
            return page;
        }, "F00.41");
        legacy(r -> {
            User u = r.me();
            String key = campaignOf(s, r.str("aid")).get("id").getAsString() + ":" + u.userid;
            if ("-1".equals(r.str("type"))) {
                s.reminders.remove(key);
            } else {
                s.reminders.add(key);
            }
            return null;
        }, "F00.42");
        legacy(r -> s.page(r, UserRoutes.users(s, participants(s, campaignOf(s, r.str("activityid"))), r.viewer()), "detail"), "F00.43");
    }

    private static JsonObject campaignOf(Store s, String id) {
        JsonObject c = s.find("campaigns", "id", id);
        if (c == null) {
            throw new Fail("-3", "活动不存在");
        }
        return c;
    }

    /** An ActivityVo: status "2" before begintime, "1" running, "3" ended. */
    private static JsonObject campaign(Store s, JsonObject c, User viewer) throws Exception {
        JsonObject o = c.deepCopy();
        String id = c.get("id").getAsString();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        o.addProperty("url", s.abs(c.get("url").getAsString()));
        o.addProperty("status", now < f.parse(c.get("begintime").getAsString()).getTime() ? "2"
                : now <= f.parse(c.get("endtime").getAsString()).getTime() ? "1" : "3");
        // the lists open the detail ("1") once it has begun, else its preview ("0")
        o.addProperty("activityType", "2".equals(o.get("status").getAsString()) ? "0" : "1");
        o.addProperty("isAttention", viewer != null && s.reminders.contains(id + ":" + viewer.userid) ? "1" : "0");
        int subscribers = 0;
        for (String key : s.reminders) {
            subscribers += key.startsWith(id + ":") ? 1 : 0;
        }
        o.addProperty("subscribeNum", String.valueOf(subscribers));
        List<String> people = participants(s, c);
        int live = 0;
        int views = 0;
        for (String uid : people) {
            live += s.liveRoomOf(uid) != null ? 1 : 0;
        }
        for (Video v : campaignVideos(s, c)) {
            views += v.playCount;
        }
        o.addProperty("peoplenums", String.valueOf(people.size()));
        o.addProperty("livenums", String.valueOf(live));
        o.addProperty("islive", live > 0 ? "1" : "0");
        o.addProperty("browseNum", String.valueOf(views));
        return o;
    }

    private static List<Video> campaignVideos(Store s, final JsonObject c) {
        return visible(s, v -> String.valueOf(v.topicid).equals(c.get("topicId").getAsString()));
    }

    private static List<String> participants(Store s, JsonObject c) {
        List<String> ids = new ArrayList<>();
        for (Video v : campaignVideos(s, c)) {
            if (!ids.contains(String.valueOf(v.userId))) {
                ids.add(String.valueOf(v.userId));
            }
        }
        return ids;
    }

    private static List<Video> visible(Store s, Pick pick) {
        List<Video> all = new ArrayList<>();
        for (Video v : s.videos.values()) {
            if (v.checkStatus >= 0 && pick.take(v)) {
                all.add(0, v);
            }
        }
        return all;
    }

    private static Map<String, Object> videos(Store s, Req r, Pick pick) {
        return videoPage(s, r, visible(s, pick));
    }

    /** A MainVideoModel page: the videos under both "data" and "list". */
    private static Map<String, Object> videoPage(Store s, Req r, List<Video> all) {
        List<JsonObject> list = new ArrayList<>();
        for (Video v : all) {
            list.add(s.video(v, r.viewer()));
        }
        Map<String, Object> page = s.page(r, list, "data");
        page.put("list", page.get("data"));
        page.put("listType", r.str("listType").isEmpty() ? 0 : (int) r.num("listType"));
        return page;
    }

    /** The rooms live now with this topic, as a live topic's list holds them. */
    private static List<Object> topicLives(Store s, long topicId) {
        List<Object> list = new ArrayList<>();
        for (Room room : s.rooms.values()) {
            if (room.themeid == topicId && room.live) {
                User host = s.users.get(room.userid);
                list.add(map("id", String.valueOf(room.id), "topicId", room.themeid, "userId", room.userid, "title", room.title,
                        "viewingVolume", room.seen.size(), "status", 1, "mainUrl", s.abs(room.photo), "url", room.streamA,
                        "nickName", host.nickname, "passwd", room.passwd.isEmpty() ? "0" : "1", "disway", room.disway));
            }
        }
        return list;
    }

    private static JsonObject topic(Store s, JsonObject t, User viewer, boolean withVideos) {
        JsonObject o = t.deepCopy();
        int id = t.get("topicId").getAsInt();
        o.addProperty("imageUrl", s.abs(t.get("imageUrl").getAsString()));
        int views = 0;
        // type "1": a live topic, whose list holds the rooms live with it; "2": its short videos
        boolean live = "1".equals(t.get("type").getAsString());
        List<Object> list = live ? topicLives(s, id) : new ArrayList<>();
        list = new ArrayList<>(list.subList(0, Math.min(6, list.size())));
        for (Video v : s.videos.values()) {
            if (v.topicid == id && v.checkStatus >= 0) {
                views += v.playCount;
                if (!live && list.size() < 6) {
                    JsonObject vo = s.video(v, viewer);
                    vo.addProperty("topicId", id);
                    vo.addProperty("viewingVolume", v.playCount);
                    vo.addProperty("mainUrl", vo.get("mainPicUrl").getAsString());
                    list.add(vo);
                }
            }
        }
        o.addProperty("viewingVolume", String.valueOf(views));
        o.addProperty("status", 1);
        o.addProperty("videoMaxTime", 60);
        if (withVideos) {
            o.add("videoList", BackendServer.GSON.toJsonTree(list));
        }
        return o;
    }

    static List<Room> liveRooms(Store s) {
        List<Room> list = new ArrayList<>();
        for (Room room : s.rooms.values()) {
            if (room.live) {
                list.add(room);
            }
        }
        Collections.sort(list, (a, b) -> b.audience.size() - a.audience.size());
        return list;
    }

    private static Room hottest(Store s) {
        List<Room> live = liveRooms(s);
        return live.isEmpty() ? null : live.get(0);
    }
}
