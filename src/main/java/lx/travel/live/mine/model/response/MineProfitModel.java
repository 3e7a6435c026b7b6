/*
 * Earnings response built on BaseListModel: a serverParameter string, three amount strings and a
 * list of MineProfitDataModel rows. Every field is public and also has a getter and setter, so
 * both ways of access read and write the same value.
 */
package lx.travel.live.mine.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 我的收益
 */

public class MineProfitModel extends BaseListModel {
    /**
     * Kept as an opaque string; this class never parses or checks it.
     */
    public String serverParameter;//出金所需要的
    /**
     * All three amounts are strings, so any arithmetic or comparison needs the caller to parse
     * them first and to handle null or non-numeric text.
     */
    public String receiveAbleAmount;
    public String receiveAbleMoney;
    public String receiveTotalAmount;
    /**
     * Null until filled; callers iterating it must guard against that.
     */
    public List<MineProfitDataModel> list;

    public List<MineProfitDataModel> getList() {
        return list;
    }

    public void setList(List<MineProfitDataModel> list) {
        this.list = list;
    }

    public String getReceiveAbleAmount() {
        return receiveAbleAmount;
    }

    public void setReceiveAbleAmount(String receiveAbleAmount) {
        this.receiveAbleAmount = receiveAbleAmount;
    }

    public String getReceiveAbleMoney() {
        return receiveAbleMoney;
    }

    public void setReceiveAbleMoney(String receiveAbleMoney) {
        this.receiveAbleMoney = receiveAbleMoney;
    }

    public String getReceiveTotalAmount() {
        return receiveTotalAmount;
    }

    public void setReceiveTotalAmount(String receiveTotalAmount) {
        this.receiveTotalAmount = receiveTotalAmount;
    }

    public String getServerParameter() {
        return serverParameter;
    }

    public void setServerParameter(String serverParameter) {
        this.serverParameter = serverParameter;
    }
}
