package lx.travel.live.model.search_vo;

public class SearchHotModel {
}
