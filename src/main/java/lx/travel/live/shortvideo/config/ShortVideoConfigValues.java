/*
 * Shared constants for short video recording limits, volume gain and license file paths;
 * MAX_RECORDING_TIME and IS_HAS_PERMISSION are mutable statics, so any code can change them at
 * runtime.
 */
package lx.travel.live.shortvideo.config;

public class ShortVideoConfigValues {
	// -------------短视频----------
	public static final long MIN_RECORDING_TIME = 5 * 1000;
	/**
	 * Not final, unlike the minimum, so other code can reassign this limit; both limits are
	 * written as seconds times 1000.
	 */
	public static long MAX_RECORDING_TIME = 30 * 1000;
	/**
	 * 纳秒时间戳基数
	 */
	public final static int NS_TIME_BASE = 1000000;
	public static boolean IS_HAS_PERMISSION;
	/**
	 * 设备支持的最大增益
	 */
	public static final float MAX_VOLUME_GAIN = 4.0f;
	/**
	 * 视频默认音量
	 */
	public static final float DEFAULT_VOLUME_GAIN = 1.0f;
	// 美摄授权文件的相对路径
	public static final String MEISHE_LIC_RELATIVE_PATH = "meishe/meishe_sdk.lic";
	//美摄授权文件的绝对路径
	public static final String MEISHE_LIC_ABSOLUTE_PATH = "assets:/meishe/meishe_sdk.lic";
	//原始的FX id:原样输出
	public static final String ORGINE_FX_ID = "None";
}
