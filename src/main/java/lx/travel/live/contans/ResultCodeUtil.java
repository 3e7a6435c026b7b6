/*
 * Defines the string result codes a server response header can carry and turns each into a
 * user-facing Chinese message. Callers reach the mapper through getInstance, which creates one
 * shared object on first use. They then pass a ResultHeaderVo to getCommonResult, which reads the
 * header's result string and matches it against these constants in a string switch. It returns the
 * matching text, or a generic message for any code without a case. Because the constants also
 * serve as the case labels, a new code needs both a field and a case to get its own text.
 */
package lx.travel.live.contans;

import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

/**
 * Keeps no state besides the cached instance, and getCommonResult only reads its argument, so one
 * object can serve every caller.
 */
public class ResultCodeUtil {

    /**
     * Every code is a compile-time constant String because a switch on String accepts only
     * constant labels; removing final, or computing a value at runtime, would stop getCommonResult
     * from compiling. Matching is by exact text, so "-1" matches but "-01" or " -1" would not.
     */
    public final static String REQUEST_JSON_ERROR = "-1";//json解析错误
    public final static String REQUEST_TYPE_ERROR = "-2";//类型异常
    public final static String REQUEST_EXEC_ERROR = "-3";//处理异常
    public final static String REQUEST_USERID_ERROR = "-4"; //userid参数为空
    public final static String REQUEST_PARAM_TYPE_EMPTY = "-5"; //參數type为空
    public final static String REQUEST_USER_NOT_EXISTS = "-6"; //用户不存在
    public final static String REQUEST_FRIENDID_ERROR = "-7";//好友ID不存在
    public final static String REQUEST_TIMES_USED = "-8"; //今日摇的次数已用光
    public final static String REQUEST_USER_DELETE = "-9"; //你已被封号
    /**
     * This code and -75 below both map to the same password message in getCommonResult, so the
     * displayed text alone does not tell which of the two checks failed.
     */
    public final static String REQUEST_PASSWORD_ERROR = "-10";
    public final static String REQUEST_MOBILE_ERROR = "-11";
    /**
     * The -12 case answers with a generic request-data message rather than anything about a token,
     * so the user sees the same kind of wording as other malformed requests.
     */
    public final static String REQUEST_TOKEN_EMPTY = "-12";
    public final static String REQUEST_FRIEND_IN_BLACKE_LIST = "-13";// 在黑名单中 操作失败
    public final static String REQUEST_CODE_ERROR = "-14"; //验证码有误
    public final static String REQUEST_SRC_ERROR = "-15";//来源错误
    public final static String REQUEST_MOBILE_HAD_BOUND = "-16";//该手机号已注册
    public final static String REQUEST_MOBILE_CHECK_OUTTIME = "-17";//今日已达到5条发送上限,明天再试
    public final static String REQUEST_TOKEN_OUTTIME = "-18"; //你的帐号在其他设备上登录，请重新登录。
    public final static String REQUEST_REQUEST_NO_ACCESS = "-19"; //无直播权限
    public final static String REQUEST_USERID_MOBILE_HAD_BOUND = "-20"; //用户已经绑定手机号
    public final static String REQUEST_REQUEST_CONTENT_ERROR = "-21";//评价内容为空
    public final static String REQUEST_MOBILE_NO_REGISTER = "-22";//还未注册,快去注册吧
    public final static String REQUEST_SHOW_ID_ERROR = "-23"; //直播ID错误
    public final static String REQUEST_SHOW_JOINTYPE_ERROR = "-24";//观看直播类型错误
    public final static String REQUEST_SHOW_OVER = "-25"; //直播已结束
    public final static String REQUEST_NETWORK_ERROR = "-26";//网络状态错误
    public final static String REQUEST_APP_TOKEN_ERROR = "-27";//第三方用户信息错误1
    public final static String REQUEST_APP_UID_EMPTY_ERROR = "-28";//第三方用户错误错误2
    public final static String REQUEST_APP_TYPE_ERROR = "-29";//第三方用类型错误
    public final static String REQUEST_SYS_DATETIME_ERROR = "-30";//小于系统时间
    public final static String REQUEST_SMS_CODE_OUTTIME = "-31";//验证码已过期
    public final static String REQUEST_LABELID_ERROR = "-32";// 分类类型错误
    public final static String REQUEST_COMMENT_ERROR = "-33";// 评论被禁言
    public final static String REQUEST_RAISE_ERROR = "-34";// 每一天只能戳一次
    public final static String REQUEST_NICKNAME_REPEAT_ERROR = "-35";//昵称不可重复
    public final static String REQUEST_SHOW_DELETE = "-36";//视频已经被删除
    public final static String REQUEST_LABELID_NOT_EXIST_ERROR = "-37";//活动已经不存在
    public final static String REQUEST_LABEL_NOT_ACTIVED_ERROR = "-38";//活动非进行中
    public final static String REQUEST_SHOW_DETAIL_ID_ERROR = "-39";//评论类型错误
    public final static String REQUEST_PRODUCTID_ERROR = "-40";//产品类型错误
    public final static String REQUEST_PRODUCT_MONEY_ERROR = "-41";//购买产品金额异常
    public final static String REQUEST_ACCOUNT_NOT_ENOUGH = "-42";//购买产品金额不足
    public final static String REQUEST_ORDERID_ERROR = "-43";//订单数据错误
    public final static String REQUEST_PAY_RESULT_ERROR = "-44";//支付结果错误
    public final static String REQUEST_MONEY_ERROR = "-45";//金额错误
    public final static String REQUEST_SIGN_ERROR = "-46";//签名错误
    public final static String REQUEST_CASH_APPLY_ACCOUNT_ERROR = "-47";// 提现账户错误
    public final static String REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR = "-48";// 提现账户姓名错误
    public final static String REQUEST_CASH_APPLY_BALANCE_ERROR = "-49";// 提现账户余额不足
    public final static String REQUEST_PAYTYPE_ERROR = "-50";// 支付类型错误
    public final static String REQUEST_VIP_CARDID_ERROR = "-51";// 会员体验卡id错误
    public final static String REQUEST_CASH_APPLY_ING_ERROR = "-52";//您有一笔兑换收益正在审核，请在审核通过后再进行兑换
    public final static String REQUEST_GIFT_ID_ERROR = "-53";//礼物ID错误
    public final static String REQUEST_PAY_RANKING_TYPE_ERR = "-54";//榜单类型错误
    public final static String REQUEST_RED_ID_ERROR = "-55";//红包ID错误
    public final static String REQUEST_RED_TITLE_ERROR = "-56";//红包标题为空
    public final static String REQUEST_RED_NUMS_ERR = "-57";//红包份数错误
    public final static String REQUEST_RED_MONEY_ERR = "-58";//红包金额错误
    public final static String REQUEST_STAR_TO_MYSELF = "-59";//京票送给自己
    public final static String REQUEST_NUMS_ERR = "-60";//nums参数错误
    public final static String REQUEST_STAR_NUMS_ERROR = "-61";//京票数量错误
    public final static String REQUEST_STAR_NUMS_NOT_ENOUGH = "-62";//京票数量不足
    public final static String REQUEST_VIP_ITEM_CODE_ERROR = "-63";//头像框编号错误
    public final static String REQUEST_RED_HAVE_DO = "-64";//红包已抢过
    public final static String REQUEST_RED_IS_OVER = "-65";//红包已抢光
    public final static String REQUEST_SHOW_SEND_ERR = "-66";//直播间送礼物次数超限
    public final static String REQUEST_CASH_APPLY_MONEY_ERR = "-67";// 提现金额超出限制
    public final static String REQUEST_RED_TO_MYSELF = "-68";// 不能抢自己发的红包
    public final static String REQUEST_SHOW_MIX_ERR = "-69";// 艺人没有开启连麦
    /**
     * Numbering skips -70 here and later leaves gaps at -77 to -80, -86, -89, -90, -93, -97, -100
     * and -113 to -115; a response carrying any of those values has no constant and therefore
     * reaches the default branch.
     */
    public final static String REQUEST_SHOW_FORECASR_ERR = "-71"; //每天最多发10次预告，合理安排时间哦！
    public final static String REQUEST_SHOW_FORECAST_TIME_ERR = "-72"; //预告时间重复
    public final static String REQUEST_SHOW_LIVE_INVITECODE_ERROR = "-73"; //邀请码错误
    /**
     * Declared out of numeric order next to -74 because both concern lottery counts;
     * getCommonResult gives the two codes different texts.
     */
    public final static String REQUEST_LOTTERY_ERROR = "-94"; //今日抽奖次数已用尽
    public final static String REQUEST_LOTTERY_NOT_ENOUGH = "-74"; //抽奖次数不足
    public final static String REQUEST_LIVE_PASSWD_DRROR = "-75"; //密码错误
    public final static String REQUEST_SHOW_LIVE_INVITECODE_USERED = "-76"; //邀请码已被使用
    public final static String REQUEST_PHONE_DRROR = "-83"; //图片违规
    public final static String REQUEST_JIANHUANG_DRROR = "-84"; //主题违规，请修改
    public final static String REQUEST_NORIGHT = "-85";  //验证码繁忙，请不要请求太快
    public final static String REQUEST_PERSONALIZE_SIGNATURE_ERROR = "-88";// 个性签名有敏感词
    /**
     * From here the fields are no longer in value order (-116, -117, -87, -82 and so on), so
     * finding a code means searching by value rather than by position in the list.
     */
    public final static String REQUEST_ADMINISTRATORS_ERROR = "-116";// 不能对艺人用户进行此操作
    public final static String REQUEST_CANCELLATION = "-117";// 用户已注销
    public final static String REQUEST_NICKNAME_SENSITIVE_ERROR = "-87"; //用户昵称有敏感词
    public final static String REQUEST_SHOW_APP_ZEGOLIVE_KEY_ERROR = "-82";// 即构直播时使用的appkey错误
    public final static String REQUEST_LIVE_PAUSE_ERROR = "-91";// 艺人已暂停,请稍后再试
    public final static String REQUEST_DIAMOND_SPY_ERROR = "-81";// 直播间捡礼物时间受限
    public final static String REQUEST_FORCE_LIVE = "-95";// 您已被踢出该直播间
    public final static String REQUEST_HOUSE_LIMIT_ERROR = "-92";// 场控人数达到上限
    public final static String REQUEST_PHONE_ERROR = "-111"; //原手机号错误
    public final static String REQUEST_REMARK_ERROR = "-112";//用户备注信息大于300
    public final static String REQUEST_WATCH_SHOW_REPORT_MASTER_ERROR = "-108"; //对超管用户不能举报操作
    public final static String REQUEST_CONTACT_FRIEND_CONFIRM_ALREADY_ERROR = "-109"; //已经关注过了，快去关注其他人
    public final static String REQUEST_CONTACT_FRIEND_CANCEL_ALREADY_ERROR = "-110"; //你已取消关注
    public final static String REQUEST_WATCH_SHOW_FORBIDDED_MASTER_ERROR= "-107";//对超管用户不能禁言操作
    public final static String REQUEST_WATCH_SHOW_CONTROL_MASTER_ERROR = "-106";//对超管用户不能设为场控操作
    public final static String REQUEST_WATCH_SHOW_BLACK_MASTER_ERROR = "-105";//对超管用户不能拉黑操作
    public final static String REQUEST_ADMINISTRATOR_BLOCK = "-104";//对超管用户不能踢出操作
    public final static String REQUEST_BIND_THIRD_MOBILE = "-103";//此手机号已注册，请更换新手机号
    /**
     * These three codes have no description; -102 and -101 get explicit cases that produce no
     * visible text, while -99 has no case at all, so it is shown with the default message.
     */
    public final static String REQUEST_UN_BOUND = "-102";
    public final static String REQUEST_HEADER_PHOTO_TIME_LIMIT_ERROR = "-101";
    public final static String REQUEST_NICKNAME_TIME_LIMIT_ERROR = "-99";
    public final static String REQUEST_WATCH_SHOW_FORBIDDEN_LEAVE_USER_ERROR = "-98";//已经离开的用户不能被踢出
    public final static String REQUEST_WATCH_SHOW_FORBIDDEN_MIX_ERROR = "-96";//正在连麦的用户不能被踢出直播间

