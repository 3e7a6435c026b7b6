/*
 * Holds a single share count, readable directly or through its accessor.
 */
package lx.travel.live.model.video;

public class VideoShareModel {
	public int shareCount;

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}


}
