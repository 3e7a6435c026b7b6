/*
 * Wraps each MainSmallVideoModel in a VideoItem, in input order, for the small video list.
 */
package lx.travel.live.ui.smallvideo;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.ui.smallvideo.model.VideoItem;

/**
 * 列表数据转换
 *
 */

public class ItemUtils {

    /**
     * Builds one VideoItem per model; an empty list gives an empty result.
     */
    public static List<VideoItem> generateMockData(List<MainSmallVideoModel> list){
        List<VideoItem>  itemList = new ArrayList<>();
        for (MainSmallVideoModel resultBean : list) {
            VideoItem item = new VideoItem(resultBean);
            itemList.add(item);
        }
        return itemList;
    }
}
