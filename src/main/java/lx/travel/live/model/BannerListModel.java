/*
 * Response model pairing a list of BannerVo items with one OperationBean whose fields are plain
 * data with getters and setters. Unlike ActiveListModel it extends no base model. Unset fields
 * stay at Java defaults: null for objects and strings, 0 for numbers.
 */
package lx.travel.live.model;

import java.util.List;

import lx.travel.live.model.banner.BannerVo;

public class BannerListModel
{
    /**
     * Null until set; callers must check it before reading its fields.
     */
    private OperationBean operation;
    /**
     * Null until set, which differs from an empty list; callers iterating it need a null check.
     */
    private List<BannerVo> banner;

    public OperationBean getOperation()
    {
        return operation;
    }

    public void setOperation(OperationBean operation)
    {
        this.operation = operation;
    }

    public List<BannerVo> getBanner()
    {
        return banner;
    }

    public void setBanner(List<BannerVo> banner)
    {
        this.banner = banner;
    }

    /**
     * Static nested class, so it can be created without a BannerListModel instance. Its int and
     * long getters return 0 when a value was never set, so 0 cannot be told apart from a missing
     * value.
     */
    public static class OperationBean
    {
        private int id;
        private int type;
        private String url;
        /**
         * Held as long, unlike the int fields, so values above the int limit of 2,147,483,647 fit.
         */
        private long endtime;
        private String title;
        private int aid;
        private int startup;
        private int status;
        /**
         * A string, while userid below is an int, so the two ids are stored and compared
         * differently.
         */
        private String fuid;
        private int preinstallshowid;
        private int disway;
        private String replayurl;
        private String playBackUrl;
        /**
         * An int: ids beyond 2,147,483,647 cannot be stored here.
         */
        private int userid;
        /**
         * Also a long, so endtime and begintime can be compared directly.
         */
        private long begintime;
        private String forwordurl;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public long getEndtime()
        {
            return endtime;
        }

        public void setEndtime(long endtime)
        {
            this.endtime = endtime;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public int getAid()
        {
            return aid;
        }

        public void setAid(int aid)
        {
            this.aid = aid;
        }

        public int getStartup()
        {
            return startup;
        }

        public void setStartup(int startup)
        {
            this.startup = startup;
        }

        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public String getFuid()
        {
            return fuid;
        }

        public void setFuid(String fuid)
        {
            this.fuid = fuid;
        }

        public int getPreinstallshowid()
        {
            return preinstallshowid;
        }

        public void setPreinstallshowid(int preinstallshowid)
        {
            this.preinstallshowid = preinstallshowid;
        }

        public int getDisway()
        {
            return disway;
        }

        public void setDisway(int disway)
        {
            this.disway = disway;
        }

        public String getReplayurl()
        {
            return replayurl;
        }

        public void setReplayurl(String replayurl)
        {
            this.replayurl = replayurl;
        }

        public String getPlayBackUrl()
        {
            return playBackUrl;
        }

        public void setPlayBackUrl(String playBackUrl)
        {
            this.playBackUrl = playBackUrl;
        }

        public int getUserid()
        {
            return userid;
        }

        public void setUserid(int userid)
        {
            this.userid = userid;
        }

        public long getBegintime()
        {
            return begintime;
        }

        public void setBegintime(long begintime)
        {
            this.begintime = begintime;
        }

        public String getForwordurl()
        {
            return forwordurl;
        }

        public void setForwordurl(String forwordurl)
        {
            this.forwordurl = forwordurl;
        }
    }
}
