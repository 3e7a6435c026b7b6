package lx.travel.live.mine.model.request;

/**
 * 获取排行
 */

public class RankRequestModel {
    /**
     * uid says whose ranking to fetch; billboard is day, week or all.
     */
    public String uid;
    public String billboard;//本日：day 本周week 全部all
}
