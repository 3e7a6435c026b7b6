/*
 * Paged list response for short-video entries, built on BaseListModel, that also stores listType
 * and userVideo integers as given.
 */
package lx.travel.live.model.small_video;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

public class MainVideoModel extends BaseListModel {
    private int listType;
    private int userVideo;
    /**
     * data and list start as separate empty lists, so their getters return a non-null list until a
     * setter stores null. Setters keep the caller's list itself, so later changes to it show here.
     */
    private java.util.List<MainSmallVideoModel> data = new ArrayList<>();
    private java.util.List<MainSmallVideoModel> list = new ArrayList<>();

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public List<MainSmallVideoModel> getList() {
        return list;
    }

    public void setList(List<MainSmallVideoModel> list) {
        this.list = list;
    }

    public java.util.List<MainSmallVideoModel> getData() {
        return data;
    }

    public void setData(java.util.List<MainSmallVideoModel> data) {
        this.data = data;
    }

    public int getUserVideo() {
        return userVideo;
    }

    public void setUserVideo(int userVideos) {
        this.userVideo = userVideos;
    }
}
