/*
 * Static string helpers for the app. Whitespace checks share one regex, and number parsing falls
 * back to 0. The version name is looked up once and cached. Emoji handling is wired into text
 * fields: CheckEmoji's watcher calls isContainEmoji, which may show a toast through ToastTools,
 * and then replaceEmoji to rewrite the field. Two static fields carry state between calls: the
 * toast debounce flag and the cached version name.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lx.travel.live.R;

public class StringUtil {

    /**
     * Cleared by isContainEmoji when it shows the emoji toast and set back by a Runnable it posts
     * 2 s later; while it is false, further emoji hits return true without another toast.
     */
    static boolean isShowToast = true;//表情提示toast的防抖动标志

    /**
     * \s also covers newline and tab, so in effect every run of whitespace characters matches.
     */
    private static final String regex = "\\n+|\\t+|\\s+";//匹配空格替换所用的正则表达式

    /**
     * "0" marks the name as not yet loaded; getVersionName asks the package manager again while
     * this field is "0", empty or null.
     */
    static String mVersionName = "0";

    /**
     * 判断字符串是不是含有空白字符（包括空格，回车，Tab）
     * @param str
     * @return
     */
    public static boolean isContainBlank(String str) {
        // A null string counts as containing no blank; "a b" or "a\tb" give true, "ab" gives
        // false.
        boolean found = false;
        if (str != null) {
            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            found = matcher.find();
        }
        return  found;
    }

    /**
     * 替换所有的空白字符（包括空格，回车，Tab）
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        // Null yields "" rather than null. Every whitespace character is removed, not only the
        // ends: " a\tb c\n" becomes "abc". The trim afterwards only strips control characters at
        // the ends that \s does not match.
        String dest = "";
        if (str != null) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            dest = matcher.replaceAll("");
        }
        dest = dest.trim();
        return dest;
    }

    /**
     * 判断传过来的字段是不是空字符串
     * @param str 传过来的该字段
     * @return  是空字符串，返回true；不是空字符串返回false
     */
    public static boolean isEmpty(String str){
        // Only null and "" count as empty; " " does not, so blank-only input has to go through
        // replaceBlank first to be caught here.
        if(null == str || "".equals(str)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 返回版本号，例如1.1.1
     */
    public static String getVersionName(Context context) {
        // The package manager is queried only while the cache is empty, null or "0". After a
        // NameNotFoundException the cache stays "0" and "0" is returned, so the next call tries
        // again.
        if (StringUtil.isEmpty(mVersionName) || "0".equals(mVersionName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                mVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                mVersionName = "0";
            }
        }

        return mVersionName;
    }


    /**
     * 去除文本中的Emoji
     *
     * @param str
     * @return
     */
    public static String replaceEmoji(String str) {
        // Deletes every match of the emoji pattern; text with no match comes back equal to the
        // input. The pattern is compiled on each call.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = emoji.matcher(str);
        str = matcher.replaceAll("");
        return str;
    }

    /**
     * 是否含有表情
     *
     * @param str
     * @return
     */
    public static boolean isContainEmoji(final Context context, String str) {
        // Uses the same pattern as replaceEmoji, and the two have to stay identical. CheckEmoji
        // rewrites the field whenever this method finds a match. If replaceEmoji left that match
        // in place, the rewrite would fire the watcher again and repeat without end.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = emoji.matcher(str);

        boolean containsEmoji = matcher.find();
        // The flag makes a burst of calls show one toast: the first hit clears it, and later hits
        // within the window only return true.
        if (containsEmoji && isShowToast) {
            isShowToast = false;
            ToastTools.showToast(context, context.getResources().getString(R.string.not_support_emoji_from_input_yet));
        }
        //防抖动操作，延迟两秒将标志还原成true
        Handler han = new Handler();
        han.postDelayed(new Runnable() {
            public void run() {
                isShowToast = true;
            }
        }, 2000);

        return containsEmoji;
    }

    /**
     * 输入框限制禁止输入表情
     *
     * @param edittext EditText
     */
    public static void CheckEmoji(final EditText edittext, final Context context) {
        // The watcher checks the whole current text after each change, not just the inserted part.
        // Its setText runs afterTextChanged again, but that pass finds no emoji and stops. The
        // cursor is then moved to the end, so an emoji typed mid-text also sends the cursor to the
        // end.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isContainEmoji(context, VdsAgent.trackEditTextSilent(edittext).toString())) {
                    edittext.setText(replaceEmoji(VdsAgent.trackEditTextSilent(edittext).toString()));
                    // Read after setText, so the length is that of the stripped text and the
                    // cursor lands at its end.
                    edittext.setSelection(VdsAgent.trackEditTextSilent(edittext).toString().length());
                }
            }
        });
    }


    /**
     * 字符串转整数
     *
     * @param str
     * @return
     */
    public static int string2int(String str) {
        // Null or "" give 0 without parsing. Text that parseInt rejects also gives 0 after
        // printing the stack trace: "12a", " 5" and "2147483648" all give 0. So a result of 0
        // cannot tell bad input from "0".
        if (TextUtils.isEmpty(str))
            return 0;
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same rules as string2int over the long range: "1.5" or "9223372036854775808" give 0.
     */
    public static long string2Long(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the int and long versions, Double.parseDouble ignores surrounding whitespace, so "
     * 2.5 " gives 2.5; "abc" gives 0 after a stack trace.
     */
    public static double string2Double(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        double result = 0;
        try {
            result = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将字符串以特定字符分割为list
     * @param str
     * @param flag
     * @return
     */
    public static List<String> stringToList(String str, String flag){
        // Returns null, not an empty list, when str or flag is null or empty. Empty pieces are
        // kept: "a,,b" with "," gives [a, , b], "a," gives [a, ], and text without the flag gives
        // a one-item list. Each step drops the piece and one character after it.
        List<String> list= null;
        if (!isEmpty(str) && !isEmpty(flag)){
            list = new ArrayList<>();
            int num= str.indexOf(flag);
            while (num >=0){
                list.add(str.substring(0,num));
                str= str.substring(num+1);
                num= str.indexOf(flag);
            }
            list.add(str);
        }
        return list;
    }

    /**
     * 密码规则
     */

    public static String getPassWordRule() {
        // Whole-string match of one or more word characters (ASCII letters, digits and
        // underscore): "ab_1" passes, "ab-1" and "ab c" fail.
        return "^\\w+$";
    }

    /**
     * 规则验证
     */
    public static boolean mateStr(String value) {
        // Null or "" return false; any other value returns the whole-string match against
        // getPassWordRule.
        if (!isEmpty(value)) {
            Pattern p = Pattern.compile(getPassWordRule());
            Matcher m = p.matcher(value);
            m.matches();
            return m.matches();
        }
        return false;
    }


    /**
     * 解决由于url中带有%号，但是不是标准的%xy格式时做转化
     *
     * @param pstrUrl
     * @return
     */
    public static String convertPercent(String pstrUrl) {
        // Each '%' not followed by two hex digits gets "25" inserted after it, turning it into the
        // escape for a literal percent sign. The loop reads the builder's length anew each pass
        // because inserts grow it; the inserted digits are not '%', so they are stepped over.
        // Example: "a%zz%41" becomes "a%25zz%41", and "50%" becomes "50%25".
        StringBuilder strRet = new StringBuilder(pstrUrl);

        char upC, downC;

        for (int i = 0; i <= strRet.length() - 1; i++) {
            if (strRet.charAt(i) != '%')
                continue;
            else {
                // The first test is implied by the second. A '%' with fewer than two characters
                // after it goes to the else branch, which escapes it too.
                if ((i + 1 < strRet.length())
                        && (i + 2 < strRet.length())) {
                    upC = strRet.charAt(i + 1);
                    downC = strRet.charAt(i + 2);

                    if ((!isHex(upC)) || (!isHex(downC))) {
                        strRet.insert(i + 1, "25");
                    }
                } else
                    strRet.insert(i + 1, "25");
            }
        }
        return strRet.toString();
    }

    /**
     * 判断是否字16进制数
     *
     * @param pchar
     * @return
     */
    public static boolean isHex(char pchar) {
        // ASCII hex digits only, in either case; full-width and other Unicode digits return false.
        if ((pchar >= '0' && pchar <= '9')
                || (pchar >= 'a' && pchar <= 'f')
                || (pchar >= 'A' && pchar <= 'F'))
            return true;
        else
            return false;
    }


    /**
     * 截取字符串
     * @param str
     * @param len
     * @return
     */
    public static String subStringCN(String str, int len) {
        // Cuts by UTF-16 char count, not display width: ("abcdef", 3) gives "abc...". A string of
        // exactly len chars comes back unchanged, so a result can be up to len + 3 chars. The cut
        // can split a surrogate pair, and a null str throws at length().
        String tempStr = "";
        if (str.length() > len) {
            tempStr = str.substring(0, len) + "...";
        } else {
            tempStr = str;
        }
        return tempStr;
    }

}