    /**
     * Sits far outside the range of the other failure codes, but getCommonResult still handles it
     * with its own case.
     */
    public final static String REQUEST_NOT_LOGIN = "-199";//尚未登录或登录信息已失效！

    /**
     * The only non-negative code; every failure constant above is a negative number written as a
     * string.
     */
    public final static String SUCCESS = "1"; //成功，无异常
    /**
     * Shared by every caller of getInstance; null until the first call creates it.
     */
    private static ResultCodeUtil instance;

    /**
     * Creates the instance on the first call and hands back that same cached object on every later
     * call. Nothing in getCommonResult depends on which instance is used, since it reads only its
     * argument.
     */
    public static ResultCodeUtil getInstance() {
        if (null == instance) {
            instance = new ResultCodeUtil();
        }
        return instance;
    }

    /**
     * Maps a response header's result code to its display text. Both the argument and
     * common.getResult() must be non-null, because switching on a null String throws
     * NullPointerException before any case is tried. Example: a header whose result is "-25"
     * matches REQUEST_SHOW_OVER and yields "直播已结束", while "-70", which no constant holds, falls to
     * the default and yields "无效请求0".
     */
    public String getCommonResult(ResultHeaderVo common) {
        // Every branch, default included, assigns this variable before the method returns, so its
        // starting value never reaches the caller.
        String result = "";
        // A String switch selects by hashCode and then equals, so the match is exact in case and
        // whitespace. Case labels must be distinct, so two constants that share a value cannot
        // both appear as cases.
        switch (common.getResult()) {
            case SUCCESS: {
                result = "处理正常";
            }
            break;
            // The first three codes all return 无效请求 with a trailing digit from 1 to 3 that tells
            // which code arrived; the default uses the same text ending in 0.
            case REQUEST_JSON_ERROR:    //-1
            {
                result = "无效请求1";
            }
            break;
            case REQUEST_TYPE_ERROR: {
                result = "无效请求2";
            }
            break;
            case REQUEST_EXEC_ERROR: {
                result = "无效请求3";
            }
            break;
            case REQUEST_USERID_ERROR: {
                result = "用户ID为空";
            }
            break;
            case REQUEST_PARAM_TYPE_EMPTY: {
                result = "参数type为空";
            }
            break;
            case REQUEST_USER_NOT_EXISTS: {
                result = "用户不存在";
            }
            break;

            case REQUEST_FRIENDID_ERROR: {
                result = "好友ID不存在";
            }
            break;
            case REQUEST_TIMES_USED: {
                result = "今日摇的次数已用光";
            }
            break;
            case REQUEST_USER_DELETE: {
                result = "你已被封号";
            }
            break;
            case REQUEST_PASSWORD_ERROR: {
                result = "密码错误";
            }
            break;
            case REQUEST_MOBILE_ERROR: {
                result = "手机号错误";
            }
            break;
            case REQUEST_TOKEN_EMPTY: {
                result = "请求数据异常";
            }
            break;
            case REQUEST_FRIEND_IN_BLACKE_LIST: {
                // This case puts break inside the braces rather than after them. The effect is the
                // same: control leaves the switch and does not fall through into the -14 case.
                result = "在黑名单中，操作失败";
                break;
            }
            case REQUEST_CODE_ERROR: {
                result = "验证码有误";
            }
            break;
            case REQUEST_SRC_ERROR: {
                result = "来源错误";
            }
            break;
            case REQUEST_MOBILE_HAD_BOUND: {
                // Callers receive the case text here, not the field comment's wording, and the two
                // differ for this code and for -22 below.
                result = "您已注册过示例App,快来登录吧";
            }
            break;
            case REQUEST_MOBILE_CHECK_OUTTIME: {
                result = "今日已达到5条发送上限,明天再试";
            }
            break;
            case REQUEST_TOKEN_OUTTIME: {
                result = "你的帐号在其他设备上登录，请重新登录。";
            }
            break;
            case REQUEST_REQUEST_NO_ACCESS: {
                result = "无直播权限";
            }
            break;

            case REQUEST_USERID_MOBILE_HAD_BOUND: {
                result = "用户已经绑定手机号";
            }
            break;
            case REQUEST_REQUEST_CONTENT_ERROR: {
                result = "评价内容为空";
            }
            break;
            case REQUEST_MOBILE_NO_REGISTER: {
                result = "您还未注册过示例App,快去注册吧";
            }
            break;
            case REQUEST_SHOW_ID_ERROR: {
                result = "直播ID错误";
            }
            break;
            case REQUEST_SHOW_JOINTYPE_ERROR: {
                result = "观看直播类型错误";
            }
            break;
            case REQUEST_SHOW_OVER: {
                result = "直播已结束";
            }
            break;

            case REQUEST_NETWORK_ERROR: {
                result = "网络状态错误";
            }
            break;
            case REQUEST_APP_TOKEN_ERROR: {
                result = "第三方用户信息错误1";
            }
            break;//-27
            case REQUEST_APP_UID_EMPTY_ERROR: {
                result = "第三方用户错误错误2";
            }
            break;//-28
            case REQUEST_APP_TYPE_ERROR: {
                result = "第三方用类型错误";
            }
            break;//-29
            case REQUEST_SYS_DATETIME_ERROR: {
                result = "小于系统时间";
            }
            break;//-30

            case REQUEST_SMS_CODE_OUTTIME: {
                result = "验证码已过期";
            }
            break;

            case REQUEST_LABELID_ERROR: {
                result = "分类类型错误";
            }
            break;
            case REQUEST_COMMENT_ERROR: {
                result = "评论被禁言";
            }
            break;
            case REQUEST_RAISE_ERROR: {
                result = "每一天只能戳一次";
            }
            break;
            case REQUEST_NICKNAME_REPEAT_ERROR: {
                // The returned text starts with a space, as does the -47 message further down;
                // callers that display it keep that leading space unless they trim it.
                result = " 昵称不可重复";
            }
            break;
            case REQUEST_SHOW_DELETE: {
                result = "视频已经被删除";
            }
            break;
            case REQUEST_LABELID_NOT_EXIST_ERROR: {
                result = "活动已经不存在";
            }
            break;//-37

            case REQUEST_LABEL_NOT_ACTIVED_ERROR: {
                result = "活动非进行中";
            }
            break;//-38

            case REQUEST_SHOW_DETAIL_ID_ERROR: {
                result = "评论类型错误";
            }
            break;// - 39
            case REQUEST_PRODUCTID_ERROR: {
                result = "产品类型错误";
            }
            break;// - 40
            case REQUEST_PRODUCT_MONEY_ERROR: {
                result = "购买产品金额异常";
            }
            break;// - 41
            case REQUEST_ACCOUNT_NOT_ENOUGH: {
                result = "购买产品金额不足";
            }
            break;// - 42

            case REQUEST_ORDERID_ERROR: {
                result = "订单数据错误";
            }
            break;// - 43
            case REQUEST_PAY_RESULT_ERROR: {
                result = "支付结果错误";
            }
            break;// - 44
            case REQUEST_MONEY_ERROR: {
                result = "金额错误";
            }
            break;// - 45
            case REQUEST_SIGN_ERROR: {
                result = "签名错误";
            }
            break;// - 46
            case REQUEST_CASH_APPLY_ACCOUNT_ERROR: {
                result = " 提现账户错误";
            }
            break;//-47
            case REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR: {
                result = "提现账户姓名错误";
            }
            break;//-48
            case REQUEST_CASH_APPLY_BALANCE_ERROR: {
                result = "提现账户余额不足";
            }
            break;// - 49
            case REQUEST_PAYTYPE_ERROR: {
                result = "支付类型错误";
            }
            break;// - 50
            case REQUEST_VIP_CARDID_ERROR: {
                result = "会员体验卡id错误";
            }
            break;// - 51

            case REQUEST_CASH_APPLY_ING_ERROR: {
                result = "您有一笔兑换收益正在审核，请在审核通过后再进行兑换";
            }
            break;
            case REQUEST_GIFT_ID_ERROR: {
                result = "礼物ID错误";
            }
            break;
            case REQUEST_PAY_RANKING_TYPE_ERR: {
                result = "榜单类型错误";
            }
            break;
            case REQUEST_RED_ID_ERROR: {
                result = "红包ID错误";
            }
            break;
            case REQUEST_RED_TITLE_ERROR: {
                result = "红包标题为空";
            }
            break;
            case REQUEST_RED_NUMS_ERR: {
                result = "红包份数错误";
            }
            break;
            case REQUEST_RED_MONEY_ERR: {
                result = "红包金额错误";
            }
            break;

            case REQUEST_STAR_TO_MYSELF: {
                result = "京票送给自己";
            }
            break;//-59
            case REQUEST_NUMS_ERR: {
                result = "nums参数错误";
            }
            break;//-60
            case REQUEST_STAR_NUMS_ERROR: {
                result = "京票数量错误";
            }
            break;//-61
            case REQUEST_STAR_NUMS_NOT_ENOUGH: {
                result = "京票数量不足";
            }
            break;//-62

            case REQUEST_VIP_ITEM_CODE_ERROR: {
                result = "头像框编号错误";
            }
            break;//-63

            case REQUEST_RED_HAVE_DO: {
                result = "红包已抢过";
            }
            break;//-64

            case REQUEST_RED_IS_OVER: {
                result = "红包已抢光";
            }
            break;//-65

            case REQUEST_SHOW_SEND_ERR: {
                result = "直播间送礼物次数超限";
            }
            break;//-66

            case REQUEST_CASH_APPLY_MONEY_ERR: {
                result = "提现金额超出限制";
            }
            break;//-67
            case REQUEST_RED_TO_MYSELF: {
                result = "不能抢自己发的红包";
            }
            break;//-68
            case REQUEST_SHOW_MIX_ERR: {
                result = "艺人没有开启连麦";
            }
            break;//-69
            // The -71 text states a fixed limit of ten announcements a day. The number is part of
            // the message only, and nothing here enforces it.
            case REQUEST_SHOW_FORECASR_ERR: {
                result = "每天最多发10次预告，合理安排时间哦！";
            }
            break;//-71
            case REQUEST_SHOW_FORECAST_TIME_ERR: {
                result = "你已发过此时间预告，请重选时间";
            }
            break;//-72

            case REQUEST_SHOW_LIVE_INVITECODE_ERROR: {
                result = "邀请码错误";
            }
            break;//-73

            case REQUEST_SHOW_LIVE_INVITECODE_USERED: {
                result = "邀请码已被使用";
            }
            break;//-76

            // The two lottery codes give different texts. -94 says today's draws are used up and
            // to come back tomorrow, while -74 only says the draws are used up.
            case REQUEST_LOTTERY_ERROR: {
                result = "今日抽奖次数已用尽,明日再来!";
            }
            break;//-94
            case REQUEST_LOTTERY_NOT_ENOUGH: {
                result = "抽奖次数已用完";
            }
            break;//-74
            // Returns the same text as -10, so two distinct codes reach the user as one message.
            case REQUEST_LIVE_PASSWD_DRROR: {
                result = "密码错误";
            }
            break;//-75
            case REQUEST_PHONE_DRROR: {
                result = "图片违规";
            }
            break;//-83
            case REQUEST_JIANHUANG_DRROR: {
                result = "主题违规，请修改";
            }
            break;//-84
            case REQUEST_NORIGHT: {
                result = "验证码繁忙，请不要请求太快";
            }
            break;  //-85

            case REQUEST_LIVE_PAUSE_ERROR: {
                result = "艺人已暂停,请稍后再试！";
            }
            break;//-91
            case REQUEST_DIAMOND_SPY_ERROR: {
                result = "直播间捡礼物时间受限";
            }
            break;//-81
            // From here the cases follow neither numeric nor declaration order. Because a string
            // switch selects by value, their order has no effect on the result.
            case REQUEST_ADMINISTRATORS_ERROR: {
                result = "不能对艺人用户进行此操作";
            }
            break;//-116
            case REQUEST_CANCELLATION: {
                result = "此用户已注销";
            }
            break;//-117
            case REQUEST_SHOW_APP_ZEGOLIVE_KEY_ERROR: {
                result = "即构直播时使用的appkey错误";
            }
            break;//-82
            case REQUEST_FORCE_LIVE: {
                result = "您已被踢出该直播间";
            }
            break;//-95
            case REQUEST_WATCH_SHOW_FORBIDDEN_MIX_ERROR: {
                result = "正在连麦的用户不能被踢出直播间";
            }
            break;//-96
            case REQUEST_WATCH_SHOW_FORBIDDEN_LEAVE_USER_ERROR: {
                result = "已经离开的用户不能被踢出";
            }
            break;//-98
            case REQUEST_HOUSE_LIMIT_ERROR: {
                result = "场控人数达到上限!";
            }
            break;  //-92
            case REQUEST_NICKNAME_SENSITIVE_ERROR: {
                result = "用户昵称有敏感词";
            }
            break;//-87
            case REQUEST_PERSONALIZE_SIGNATURE_ERROR: {
                result = "个性签名有敏感词";
            }
            break;//-88
            case REQUEST_WATCH_SHOW_REPORT_MASTER_ERROR: {
                result = "对超管用户不能举报操作";
            }
            break; //-108
            case REQUEST_CONTACT_FRIEND_CONFIRM_ALREADY_ERROR: {
                result = "已经关注过了，快去关注其他人";
            }
            break; //-109
            case REQUEST_CONTACT_FRIEND_CANCEL_ALREADY_ERROR: {
                result = "你已取消关注";
            }
            break; //-110
            case REQUEST_ADMINISTRATOR_BLOCK: //-104
            {
                result = "对超管用户不能踢出操作";
            }
            break;
            case REQUEST_PHONE_ERROR: {
                result = "原手机号错误";
            }
            break; //-111
            case REQUEST_REMARK_ERROR: {
                result = "用户备注信息长度大于300";
            }
            break;//-112

            case REQUEST_BIND_THIRD_MOBILE: {
                result = "此手机号已注册，请更换新手机号";
            }
            break;//-103

            case REQUEST_WATCH_SHOW_FORBIDDED_MASTER_ERROR: {
                result = "对超管用户不能禁言操作";
            }
            break; //-107
            case REQUEST_WATCH_SHOW_CONTROL_MASTER_ERROR: {
                result = "对超管用户不能设为场控操作";
            }
            break; //-106
            case REQUEST_WATCH_SHOW_BLACK_MASTER_ERROR: {
                result = "对超管用户不能拉黑操作";
            }
            break; //-105
            // -102 and -101 each set an empty message, so a caller that shows the result displays
            // no text for these codes.
            case REQUEST_UN_BOUND: {
                result = "";
            }
            break; //-102
            case REQUEST_HEADER_PHOTO_TIME_LIMIT_ERROR: {
                result = "";
            }
            break; //-101
            // Listed last among the named cases, which does not matter because selection is by
            // value. This keeps -199 away from the default even though it lies far outside the
            // other codes.
            case REQUEST_NOT_LOGIN: {
                result = "尚未登录或登录信息已失效！";
            }
            break;
            // Reached by any code without a case, such as -70, -99 or -113. The trailing 0 sets it
            // apart from the 1 to 3 variants used for -1 to -3.
            default: {
                result = "无效请求0";
            }
            break;
        }
        // Never null, because every path assigns a string literal; callers can display or compare
        // the result without a null check.
        return result;
    }
}
