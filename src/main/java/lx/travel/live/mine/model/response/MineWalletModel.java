/*
 * Wallet response built on BaseListModel, with a serverParameter string and a list of
 * MineWalletDataMode rows; each field is public and also sits behind a getter and setter.
 */
package lx.travel.live.mine.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 我的钱包数据返回
 */

public class MineWalletModel extends BaseListModel {
    public String serverParameter;
    /**
     * Stays null until set or filled in, so callers must guard before iterating.
     */
    public List<MineWalletDataMode> list;

    public String getServerParameter() {
        return serverParameter;
    }

    public void setServerParameter(String serverParameter) {
        this.serverParameter = serverParameter;
    }

    public List<MineWalletDataMode> getList() {
        return list;
    }

    public void setList(List<MineWalletDataMode> list) {
        this.list = list;
    }
}
