/*
 * Holds a list of topic entries on top of the fields inherited from BaseListModel.
 */
package lx.travel.live.model.topic_vo;

import java.io.Serializable;
import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

public class TopicListModel extends BaseListModel {
    public List<TopicBean> list;

    /**
     * Non-static inner class, so each TopicBean holds a hidden reference to a TopicListModel and
     * needs an outer instance to be created.
     */
    public class TopicBean implements Serializable {
        public String topicId;
        public String title;
        public String type;
        /**
         * 时间 1487048081000
         */
        public String createTime;
        public String description;
    }
}
