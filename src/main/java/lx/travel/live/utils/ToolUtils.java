/*
 * Static helpers that build random MAC-style and device-ID strings, probe whether the camera
 * opens, detect repeated calls within a time window, pick bounded random ints, format numbers in 万
 * units and place phone calls. Only isRunMultiInTime keeps state, in the static lastClickTime.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import java.util.Random;

public class ToolUtils {
	
	public static String getRandomMac(){
		Random rd = new Random();  
        StringBuffer randomNo = new StringBuffer(); 
        String template = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Eight pairs of characters, each followed by a colon, giving 24 characters.
        for(int i=0;i<8;i++){  
        	int A= rd.nextInt(template.length()); 
        	int B= rd.nextInt(template.length()); 
        	randomNo.append(template.charAt(A)+""+template.charAt(B)+":"); 
        }  
		return randomNo.toString();
	}
	
	public static String getRandomImeI(){
		Random rd = new Random();  
        StringBuffer randomNo = new StringBuffer(); 
        String template = "abcdefghijklmnopqrstuvwxyz0123456789";
        for(int i=0;i<12;i++){  
        	randomNo.append(template.charAt(rd.nextInt(template.length()))); 
        }  
		return "mad"+randomNo;
	}
	
	/**
	 * 判断是否能打开相机
	 */
	public static boolean isCameraCanUse() {
	    boolean canUse = true;
	    Camera mCamera = null;
	    try {
	        // Any exception while opening the default camera counts as unusable; a camera that did
	        // open is released before returning.
	        mCamera = Camera.open();
	    } catch (Exception e) {
	        canUse = false;
	    }
	    if (canUse) {
	        if (mCamera != null)  mCamera.release();
	    }
	    return canUse;
	}
	
	/**
	 * One value is shared by all callers, so calls from different places count against the same
	 * window.
	 */
	private static long lastClickTime;
	
	/**
	 * 限制在某段时间内只能运行一次的方法
	 * @param VALID_INTERVAL //制定间隔时间
	 */
	public static boolean isRunMultiInTime(double VALID_INTERVAL) {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // Stored before the check, so every call restarts the window; the first call sees
        // lastClickTime 0 and returns false.
        lastClickTime = currentTime;
        // VALID_INTERVAL is in seconds: with 0.5, a call 300 ms after the previous one returns
        // true.
        if (0 < interval && interval < VALID_INTERVAL * 1000) {
            return true;
        }
        return false;
    }
	
	/**
     * 获取区间内的随机数
     * @param min 起始点
     * @param max 结束点
     */
    public static int getRandomNumber(int min,int max){
    	Random random = new Random();
    	// nextInt(max) requires max above zero; e.g. min 5, max 10: 0..9 mod 6 gives 0..5, plus 5
    	// gives 5..10.
    	return random.nextInt(max) % (max - min + 1) + min;
    }
    
    /**
     * 将数字转换为以万为单位的字符串
     */
    public static String getNumberFromeK(String str){
    	if(StringUtil.isEmpty(str))
    		return "0";    	
    	try {
			double value = Double.parseDouble(str);
			if(value<10000)
				return str;
			else
				return ArithUtil.div(value, 10000.0, 2)+"万";
		} catch (Exception e) {		
			// Non-numeric input comes back as given.
			return str;
		}
    }
    
    /**
     * 拨打电话（直接拨打电话）
     * @param phoneNum 电话号码
     */
    public static void CallPhoneNumber(Activity context,String phoneNum){
    	// ACTION_CALL places the call without a dialer step and requires the CALL_PHONE
    	// permission.
    	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ phoneNum));
        context.startActivity(intent);
    }
}
