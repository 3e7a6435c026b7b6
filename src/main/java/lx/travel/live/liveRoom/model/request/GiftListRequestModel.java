/*
 * Typed gift-list request that adds nothing to the inherited request fields.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.utils.network.BaseRequestList;

public class GiftListRequestModel extends BaseRequestList {

}
