/*
 * Wraps a single search word; content is public, so it can also be read or set without the
 * accessors.
 */
package lx.travel.live.model.search_vo;

/**
 * One saved search word.
 */
public class SearchHistoryModel {
    public String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
