package lx.travel.live.model.search_vo;

import java.util.List;

/**
 * 热门搜索: each entry is a topic word; type "1" opens the live detail and "2" the short-video
 * detail of topic labelid.
 */
public class SearchHotModel {
    private List<HotModel> list;

    public List<HotModel> getList() {
        return list;
    }

    public static class HotModel {
        private String word;
        private String type;
        private String labelid;

        public String getWord() {
            return word;
        }

        public String getType() {
            return type;
        }

        public String getLabelid() {
            return labelid;
        }
    }
}
