/*
 * Fields posted by BannedUserWrap through RequestJsonBody when banning or unbanning a user.
 */
package lx.travel.live.pubUse.ReportUser;

class GagSomeUserRequestModel {
    public int fuid;//用戶ID
    public int type;
    public int showuserid;
    public int id;//直播id


}
