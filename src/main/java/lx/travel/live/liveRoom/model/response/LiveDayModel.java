/*
 * Daily board data held as ints: an on-board flag, nums, preNums, ranking and a show-daily-board
 * flag, each with a getter and a setter. Every field is a primitive int, so an unset value reads 0
 * rather than null. As a result, these values alone cannot tell a missing ranking apart from a
 * ranking of 0.
 */
package lx.travel.live.liveRoom.model.response;

public class LiveDayModel {
    private int isOnBoard;
    private int nums;
    private int preNums;
    private int ranking;

    /**
     * Its accessors sit above the field, and it is set and read independently of isOnBoard.
     */
    public int getIsShowDailyBoard() {
        return isShowDailyBoard;
    }

    public void setIsShowDailyBoard(int isShowDailyBoard) {
        this.isShowDailyBoard = isShowDailyBoard;
    }

    private int isShowDailyBoard;
    public int getIsOnBoard() {
        return isOnBoard;
    }

    public void setIsOnBoard(int isOnBoard) {
        this.isOnBoard = isOnBoard;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getPreNums() {
        return preNums;
    }

    public void setPreNums(int preNums) {
        this.preNums = preNums;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
