/*
 * Builds a display location from two city parts: the non-empty parts are joined with a space, and
 * a fixed placeholder text is returned when both are empty.
 */
package lx.travel.live.utils.prefUser;

import android.content.Context;

import lx.travel.live.utils.StringUtil;

/**
 * 类说明  根据ID转化地址
 */

public class UserInfoTrasformUtil {

    /**
     * The context argument is not used. If only city2 is set, the result starts with a space; for
     * example, city2 "B" alone gives " B".
     */
    public static String getTrasformCity(String city1, String city2, Context context){
        String city = "地球某处";
        StringBuilder sb = new StringBuilder();
        if(!StringUtil.isEmpty(city1)){
            sb.append(city1);
        }
        if(!StringUtil.isEmpty(city2)){
            sb.append(" " + city2);
        }
        String sbString = sb.toString();
        if(sbString == null || "".equals(sbString)){
            return city;
        }else{
            city = sbString;
        }
        return city;
    }

    /**
     * Gives the same results as getTrasformCity, but decides on the placeholder with two emptiness
     * flags instead of checking the built string.
     */
    public static String getTrasformCityDefault1(String city1, String city2){
        String city = "地球某处";
        StringBuilder sb = new StringBuilder();
        boolean city1Empty = false,city2Empty = false;
        if(!StringUtil.isEmpty(city1)){
            sb.append(city1);
        }else {
            city1Empty = true;
        }
        if(!StringUtil.isEmpty(city2)){
            sb.append(" " + city2);
        }else {
            city2Empty = true;
        }
        if(city1Empty&&city2Empty){
            return city;
        }else {
            return sb.toString();
        }
    }
}
