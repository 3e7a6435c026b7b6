/*
 * Builds a webpage share for WeChat from a ShareContent and sends it through ShareSDK. The two
 * methods run the same steps and differ only in the ShareSDK platform they look up: Wechat.NAME
 * for friends or WechatMoments.NAME for moments. Each one turns the content's image file into a
 * 150×150 thumbnail and copies the title, text and URL into the share parameters. It shares only
 * when the platform reports a valid client; otherwise it shows a localized toast and logs the same
 * text.
 */
package com.lorvirex.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lorvirex.common.util.LocalizedText;
import com.lorvirex.common.util.LogUtil2;
import com.lorvirex.share.domain.ShareContent;

public class WechatShare {

    /**
     * 分享到微信好友
     */
    public static void shareToWechat(Context context, ShareContent shareContent) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Bitmap iconBitmap;
        // An empty or null image path, or a file BitmapFactory cannot decode (decodeFile then
        // returns null), leaves iconBitmap null.
        if (!TextUtils.isEmpty(shareContent.getImagePath())) {
            iconBitmap = BitmapFactory.decodeFile(shareContent.getImagePath());
        } else {
            iconBitmap = null;
        }

        Bitmap imageData;
        if (iconBitmap != null) {
            // Both sides are fixed at 150, so the aspect ratio is not kept: a 300×200 image is
            // stretched to 150×150.
            imageData = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);

        } else {
            // Fallback thumbnail when there is no usable image: a new ARGB_8888 bitmap, whose
            // pixels start fully transparent.
            Bitmap bmp = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            imageData = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        }
        sp.setImageData(imageData);
        sp.setTitle(shareContent.getTitle());
        sp.setText(shareContent.getText());
        sp.setUrl(shareContent.getUrl());
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // isClientValid alone decides between sharing and the not-installed message; nothing is
        // shared when it returns false.
        if (platform.isClientValid()) {
            platform.share(sp);
        } else {
            Toast toast = Toast.makeText(context, LocalizedText.localize("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            LogUtil2.d(LocalizedText.localize("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        }
    }

    // 分享到微信朋友圈
    public static void shareToWechatMoments(Context context, ShareContent shareContent) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Bitmap iconBitmap;
        if (!TextUtils.isEmpty(shareContent.getImagePath())) {
            iconBitmap = BitmapFactory.decodeFile(shareContent.getImagePath());
        } else {
            iconBitmap = null;
        }

        Bitmap imageData;
        if (iconBitmap != null) {
            // Same thumbnail rule as shareToWechat: the decoded image is stretched to 150×150, or
            // a blank bitmap is used instead.
            imageData = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);

        } else {
            Bitmap bmp = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            imageData = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        }
        sp.setImageData(imageData);

        sp.setTitle(shareContent.getTitle());
        sp.setText(shareContent.getText());
        sp.setUrl(shareContent.getUrl());
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (platform.isClientValid()) {
            platform.share(sp);
        } else {
            Toast toast = Toast.makeText(context, LocalizedText.localize("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            LogUtil2.d(LocalizedText.localize("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        }
    }
}
