/*
 * Converts chat text between bracketed emoji names, numeric codes and HTML image tags, and renders
 * that HTML as spannable text with drawables. Incoming text goes through FilterGetHtml or
 * FilterFashionGetHtml, which turn names and "/IMG" codes into img tags, then through spanDeal,
 * which parses those tags with an Html.ImageGetter. Outgoing text goes through FilterSendHtml,
 * which turns image tags back into bracketed names. The three static maps, filled once in the
 * static block, drive each name and code lookup. Each getter tries a local drawable first and
 * falls back to a placeholder GBitmapDrawable that Glide fills later.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lx.travel.live.ThisApplication;
import lx.travel.live.widgets.GBitmapDrawable;
import lx.travel.live.widgets.VerticalImageSpan;

public class EmojiUtil {
	/**
	 * Lazily created shared instance; destory sets it back to null, so the next getInstance builds
	 * a fresh one.
	 */
	static EmojiUtil instance;
	/**
	 * Matches one bracketed token with no nested brackets, such as "[abc]"; group() includes the
	 * brackets, so map keys must include them too.
	 */
	private static String reg_str="\\[([^\\[\\]]+)\\]";
	
	/**
	 * Keys are bracketed names and values are four-digit codes. IconFontToPictureName wraps each
	 * code as an img source with an "a" before and after it.
	 */
	private static Map<String, String> mProtocolToFile=new HashMap<String, String>();
	/**
	 * Reverse lookup from a bracketed code to the bare name, used by IconPictureNameToFont. It
	 * holds the 1001–1059 and 2001–2018 codes; 1073 and 1074 have no entry here.
	 */
	private static Map<String, String> mFileToProtocol=new HashMap<String, String>();
	/**
	 * Name-to-code map for the larger image set. One name is a key both here and in
	 * mProtocolToFile, so isFashin and isCustomEmjio are both true for text that contains it.
	 */
	private static Map<String, String> mFasionProtocolToFile=new HashMap<String, String>();
	static{
		mProtocolToFile.put("[微笑]", "1001");
		mProtocolToFile.put("[撇嘴]", "1002");
		mProtocolToFile.put("[色]", "1003");
		mProtocolToFile.put("[发呆]", "1004");
		mProtocolToFile.put("[得意]", "1005");
		mProtocolToFile.put("[流泪]", "1006");
		mProtocolToFile.put("[害羞]", "1007");
		mProtocolToFile.put("[闭嘴]", "1008");
		mProtocolToFile.put("[困]", "1009");
		mProtocolToFile.put("[笑cry]", "1010");
		mProtocolToFile.put("[尴尬]", "1011");
		mProtocolToFile.put("[发怒]", "1012");
		mProtocolToFile.put("[调皮]", "1013");
		mProtocolToFile.put("[呲牙]", "1014");
		mProtocolToFile.put("[惊讶]", "1015");
		mProtocolToFile.put("[难过]", "1016");
		mProtocolToFile.put("[囧]", "1017");
		mProtocolToFile.put("[抓狂]", "1018");
		mProtocolToFile.put("[坏笑]", "1019");
		mProtocolToFile.put("[愉快]", "1020");
		mProtocolToFile.put("[流汗]", "1021");
		mProtocolToFile.put("[捂脸]", "1022");
		mProtocolToFile.put("[大笑]", "1023");
		mProtocolToFile.put("[傲慢]", "1024");
		mProtocolToFile.put("[疑问]", "1025");
		mProtocolToFile.put("[嘘]", "1026");
		mProtocolToFile.put("[晕]", "1027");
		mProtocolToFile.put("[鼓掌]", "1028");
		mProtocolToFile.put("[累]", "1029");
		mProtocolToFile.put("[委屈]", "1030");
		mProtocolToFile.put("[快哭了]", "1031");
		mProtocolToFile.put("[亲亲]", "1032");
		mProtocolToFile.put("[皱眉]", "1033");
		mProtocolToFile.put("[惊恐]", "1034");
		mProtocolToFile.put("[嘴唇]", "1035");
		mProtocolToFile.put("[爱心]", "1036");
		mProtocolToFile.put("[赞]", "1037");
		mProtocolToFile.put("[胜利]", "1038");
		mProtocolToFile.put("[咖啡]", "1039");
		mProtocolToFile.put("[啤酒]", "1040");
		mProtocolToFile.put("[蛋糕]", "1041");
		mProtocolToFile.put("[大便]", "1042");
		mProtocolToFile.put("[炸弹]", "1043");
		mProtocolToFile.put("[礼物]", "1044");
		mProtocolToFile.put("[玫瑰]", "1045");
		mProtocolToFile.put("[月亮]", "1046");
		mProtocolToFile.put("[太阳]", "1047");
		mProtocolToFile.put("[生病]", "1048");
		mProtocolToFile.put("[眨眼]", "1049");
		mProtocolToFile.put("[外星人]", "1050");
		mProtocolToFile.put("[生气]", "1051");
		mProtocolToFile.put("[强]", "1052");
		mProtocolToFile.put("[心碎]", "1053");
		mProtocolToFile.put("[树叶]", "1054");
		mProtocolToFile.put("[电灯泡]", "1055");
		mProtocolToFile.put("[失望]", "1056");
		mProtocolToFile.put("[满意]", "1057");
		mProtocolToFile.put("[草莓]", "1058");
		mProtocolToFile.put("[恶魔]", "1059");
		mProtocolToFile.put("[普通点赞]", "1073");
		mProtocolToFile.put("[VIP点赞]", "1074");
		
		mFasionProtocolToFile.put("[赞]", "2001");
		mFasionProtocolToFile.put("[666]", "2002");
		mFasionProtocolToFile.put("[葛优躺]", "2003");
		mFasionProtocolToFile.put("[厉害了我的哥]", "2004");
		mFasionProtocolToFile.put("[老司机带带我]", "2005");
		mFasionProtocolToFile.put("[本宝宝来啦]", "2006");
		mFasionProtocolToFile.put("[点头像关注我]", "2007");
		mFasionProtocolToFile.put("[撩我]", "2008");
		mFasionProtocolToFile.put("[别说话吻我]", "2009");
		mFasionProtocolToFile.put("[洪荒之力]", "2010");
		mFasionProtocolToFile.put("[蓝瘦香菇]", "2011");
		mFasionProtocolToFile.put("[辣眼睛]", "2012");
		mFasionProtocolToFile.put("[出来聊天]", "2013");
		mFasionProtocolToFile.put("[宝宝心里苦]", "2014");
		mFasionProtocolToFile.put("[怪我咯]", "2015");
		mFasionProtocolToFile.put("[买买买]", "2016");
		mFasionProtocolToFile.put("[谢谢老板]", "2017");
		mFasionProtocolToFile.put("[你咋不上天]", "2018");
		
		mFileToProtocol.put("[1001]", "微笑");
		mFileToProtocol.put("[1002]", "撇嘴");
		mFileToProtocol.put("[1003]", "色");
		mFileToProtocol.put("[1004]", "发呆");
		mFileToProtocol.put("[1005]", "得意");
		mFileToProtocol.put("[1006]", "流泪");
		mFileToProtocol.put("[1007]", "害羞");
		mFileToProtocol.put("[1008]", "闭嘴");
		mFileToProtocol.put("[1009]", "困");
		mFileToProtocol.put("[1010]", "笑cry");
		mFileToProtocol.put("[1011]", "尴尬");
		mFileToProtocol.put("[1012]", "发怒");
		mFileToProtocol.put("[1013]", "调皮");
		mFileToProtocol.put("[1014]", "呲牙");
		mFileToProtocol.put("[1015]", "惊讶");
		mFileToProtocol.put("[1016]", "难过");
		mFileToProtocol.put("[1017]", "囧");
		mFileToProtocol.put("[1018]", "抓狂");
		mFileToProtocol.put("[1019]", "坏笑");
		mFileToProtocol.put("[1020]", "愉快");
		mFileToProtocol.put("[1021]", "流汗");
		mFileToProtocol.put("[1022]", "捂脸");
		mFileToProtocol.put("[1023]", "大笑");
		mFileToProtocol.put("[1024]", "傲慢");
		mFileToProtocol.put("[1025]", "疑问");
		mFileToProtocol.put("[1026]", "嘘");
		mFileToProtocol.put("[1027]", "晕");
		mFileToProtocol.put("[1028]", "鼓掌");
		mFileToProtocol.put("[1029]", "累");
		mFileToProtocol.put("[1030]", "委屈");
		mFileToProtocol.put("[1031]", "快哭了");
		mFileToProtocol.put("[1032]", "亲亲");
		mFileToProtocol.put("[1033]", "皱眉");
		mFileToProtocol.put("[1034]", "惊恐");
		mFileToProtocol.put("[1035]", "嘴唇");   
		mFileToProtocol.put("[1036]", "爱心");
		mFileToProtocol.put("[1037]", "赞");
		mFileToProtocol.put("[1038]", "胜利");
		mFileToProtocol.put("[1039]", "咖啡");
		mFileToProtocol.put("[1040]", "啤酒");
		mFileToProtocol.put("[1041]", "蛋糕");
		mFileToProtocol.put("[1042]", "大便");
		mFileToProtocol.put("[1043]", "炸弹");
		mFileToProtocol.put("[1044]", "礼物");
		mFileToProtocol.put("[1045]", "玫瑰");
		mFileToProtocol.put("[1046]", "月亮");
		mFileToProtocol.put("[1047]", "太阳");
		mFileToProtocol.put("[1048]", "生病");
		mFileToProtocol.put("[1049]", "眨眼");
		mFileToProtocol.put("[1050]", "外星人");
		mFileToProtocol.put("[1051]", "生气");
		mFileToProtocol.put("[1052]", "强");
		mFileToProtocol.put("[1053]", "心碎");
		mFileToProtocol.put("[1054]", "树叶");
		mFileToProtocol.put("[1055]", "电灯泡");
		mFileToProtocol.put("[1056]", "失望");
		mFileToProtocol.put("[1057]", "满意");
		mFileToProtocol.put("[1058]", "草莓");
		mFileToProtocol.put("[1059]", "恶魔");
		
		
		mFileToProtocol.put("[2001]", "赞");
		mFileToProtocol.put("[2002]", "666");
		mFileToProtocol.put("[2003]", "葛优躺");
		mFileToProtocol.put("[2004]", "厉害了我的哥");
		mFileToProtocol.put("[2005]", "老司机带带我");
		mFileToProtocol.put("[2006]", "本宝宝来啦");
		mFileToProtocol.put("[2007]", "点头像关注我");
		mFileToProtocol.put("[2008]", "撩我");
		mFileToProtocol.put("[2009]", "别说话吻我");
		mFileToProtocol.put("[2010]", "洪荒之力");
		mFileToProtocol.put("[2011]", "蓝瘦香菇");
		mFileToProtocol.put("[2012]", "辣眼睛");
		mFileToProtocol.put("[2013]", "出来聊天");
		mFileToProtocol.put("[2014]", "宝宝心里苦");
		mFileToProtocol.put("[2015]", "怪我咯");
		mFileToProtocol.put("[2016]", "买买买");
		mFileToProtocol.put("[2017]", "谢谢老板");
		mFileToProtocol.put("[2018]", "你咋不上天");
	}
	/**
	 * 表情宽度
	 */
	public int emojiWidth = DeviceInfoUtil.dip2px(ThisApplication
			.getInstance().getApplicationContext(), 20);
	/**
	 * Field initializers run in textual order before the constructor body, so both 20dp sizes are
	 * set before the two getters below capture them.
	 */
	public int emojiHeight = DeviceInfoUtil.dip2px(ThisApplication
			.getInstance().getApplicationContext(), 20);

	/**
	 * Resolves the img source as a drawable resource name; used when isContainDigitEmoction is
	 * false.
	 */
	private Html.ImageGetter mImageGetterStr = getImageGetterStr(ThisApplication
			.getInstance().getApplicationContext(), emojiWidth, emojiHeight);
	/**
	 * Resolves the img source as an integer resource id; used when isContainDigitEmoction finds a
	 * digit at the start of the source.
	 */
	private Html.ImageGetter mImageGetterContent = getImageGetter(ThisApplication
			.getInstance().getApplicationContext(), emojiWidth, emojiHeight);
	
	/**
	 * Set in the constructor with the larger 99×44dp size, not the 20dp fields.
	 */
	private Html.ImageGetter mFashionImageGetterStr;
	private Html.ImageGetter mFashionImageGetterContent;

	/**
	 * Not synchronized: the check and the assignment are separate steps, so only single-thread
	 * callers are sure to share one object.
	 */
	public static EmojiUtil getInstance() {
		if (instance == null) {
			instance = new EmojiUtil();
		}
		return instance;
	}

	public EmojiUtil() {
		// These locals shadow the 20dp fields, so only the fashion getters get the 99×44dp bounds.
		int emojiWidth = DeviceInfoUtil.dip2px(ThisApplication
				.getInstance().getApplicationContext(), 99);
		int emojiHeight = DeviceInfoUtil.dip2px(ThisApplication
				.getInstance().getApplicationContext(), 44);
		mFashionImageGetterStr = getImageGetterStr(ThisApplication.getInstance()
				.getApplicationContext(), emojiWidth, emojiHeight);
		mFashionImageGetterContent = getImageGetter(ThisApplication.getInstance()
				.getApplicationContext(), emojiWidth, emojiHeight);
	}

	public static SpannableStringBuilder spanDeal(String strs,
			Html.ImageGetter imageGetter) {
		// Html.fromHtml calls imageGetter once per img tag and wraps each returned drawable in an
		// ImageSpan.
		Spanned htmlSpanner = Html.fromHtml(strs, imageGetter, null);

		// The copy keeps the original ImageSpans; the loop adds a VerticalImageSpan over each same
		// range, reusing the same drawable object.
		SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpanner);
		ImageSpan[] spans = htmlSpanner.getSpans(0, htmlSpanner.length(),
				ImageSpan.class);
		if (spans != null) {
			for (ImageSpan span : spans) {
				VerticalImageSpan verticalImageSpan = new VerticalImageSpan(
						span.getDrawable());
				ssb.setSpan(verticalImageSpan,
						htmlSpanner.getSpanStart(span),
						htmlSpanner.getSpanEnd(span),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	public Spanned getReceivedStr(String content,boolean isFashionBubble){
		// isFashin scans the raw content before any conversion, and the fashion path runs only
		// when the caller also passes true; otherwise the regular 20dp conversion is used.
		if(isFashin(content)&&isFashionBubble){
			return getFashionImgStr(FilterFashionGetHtml(content));
		}else{
			return getImgStr(FilterGetHtml(content));
		}
		
	}
	
	/**
	 * Unlike the other overloads, the getter here refreshes the TextView after an async load. It
	 * always treats the source as a resource name, whatever isContainDigitEmoction would say.
	 */
	public Spanned getReceivedStr(String content,final TextView tvContent){
		String mHtmlContent = FilterGetHtml(content);
		Spanned htmlSpanner = Html.fromHtml(mHtmlContent,
				new Html.ImageGetter() {

					@Override
					public Drawable getDrawable(String source) {
						try {
							// getIdentifier returns 0 when no drawable has this name, and
							// getDrawable then throws for id 0, which sends control to the Glide
							// fallback below.
							int resId = ThisApplication
									.getInstance()
									.getApplicationContext().getResources()
									.getIdentifier(source, "drawable", "lx.travel.live");
							Drawable d = ContextCompat.getDrawable(
									ThisApplication
											.getInstance()
											.getApplicationContext(),
									resId);
							d.setBounds(0, 0, emojiWidth, emojiHeight);
							return d;
						} catch (Exception e) {
							// The placeholder is returned at once with fixed bounds, so the text
							// lays out at the final size before the image arrives.
							final GBitmapDrawable d = new GBitmapDrawable();
							d.setBounds(0, 0, emojiWidth, emojiHeight);
							Glide.with(
											ThisApplication
													.getInstance()
													.getApplicationContext())
									.load(source).into(
											new SimpleTarget<GlideDrawable>() {
												@Override
												public void onResourceReady(
														GlideDrawable resource,
														GlideAnimation<? super GlideDrawable> glideAnimation) {

													if (resource != null) {
														resource.setBounds(0,
																0,
																emojiWidth,
																emojiHeight);
														d.setmGrawable(resource);
														// Resetting the text makes the TextView rebuild its
														// spans and pick up the drawable that was just set
														// inside the placeholder.
														tvContent
																.invalidate();
														tvContent.setText(tvContent.getText());
													}
												}
											});
							return d;
						}
					}
				}, null);

		SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpanner);
		ImageSpan[] spans = htmlSpanner.getSpans(0,
				htmlSpanner.length(), ImageSpan.class);
		if (spans != null) {
			for (ImageSpan span : spans) {
				VerticalImageSpan verticalImageSpan = new VerticalImageSpan(
						span.getDrawable());
				ssb.setSpan(verticalImageSpan,
						htmlSpanner.getSpanStart(span),
						htmlSpanner.getSpanEnd(span),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}
	/**
	 * 接受表情处理
	 */
	public SpannableStringBuilder getReceivedStr(String content) {

		String mHtmlContent = FilterGetHtml(content);
		// Example: a mapped name becomes src "a1001a", whose first character is a letter, so
		// mImageGetterStr looks it up by resource name.
		if (isContainDigitEmoction(mHtmlContent)) {
			return spanDeal(mHtmlContent, mImageGetterContent);
		} else {
			return spanDeal(mHtmlContent, mImageGetterStr);
		}
	}
	/**
	 * 发送表情处理
	 */
	public Spanned getSendMsgStr(String state) {
		// Images go from name back to "/IMG" form first, then are converted to tags again, so send
		// and receive render alike.
		return getImgStr(FilterSendHtml(state));
	}
	
	private Spanned getImgStr(String mHtmlContent){
		if (isContainDigitEmoction(mHtmlContent)) {
			return spanDeal(mHtmlContent, mImageGetterContent);
		} else {
			return spanDeal(mHtmlContent, mImageGetterStr);
		}
	}
	
	/**
	 * Same choice as getImgStr, but the bounds are 99×44dp instead of 20dp.
	 */
	private Spanned getFashionImgStr(String mHtmlContent){
		if (isContainDigitEmoction(mHtmlContent)) {
			return spanDeal(mHtmlContent, mFashionImageGetterContent);
		} else {
			return spanDeal(mHtmlContent, mFashionImageGetterStr);
		}
	}
	public Html.ImageGetter getImageGetterStr() {
		return mImageGetterStr;
	}

	/**
	 * True when the trimmed text starts with a digit and has at most three characters; only the
	 * first character is checked, so "7ab" passes while "1234" fails. Null input throws before the
	 * null check is reached.
	 */
	public static boolean isNumeric(String str) {
		str = str.toString().trim();
		if (str != null && str.length() > 0) {
			str = str.toString().trim();
			if (!Character.isDigit(str.charAt(0))
					|| (str.length() > 3 && str.substring(3, str.length())
							.toString().length() > 0))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Example: "hi/IMG12" splits into "hi" and "12". "12" passes isNumeric and becomes an img tag
	 * with src "a12", while "hi" goes through subString unchanged.
	 */
	public static String FilterGetHtml(String content) {
		String result = "";
		if (content != null) {
			// Bracketed names are turned into img tags before the "/IMG" split, so both forms can
			// appear in one message.
			content = IconFontToPictureName(content);
			if (content.contains("/IMG")) {
				// split drops trailing empty strings, and a leading "/IMG" gives an empty first
				// part; subString returns that empty part unchanged.
				String[] strs = content.split("/IMG");
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < strs.length; i++) {
					String part = strs[i];
					if (isNumeric(part)) {
						part = "<img src=\"a" + part.trim() + "\">";
					} else {
						part = subString(part);
					}
					buffer.append(part);
				}
				content = buffer.toString();
			}
			result = content;
		}
		return result;
	}
	
	/**
	 * Same steps as FilterGetHtml, but it uses the fashion name map, and short numeric parts get
	 * an "e" prefix instead of "a".
	 */
	public static String FilterFashionGetHtml(String content){
		String result = "";
		if (content != null) {
			content = IconFashionFontToPictureName(content);
			if (content.contains("/IMG")) {
				String[] strs = content.split("/IMG");
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < strs.length; i++) {
					String part = strs[i];
					if (isNumeric(part)) {
						part = "<img src=\"e" + part.trim() + "\">";
					} else {
						part = subString(part);
					}
					buffer.append(part);
				}
				content = buffer.toString();
			}
			result = content;
		}
		return result;
	}

	/**
	 * Reverses IconFontToPictureName. Example: an img tag with src "a1001a" becomes "[1001]" after
	 * the four replacements, and then the mapped name in brackets.
	 */
	public static String IconPictureNameToFont(String content) {
		if (!StringUtil.isEmpty(content)) {
			// The escaped form is handled first, for text whose tags have been HTML-escaped.
			content=content.replaceAll("&lt;img src=a", "[");
			content=content.replaceAll("a&gt;", "]");
			content = content.replaceAll("<img src=\"a", "[");
			content = content.replaceAll("a\">", "]");
			Pattern mPattern = Pattern.compile(reg_str);
			Matcher mMatcher = mPattern.matcher(content);
			// The matcher scans the string as it was before the loop. String.replace swaps every
			// copy of a token on its first match, and tokens with no map entry are left as they
			// are.
			while (mMatcher.find()) {
				String url = mMatcher.group();
				if (mFileToProtocol.containsKey(url)) {
					content = content.replace(url, "[" + mFileToProtocol.get(url)
							+ "]");
				}
			}
		}
		return content;
	}
	/**
	 * Example: a name mapped to 1001 becomes an img tag with src "a1001a", which mImageGetterStr
	 * later looks up as a drawable name.
	 */
	public static String IconFontToPictureName(String content) {
		if (!StringUtil.isEmpty(content)) {
			Pattern mPattern = Pattern.compile(reg_str);
			Matcher mMatcher = mPattern.matcher(content);
			while (mMatcher.find()) {
				String url = mMatcher.group();
				if (mProtocolToFile.containsKey(url)) {
					content = content.replace(url, "<img src=\"a"
							+ mProtocolToFile.get(url) + "a\">");
				}
			}
		}
		return content;
	}
	/**
	 * Uses the fashion map but the same "a" wrapper as IconFontToPictureName, so fashion codes
	 * 2001–2018 produce sources such as "a2001a".
	 */
	public static String IconFashionFontToPictureName(String content) {
		if (!StringUtil.isEmpty(content)) {
			Pattern mPattern = Pattern.compile(reg_str);
			Matcher mMatcher = mPattern.matcher(content);
			while (mMatcher.find()) {
				String url = mMatcher.group();
				if (mFasionProtocolToFile.containsKey(url)) {
					content = content.replace(url, "<img src=\"a"
							+ mFasionProtocolToFile.get(url) + "a\">");
				}
			}
		}
		return content;
	}
	
	/**
	 * Stops at the first bracketed token found in mProtocolToFile; false for empty input or when
	 * no token matches.
	 */
	public static boolean isCustomEmjio(String content){
		boolean result=false;
		if (!StringUtil.isEmpty(content)) {
			Pattern mPattern = Pattern.compile(reg_str);
			Matcher mMatcher = mPattern.matcher(content);
			while (mMatcher.find()) {
				String url = mMatcher.group();
				if (mProtocolToFile.containsKey(url)) {
					result= true;
					break;
				}
			}
		}
		
		return result;
	}
	/**
	 * Same scan as isCustomEmjio, checked against the fashion map.
	 */
	public static boolean isFashin(String content) {
		boolean result = false;
		if (!StringUtil.isEmpty(content)) {
			Pattern mPattern = Pattern.compile(reg_str);
			Matcher mMatcher = mPattern.matcher(content);
			while (mMatcher.find()) {
				String url = mMatcher.group();
				if (mFasionProtocolToFile.containsKey(url)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Prepares user input for sending: strips markup, turns image tags back into bracketed names,
	 * and leaves "/IMG" markers for any image tags left over.
	 */
	public static String FilterSendHtml(String s) {
		String result = "";
		if (!StringUtil.isEmpty(s)) {
			// The lookahead checks only the text right after "<", so any tag starting with "br" or
			// "img" stays, such as "<brx>". All other tags are removed, keeping their inner text.
			s = s.replaceAll("<(?!br|img)[^>]+>", "");
			s = s.trim();
			s=IconPictureNameToFont(s);
			s = s.replaceAll("<img src=\"a", "/IMG");
			// This removes every "\">" in the text, not only those that close image tags.
			s = s.replaceAll("\">", "");
			// 去掉转义后的图片标签
			s = s.replaceAll("&lt;img src=a", "/IMG");
			// Drops every escaped "&gt;", including any in the message text itself.
			s = s.replaceAll("&gt;", "");
			result = s;
		}
		return result;
	}

	public static Html.ImageGetter getImageGetter(final Context context,
			final int width, final int height) {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					// A non-numeric source throws NumberFormatException here, which sends it to
					// the Glide fallback with the source used as the URL.
					int id = Integer.parseInt(source);
					Drawable d = context.getResources().getDrawable(id);
					d.setBounds(0, 0, width, height);
					return d;
				} catch (Exception e) {
					final GBitmapDrawable d = new GBitmapDrawable();
					d.setBounds(0, 0, width, height);
					// LoadDrawable only fills the placeholder; nothing here redraws the view, so
					// the image shows at the next redraw of the text.
					LoadDrawable(ThisApplication
							.getInstance().getApplicationContext(), d, source,
							width, height);
					return d;
				}
			}
		};
		return imageGetter;
	}

	public static Html.ImageGetter getImageGetterStr(final Context context,
			final int width, final int height) {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					// Source is a drawable name such as "a1001a"; an unknown name gives id 0,
					// getDrawable throws, and the Glide fallback runs.
					int resId = context.getResources().getIdentifier(source,
							"drawable", "lx.travel.live");
					Drawable d = context.getResources().getDrawable(resId);
					d.setBounds(0, 0, width, height);
					return d;
				} catch (Exception e) {
					final GBitmapDrawable d = new GBitmapDrawable();
					d.setBounds(0, 0, width, height);
					LoadDrawable(ThisApplication
							.getInstance().getApplicationContext(), d, source,
							width, height);
					return d;
				}
			}
		};
		return imageGetter;
	}

	/**
	 * If the trimmed text starts with a digit, its first three characters become an img tag with
	 * an "e" prefix and the rest stays as text. Example: "123hi" becomes an img tag with src
	 * "e123" followed by "hi". The length test uses the untrimmed string.
	 */
	public static String subString(String str) {
		String trimmed = str.toString().trim();
		if (trimmed.length() > 0 && Character.isDigit(trimmed.charAt(0))) {
			if (str != null && str.length() > 3) {
				str = "<img src=\"e" + str.substring(0, 3).trim() + "\">"
						+ str.substring(3, str.length());
			} else if (str != null && str.length() > 0 && str.length() < 4) {
				str = "<img src=\"e" + str.substring(0, 3).trim() + "\">";
			}
		}
		return str;
	}

	public static void LoadDrawable(Context context,
			final GBitmapDrawable mDrawable, String url, final int width,
			final int height) {
		// The shown callers pass the application context, so for them only the empty-url check can
		// stop the load.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {

			@Override
			public void onResourceReady(GlideDrawable resource,
					GlideAnimation<? super GlideDrawable> glideAnimation) {
				if (resource != null) {
					// Bounds are set before handing over so the loaded image matches the
					// placeholder size that layout already used.
					resource.setBounds(0, 0, width, height);
					mDrawable.setmGrawable(resource);
				}
			}
		});
	}

	/**
	 * Looks only at the first "src" in the text. Example: in an img tag with src "a1001a", "src"
	 * is at 5, index 10 holds 'a', so the result is false; src "1234" puts '1' there, so the
	 * result is true.
	 */
	public static boolean isContainDigitEmoction(String html) {
		boolean result = false;
		if (html != null) {
			if (html.contains("src=")) {
				if (html.contains("<img")) {
					final int i = html.indexOf("src");
					// Needs at least ten characters from "src" onward before the substring, which
					// keeps shorter tails from throwing.
					if (i + 9 < html.length()) {
						final String a = html.substring(i + 5, i + 9);
						if (Character.isDigit(a.charAt(0))) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Drops the four getters and the shared instance; after this, getInstance builds a new object
	 * with new getters.
	 */
	public void destory() {
		if (mFashionImageGetterContent != null) {
			mFashionImageGetterContent = null;
		}
		if (mFashionImageGetterStr != null) {
			mFashionImageGetterStr = null;
		}
		if (mImageGetterContent != null) {
			mImageGetterContent = null;
		}
		if (mImageGetterStr != null) {
			mImageGetterStr = null;
		}
		if (instance != null) {
			instance = null;
		}
	}
}
