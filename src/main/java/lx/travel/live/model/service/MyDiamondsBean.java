/*
 * Diamond balance response that adds public balance, cost and total strings plus a detail list to
 * CommonResultBody. It declares no getBody override of its own.
 */
package lx.travel.live.model.service;

import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class MyDiamondsBean extends CommonResultBody {

    public String balance;
    public String cost;
    public String total;

    public List<DetailBean> detail;


    /**
     * Each entry keeps discount, price, nums, name and id as strings, so any arithmetic on them
     * needs parsing first.
     */
    public static class DetailBean {

        public String discount;
        public String price;
        public String nums;
        public String name;
        public String id;

    }
}
