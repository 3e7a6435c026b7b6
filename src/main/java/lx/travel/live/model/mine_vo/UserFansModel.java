package lx.travel.live.model.mine_vo;

public class UserFansModel {
}
