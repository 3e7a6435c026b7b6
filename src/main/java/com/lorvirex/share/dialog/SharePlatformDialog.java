/*
 * Shows the share-platform picker as a dialog pinned to the bottom of the window. The constructor
 * turns the list from BMPlatform.getOpenedShare() into display names. buildContentLayout feeds
 * those names to a PlatformAdapter inside a grid. A tap maps the tapped name back to a BMPlatform
 * and hands it, with the share content, to the ShareCallback. Grid position i is platformNames
 * entry i, so the list's order decides both what is shown and what is shared.
 */
package com.lorvirex.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lorvirex.CustomStyle;
import com.lorvirex.common.util.DrawableUtil;
import com.lorvirex.common.util.NetworkUtil;
import com.lorvirex.share.ShareCallback;
import com.lorvirex.share.adapter.PlatformAdapter;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享平台 dialog
 */
public class SharePlatformDialog extends Dialog implements AdapterView.OnItemClickListener {

    protected Context context;
    private ShareCallback listener;
    private ShareContent shareContent;

    /**
     * Display names of the platforms to offer, in the order BMPlatform.getOpenedShare() returned
     * them; filled once in the constructor and afterwards only read.
     */
    private ArrayList<String> platformNames = new ArrayList<String>();
    private String styleName;

    public SharePlatformDialog(Context context, ShareCallback listener,
                               ShareContent shareContent, String styleName) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.shareContent = shareContent;
        this.styleName = styleName;
        // A null or empty list leaves platformNames empty. Each entry matching one of the eleven
        // cases below adds its display name. A value outside those cases is skipped and so never
        // appears in the grid.
        List<BMPlatform> openedShare = BMPlatform.getOpenedShare();
        if (openedShare != null && openedShare.size() > 0) {
            for (BMPlatform platform : openedShare) {
                switch (platform) {
                    case PLATFORM_WXSESSION:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_WXSESSION));
                        break;
                    case PLATFORM_TENCENTWEIBO:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_TENCENTWEIBO));
                        break;
                    case PLATFORM_WXTIMELINE:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_WXTIMELINE));
                        break;
                    case PLATFORM_EMAIL:
                        platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_EMAIL));
                        break;
                    case PLATFORM_MESSAGE:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_MESSAGE));
                        break;
                    case PLATFORM_COPYLINK:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_COPYLINK));
                        break;

                    case PLATFORM_SINAWEIBO:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_SINAWEIBO));
                        break;
                    case PLATFORM_RENN:
                        platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_RENN));
                        break;
                    case PLATFORM_QQ:
                        platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_QQ));
                        break;

                    case PLATFORM_QZONE:
                        platformNames.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_QZONE));
                        break;
                    case PLATFORM_MORE_SHARE:
                        platformNames.add(BMPlatform
                                .getPlatformName(BMPlatform.PLATFORM_MORE_SHARE));
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = SharePlatformDialog.this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A BitmapDrawable with no bitmap draws nothing. It replaces the default window
        // background, so only the grid's rounded background is visible.
        Drawable dra = new BitmapDrawable();
        window.setBackgroundDrawable(dra);
        setContentView(buildContentLayout());
    }


    private LinearLayout buildContentLayout() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels. This same params object is reused for the grid below, so changing
        // it affects both views.
        containerParams.setMargins(0, 25, 0, 25);
        container.setLayoutParams(containerParams);
        // Rounded rectangle with radius 15, built from the value CustomStyle.getSocialPopUpBg
        // gives for styleName and used as the grid background.
        ShapeDrawable dra = DrawableUtil.createRoundRect(15.0F, CustomStyle.getSocialPopUpBg(styleName));
        // 分享平台
        GridView gridView = new GridView(context);
        // An empty drawable as the selector, so pressing a cell draws no highlight.
        gridView.setSelector(new BitmapDrawable());
        int num = platformNames.size();
        // Columns are the platform count capped at 3: two platforms give two columns, and five
        // give three columns over two rows.
        if (num < 3) {
            gridView.setNumColumns(num);
        } else {
            gridView.setNumColumns(3);
        }
        gridView.setBackgroundDrawable(dra);
        gridView.setLayoutParams(containerParams);
        gridView.setPadding(0, 40, 0, 40);
        gridView.setAdapter(new PlatformAdapter(context, platformNames, styleName));
        gridView.setOnItemClickListener(this);
        container.addView(gridView);
        return container;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Without a network the tap is ignored and the dialog stays open. Otherwise the name at
        // the tapped position is mapped back to its BMPlatform and passed to the callback, and
        // then the dialog closes.
        if (NetworkUtil.isNetworkAvailable(context)) {
            listener.share(BMPlatform.getBMPlatformByName(platformNames.get(position)),
                    shareContent);
            dismiss();
        }
    }

}
