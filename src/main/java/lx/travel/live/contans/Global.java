package lx.travel.live.contans;

/**
 * App-wide intent keys and the few flags shared between screens at run time.
 */
public class Global {
    /** MainActivity extra: true when the account logged in elsewhere or the login expired. */
    public static final String ACCOUNT_CONFLICT = "account_conflict";
    /** MainActivity extra: the server message shown for a banned account. */
    public static final String ACCOUNT_APPLY = "account_apply";
    /** Web page extras: the banner opened and where it was opened from. */
    public static final String WEB_BANNER_VO = "web_banner_vo";
    public static final String CIVIL_LETTER_FROM_BANNER = "civil_letter_from_banner";

    /** Unread IM message count shown on the launcher badge. */
    public static int UNREAD_MESSAGE = 0;
    /** True while a live room is in landscape. */
    public static boolean isLANDSCAPE = false;
    /** Diamond grab state of the current live room. */
    public static boolean IS_DIAMOND_SHOW = false;
    public static int DIAMOND_NUMS = 0;
    public static String IMEI;
    /** Whether paid features are switched on. */
    public static boolean ISPAYSWITCH = false;
}
