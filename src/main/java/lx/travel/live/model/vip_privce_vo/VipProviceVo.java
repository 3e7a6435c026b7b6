package lx.travel.live.model.vip_privce_vo;

public class VipProviceVo {
}
