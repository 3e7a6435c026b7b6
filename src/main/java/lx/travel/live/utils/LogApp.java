/*
 * Wraps android.util.Log so that nothing is logged unless BuildConfig.LOGDEBUG is true. The
 * message-only overloads split long messages into 2048-character chunks, each logged as a separate
 * entry under the same tag. The Throwable overloads log in a single call without splitting.
 */
package lx.travel.live.utils;

import android.util.Log;

public class LogApp {

	public static void i(String TAG, String msg){
		if(BuildConfig.LOGDEBUG){
			// Example: a 5000-character message logs 2048, 2048 and then 904 characters. A null
			// message logs nothing and leaves the loop at once.
			while (true) {
				if (msg == null) {
					break;
				}
				if (msg.length() > 2048) {
					Log.i(TAG, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.i(TAG, msg);
					msg = null;
				}
			}
			
		}
	}

	public static void v(String TAG, String msg){
		if(BuildConfig.LOGDEBUG){
			while (true) {
				if (msg == null) {
					break;
				}
				if (msg.length() > 2048) {
					Log.v(TAG, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.v(TAG, msg);
					msg = null;
				}
			}
		}
	}

	public static void d(String TAG, String msg){
		if(BuildConfig.LOGDEBUG){
			while (true) {
				if (msg == null) {
					break;
				}
				if (msg.length() > 2048) {
					Log.d(TAG, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.d(TAG, msg);
					msg = null;
				}
			}
		}
	}

	public static void e(String TAG, String msg){
		if(BuildConfig.LOGDEBUG){
			while (true) {
				if (msg == null) {
					break;
				}
				if (msg.length() > 2048) {
					Log.e(TAG, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.e(TAG, msg);
					msg = null;
				}
			}
		}
	}

	public static void w(String TAG, String msg){
		if(BuildConfig.LOGDEBUG){
			while (true) {
				if (msg == null) {
					break;
				}
				if (msg.length() > 2048) {
					Log.w(TAG, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.w(TAG, msg);
					msg = null;
				}
			}
		}
	}


	/**
	 * No chunking here; message and throwable go to Log in one call.
	 */
	public static void i(String TAG, String msg,Throwable throwable){
		if(BuildConfig.LOGDEBUG){
			Log.i(TAG, msg,throwable);
		}
	}

	public static void v(String TAG, String msg,Throwable throwable){
		if(BuildConfig.LOGDEBUG){
			Log.v(TAG, msg,throwable);
		}
	}

	public static void d(String TAG, String msg,Throwable throwable){
		if(BuildConfig.LOGDEBUG){
			Log.d(TAG, msg,throwable);
		}
	}

	public static void e(String TAG, String msg,Throwable throwable){
		if(BuildConfig.LOGDEBUG){
			Log.e(TAG, msg,throwable);
		}
	}

	public static void w(String TAG, String msg,Throwable throwable){
		if(BuildConfig.LOGDEBUG){
			Log.w(TAG, msg,throwable);
		}
	}
}
