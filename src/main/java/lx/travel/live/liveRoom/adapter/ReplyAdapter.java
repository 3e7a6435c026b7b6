/*
 * Renders live-room chat messages as RecyclerView rows made of a level badge plus text that
 * changes with the message type. Each bind first places a level image span at the start of the
 * comment TextView, then either appends the message (keeping the badge) or replaces the text
 * entirely. The system, "12", "401" and "402" branches replace it. A second, overlaid TextView is
 * moved and sized over the nickname using measured text width. Clicking it asks the LoadUserInfo
 * callback to load the sender. setSize changes the font size for later binds, and the static
 * helpers cut strings by GBK byte length and convert between half-width and full-width characters.
 */
package lx.travel.live.liveRoom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.LinkedList;

import lx.travel.live.R;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.VerticalImageSpan;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {

    Context mcontext;
    private LinkedList<MsgVo> volist;
    /**
     * The badge label size: 11dp converted to pixels once, in the constructor.
     */
    int fontSize = 0;
    int screenWidth = 0;

    LoadUserInfo.LoadUserCallBack updateUserinfo;
    LoadUserInfo loadUserInfo;


    public ReplyAdapter(Context context, LinkedList<MsgVo> list, LoadUserInfo.LoadUserCallBack loadUserInfo, LoadUserInfo load) {
        this.mcontext = context;
        this.volist = list;
        fontSize = DeviceInfoUtil.dip2px(context, 11);
        this.updateUserinfo = loadUserInfo;
        this.screenWidth = DeviceInfoUtil.getScreenWidth(mcontext);
        this.loadUserInfo = load;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_video_comment_list, parent, false);
        ViewHolder mviewHolder = new ViewHolder(view);
        mviewHolder.mCommentContent = (TextView) view.findViewById(R.id.comment_content);
        mviewHolder.mEnclicked = (TextView) view.findViewById(R.id.tv_enclicked);


        return mviewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Binding is skipped while the hosting Activity is finishing, so no views or resources are
        // touched during teardown.
        if (mcontext instanceof Activity) {
            if (((Activity) mcontext).isFinishing()) {
                return;
            }
        }

        if (position < 0 || volist == null || position >= volist.size()) {
            return;
        }

        final MsgVo vo = volist.get(position);

        // The listener is attached before any early return below, so even a row cut short keeps a
        // working click target.
        viewHolder.mEnclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (updateUserinfo != null) {
                    if (vo == null || TextUtils.isEmpty(vo.getUserid())) {
                        return;
                    }
                    // If a load is in progress, the open person dialog is dismissed first. Loading
                    // is then checked again, and the new request is sent only if nothing is still
                    // loading.
                    if (loadUserInfo.isLoading()) {
                        loadUserInfo.disMissDialogPerson();
                    }
                    if (loadUserInfo.isLoading()) {
                        return;
                    }
                    updateUserinfo.LoadUserInfo(vo.getUserid());
                }
            }
        });//直播间内查看用户信息

        // The badge drawable comes from the sender's level. If there is no drawable, binding stops
        // here, without margins or text.
        Drawable drawable = mcontext.getResources()
                .getDrawable(PublicUtils.getLiveResourceLevel(vo.getLevel() + ""));
        if (drawable == null) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Bounds are padded by 13px in width and 3px in height beyond the intrinsic size. The
        // overlay margin below uses only the intrinsic width.
        drawable.setBounds(0, 0, (int) (width) + 13, (int) (height) + 3);
        VerticalImageSpan span = null;
        span = new VerticalImageSpan(mcontext, drawable);

        // A size of 0 means setSize was never called, so 16 is used. Sizes 16 and 20 pass false
        // and true to setString. Any other non-zero size changes the text size but sets no label
        // on the span.
        if (textSize != 0) {
            viewHolder.mCommentContent.setTextSize(textSize);
            if (textSize == 16) {
                span.setString("" + vo.getLevel(), fontSize, false);
            } else if (textSize == 20) {
                span.setString("" + vo.getLevel(), fontSize, true);
            }
        } else {
            viewHolder.mCommentContent.setTextSize(16);
            span.setString(vo.getLevel() + "", fontSize, false);
        }
        // The five characters of "level" are covered completely by the image span, so only the
        // badge is drawn. Later append calls add text after it.
        SpannableString string = new SpannableString("level");
        string.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.mCommentContent.setText(string);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.mCommentContent.getLayoutParams();
        FrameLayout.LayoutParams enClickLayoutParams = (FrameLayout.LayoutParams) viewHolder.mEnclicked.getLayoutParams();
        int length = (int) width;

        // The overlay starts 8dp past the badge's intrinsic width, so it sits over the nickname
        // that follows the badge.
        enClickLayoutParams.leftMargin = length + DeviceInfoUtil.dip2px(mcontext, 8f);
        int textLength = 0;

        // System rows (no sender id, or a sys value of "1") replace the badge with plain content
        // and drop the background and padding. They are white for types "456" and "457" and
        // "#ffbb59" for any other type.
        if (StringUtil.isEmpty(vo.getUserid()) || "1".equals(vo.getSys())) {
            StringBuffer sbAll = new StringBuffer();
            viewHolder.mCommentContent.setBackgroundDrawable(null);
            viewHolder.mCommentContent.setPadding(0, 0, 0, 0);
            layoutParams.bottomMargin = DeviceInfoUtil.dip2px(mcontext, 4f);
            layoutParams.topMargin = DeviceInfoUtil.dip2px(mcontext, 0f);
            viewHolder.mCommentContent.setText(vo.getContent());
            if ("456".equals(vo.getType()) || "457".equals(vo.getType())) {
                viewHolder.mCommentContent.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.mCommentContent.setTextColor(Color.parseColor("#ffbb59"));
            }
        } else {

            viewHolder.mCommentContent.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.mCommentContent.setBackgroundResource(R.drawable.shape_r11_99000000);
            layoutParams.bottomMargin = DeviceInfoUtil.dip2px(mcontext, 2f);
            layoutParams.topMargin = DeviceInfoUtil.dip2px(mcontext, 2f);
            enClickLayoutParams.bottomMargin = DeviceInfoUtil.dip2px(mcontext, 2f);
            enClickLayoutParams.topMargin = DeviceInfoUtil.dip2px(mcontext, 2f);
            StringBuffer sbAll = new StringBuffer();
            String content = "";

            String name = vo.getNickname();

            // With an empty nickname, binding stops after the bubble background and margins are
            // set. The row then shows only the badge.
            if (StringUtil.isEmpty(name)) {
                return;
            }
            // Type "1" rows skip this common name prefix. Their own branch below adds the name if
            // needed.
            if (!StringUtil.isEmpty(name) && !"1".equals(vo.getType())) {

                if ("3".equals(vo.getType())) {
                    // A type "3" message from the current user, unless it is a "fabulous" message,
                    // shows "我" instead of the nickname. The overlay width is then measured on
                    // that text instead of the nickname.
                    if (isMyself(vo.getUserid()) && !"1".equals(vo.getFabulous())) {
                        content = "我";
                        sbAll.append("<font color=#ffbb59>&nbsp;").append(content).append("</font>");
                        textLength = textViewLength(content);
                    } else {
                        sbAll.append("<font color=#ffbb59>&nbsp;");
                        // For the host ("YES"), "主播" is shown, but the overlay width is still
                        // measured on the nickname.
                        if ("YES".equals(vo.getIsCompere())) {
                            content = "主播";
                            sbAll.append(content);
                        } else {
                            content = name;
                            sbAll.append(content);
                        }
                        sbAll.append("</font>");
                        textLength = textViewLength(vo.getNickname());
                    }

                } else {
                    content = name;
                    sbAll.append("<font color=#ffbb59>&nbsp;").append(content).append("</font>");
                    textLength = textViewLength(vo.getNickname());
                }

            }

            // Types "4" and "40" append their result here. That is why the shared append step
            // further down leaves them out.
            if ("4".equals(vo.getType()) || "40".equals(vo.getType())) {
                if (!StringUtil.isEmpty(vo.getContent())) {
                    sbAll.append("<font color=#fcd812>&nbsp;").append(" " + vo.getContent()).append("</font>");
                }

                Spanned receivedStr = EmojiUtil.getInstance().getReceivedStr(sbAll.toString(), viewHolder.mCommentContent);

                if (receivedStr != null) {
                    viewHolder.mCommentContent.append(receivedStr);
                }
            } else if ("11".equals(vo.getType())) {
                // Type "11" only adds content in "#06c7a6". It is appended in the shared step
                // below.
                sbAll.append("<font color=#06c7a6>&nbsp;").append(" " + vo.getContent()).append("</font>");
            } else if ("12".equals(vo.getType())) {

                // Type "12" replaces the badge with plain text and colours the name plus the space
                // after it. For the name "Ann", characters 0 to 4 ("Ann ") are coloured.
                viewHolder.mCommentContent.setBackgroundResource(R.drawable.shape_r3_3bd6da);
                content = name + " " + vo.getContent();
                // 创建一个 SpannableStringBuilder对象
                SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffbb59"));
                sBuilder.setSpan(colorSpan, 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.mCommentContent.setText(sBuilder);
            } else if ("3".equals(vo.getType())) {

                if ("YES".equals(vo.getIsCompere())) {
                    if (!StringUtil.isEmpty(vo.getContent())) {
                        sbAll.append("<font color=#ffbb59>");
                        sbAll.append("：" + vo.getContent()).append("</font>");
                    }
                    viewHolder.mCommentContent.append(EmojiUtil.getInstance().getReceivedStr(sbAll.toString(), viewHolder.mCommentContent));

                } else {

                    // A "fabulous" message appends its content directly with no colon or colour.
                    // Otherwise a coloured full-width colon comes first, and the content is
                    // coloured only for the user's own messages.
                    if ("1".equals(vo.getFabulous())) {
                        sbAll.append("&nbsp;" + vo.getContent());
                        viewHolder.mCommentContent.append(EmojiUtil.getInstance().getReceivedStr(sbAll.toString(), viewHolder.mCommentContent));
                    } else {
                        sbAll.append("<font color=#ffbb59>");
                        sbAll.append("：");
                        sbAll.append("</font>");
                        if (isMyself(vo.getUserid())) {
                            sbAll.append("<font color=#ffbb59>");
                            sbAll.append(vo.getContent()).append("</font>");
                            viewHolder.mCommentContent.append(EmojiUtil.getInstance().getReceivedStr(sbAll.toString()
                                    , viewHolder.mCommentContent));
                        } else {
                            sbAll.append(vo.getContent());
                            viewHolder.mCommentContent.append(EmojiUtil.getInstance().getReceivedStr(sbAll.toString()
                                    , viewHolder.mCommentContent));
                        }
                    }
                }
            } else if ("401".equals(vo.getType())) {
                // Types "401" and "402" clear the badge by setting empty text, then append the raw
                // content on their own background.
                viewHolder.mCommentContent.setBackgroundResource(R.drawable.shape_r11_7fee1a271);
                sbAll = new StringBuffer();
                viewHolder.mCommentContent.setText(sbAll.toString());
                content = vo.getContent();
                SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
                viewHolder.mCommentContent.append(sBuilder);
            } else if ("402".equals(vo.getType())) {
                viewHolder.mCommentContent.setBackgroundResource(R.drawable.shape_r11_7fee1a271);
                sbAll = new StringBuffer();
                viewHolder.mCommentContent.setText(sbAll.toString());
                content = vo.getContent();
                SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);

                viewHolder.mCommentContent.append(sBuilder);
            } else if ("1".equals(vo.getType())) {
                // Welcome type "1" colours nickname.length() characters starting at index 4 of the
                // content. The overlay margin is moved past the width of " 欢迎 " instead of the 8dp
                // gap, so the overlay lines up with that nickname.
                if ("1".equals(vo.getWelcomeType())) {
                    content = vo.getContent();
                    SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffbb59"));
                    sBuilder.setSpan(colorSpan, 4, 4 + vo.getNickname().length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.mCommentContent.append(sBuilder);
                    enClickLayoutParams.leftMargin = length + textViewLength(" 欢迎 ");
                    textLength = textViewLength(vo.getNickname());
                } else if ("2".equals(vo.getWelcomeType())) {
                    content = name;
                    sbAll.append("<font color=#ffbb59>&nbsp;").append(content).append("</font>");
                    sbAll.append("&nbsp;" + vo.getContent());
                    textLength = textViewLength(vo.getNickname());
                }
            } else {
                // Any other type shows the name prefix, if one was built, followed by the content.
                sbAll.append("&nbsp;" + vo.getContent());
            }

            // Types that already appended or set their text are excluded here, so that text is not
            // added twice. Everything else is turned into spans and appended once.
            if (!"4".equals(vo.getType())
                    && !"40".equals(vo.getType())
                    && !"12".equals(vo.getType())
                    && !"3".equals(vo.getType())
                    && !"401".equals(vo.getType())
                    && !"402".equals(vo.getType())) {
                Spanned receivedStr = EmojiUtil.getInstance().getReceivedStr(sbAll.toString(), viewHolder.mCommentContent);
                // Each ImageSpan in the converted text is replaced, over the same range, by one
                // built from the same drawable with ALIGN_BOTTOM. This only happens when the
                // result is a SpannableStringBuilder.
                if (receivedStr instanceof SpannableStringBuilder) {
                    SpannableStringBuilder spannable = (SpannableStringBuilder) receivedStr;
                    ImageSpan[] spans = spannable.getSpans(0,
                            receivedStr.length(), ImageSpan.class);

                    for (ImageSpan span1 : spans) {
                        int start = spannable.getSpanStart(span1);
                        int end = spannable.getSpanEnd(span1);
                        Drawable drawable1 = span1.getDrawable();
                        ImageSpan span2 = new ImageSpan(drawable1, ImageSpan.ALIGN_BOTTOM);
                        spannable.setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannable.removeSpan(span1);
                    }
                }
                viewHolder.mCommentContent.append(receivedStr);
            }
            // Both branches currently apply the same padding to the text and the overlay: 5dp
            // left, 8px top and bottom, 10dp right.
            if (viewHolder.mCommentContent.getLineCount() == 1) {
                viewHolder.mCommentContent.setPadding(DeviceInfoUtil.dip2px(mcontext, 5f),
                        8,
                        DeviceInfoUtil.dip2px(mcontext, 10f), 8);

                viewHolder.mEnclicked.setPadding(DeviceInfoUtil.dip2px(mcontext, 5f),
                        8,
                        DeviceInfoUtil.dip2px(mcontext, 10f), 8);
            } else {

                viewHolder.mCommentContent.setPadding(DeviceInfoUtil.dip2px(mcontext, 5f),
                        8,
                        DeviceInfoUtil.dip2px(mcontext, 10f), 8);

                viewHolder.mEnclicked.setPadding(DeviceInfoUtil.dip2px(mcontext, 5f),
                        8,
                        DeviceInfoUtil.dip2px(mcontext, 10f), 8);
            }

        }

        if (vo != null && vo.getType() != null) {
            // The overlay is the measured name width plus 26dp. Rows where no name was measured
            // get just 26dp.
            enClickLayoutParams.width = textLength + DeviceInfoUtil.dip2px(mcontext, 26f);
            viewHolder.mEnclicked.setLayoutParams(enClickLayoutParams);
        }

    }

    @Override
    public int getItemCount() {
        return volist.size();
    }


    /**
     * Measures with a fresh Paint at a fixed 38px text size, not the TextView's own paint. Empty
     * or null text measures 0.
     */
    private int textViewLength(String content) {
        if (StringUtil.isEmpty(content)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(38);
        return (int) paint.measureText(content);
    }


    /**
     * 判断是否是当前用户自己
     *
     * @param fromUserId 消息的发送人id
     * @return
     */
    private boolean isMyself(String fromUserId) {
        // Compares the stored user's id with the sender id. A null sender id gives false.
        return UserInfoUtil.getUserInfo(mcontext).getUserid().equals(fromUserId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCommentContent;
        TextView mEnclicked;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    int textSize;

    /**
     * Takes effect on the next bind only. Rows already bound keep their size until they are
     * rebound.
     */
    public void setSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Removes the last character again and again until the GBK encoding fits in length bytes. For
     * example, "ab中" (4 GBK bytes) cut to 3 gives "ab". length should be zero or more, and a
     * charset failure is thrown to the caller.
     */
    public static String subBytes(String str, int length) throws Exception {

        byte[] bytes = str.getBytes("gbk");

        if (bytes.length > length) {

            return subBytes(str.substring(0, str.length() - 1), length);
        } else {

            return str;
        }
    }

    /**
     * 半角转换为全角
     *
     * @param input
     * @return
     */
    public String halfToFull(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the full-width (ideographic) space that replaces the ASCII space.
            if (c[i] == 32) { //半角空格
                c[i] = (char) 12288;
                continue;
            }

            // ASCII 33 to 126 move up by 65248 into the full-width forms block. For example, '!'
            // (33) becomes 65281.
            if (c[i] > 32 && c[i] < 127)    //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 全角转半角
     *
     * @param input
     * @return
     */
    public static String toChar(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = 32;
                continue;
            }
            // This is the reverse shift: 65281 to 65374 move down by 65248. For example, 65281
            // becomes '!' (33).
            if (c[i] > 65280 && c[i] < 65375)//其他全角字符转换为半角
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
