// Stands in for ShareSDK's Platform: a share platform and its share parameters. There is no platform client
// here, so a share is taken and kept as the platform's last share.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        private int shareType;
        private Bitmap imageData;
        private String title;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private final String name;
    private ShareParams lastShare;

    public Platform(String name) {
        this.name = name;
    }

    public boolean isClientValid() {
        return true;
    }

    public void share(ShareParams params) {
        lastShare = params;
    }
}
