package lx.travel.live.utils.network;

import android.app.ProgressDialog;
import android.content.Context;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

/**
 * Callbacks of one legacy request made through RequestWrap.
 */
public interface RequestInterCallBack {
    void requestStart(ProgressDialog dialog);

    void requestSuccess(CommonResultBody resultBody);

    /** No reply, or a reply that could not be read. */
    void requestServerFailure(Context context);

    /** A reply whose header result is not "1". */
    void requestServerResponseFailure(Context context, ResultHeaderVo resultHeaderVo, CommonResultBody resultBody);

    void requestFinish();

    void DismissProgressDialog(ProgressDialog dialog);
}
