package lx.travel.live.mine.model.response;

public class MineLikeVideoModel {
}
