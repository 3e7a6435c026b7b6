package lx.travel.live.model.vip_privce_vo;

/**
 * One VIP privilege in VipProviceListVo; nothing reads its fields.
 */
public class VipProviceVo {
}
