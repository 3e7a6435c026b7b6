/*
 * Search request holding only the content string.
 */
package lx.travel.live.model.search_vo;

public class RequestSearchModel {

    public String content;//搜索信息
}
