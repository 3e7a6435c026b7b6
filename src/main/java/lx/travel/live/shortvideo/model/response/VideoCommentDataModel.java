/*
 * Adds a list of comments to the base list model; data is public, so it can be read directly or
 * through getData.
 */
package lx.travel.live.shortvideo.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

public class VideoCommentDataModel extends BaseListModel{
    public List<VideoCommentModel> data;

    public List<VideoCommentModel> getData() {
        return data;
    }

    public void setData(List<VideoCommentModel> data) {
        this.data = data;
    }
}
