/*
 * Request body carrying one public outTradNo string, with no accessors.
 */
package lx.travel.live.mine.model.request;

public class QueryOrderStatusRequestModel {
    public String outTradNo;
}
