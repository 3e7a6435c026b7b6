/*
 * Pairs a sticker's int image resource id with its string id. The only constructor takes both, so
 * every instance starts with both values set; setters can change them later.
 */
package lx.travel.live.shortvideo.model.response;

/**
 * 贴纸
 */

public class StickerItemModel {
    private int stickerImageResId;
    private String stickerId;

    public StickerItemModel(int stickerImageResId, String stickerId) {
        this.stickerImageResId = stickerImageResId;
        this.stickerId = stickerId;
    }

    public int getStickerImageResId() {
        return stickerImageResId;
    }

    public void setStickerImageResId(int stickerImageResId) {
        this.stickerImageResId = stickerImageResId;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }
}
