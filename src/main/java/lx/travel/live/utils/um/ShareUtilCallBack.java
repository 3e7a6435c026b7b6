/*
 * Reports share outcomes to a caller. The four SHARE_ERROR constants give distinct int codes for
 * the shareFailed argument.
 */
package lx.travel.live.utils.um;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareUtilCallBack {

    int SHARE_ERROR_NORMAL = 0;
    int SHARE_ERROR_NOWX = 1;
    int SHARE_ERROR_NOQQ = 2;
    int SHARE_ERROR_NOSINA = 3;

    public void shareCancel();

    public void shareSuccess(SHARE_MEDIA share_MEDIA, String shareType);

    public void shareFailed(int shareError);

}
