/*
 * The WeChat SDK delivers its response through handleIntent, in onCreate and again in onNewIntent
 * when the activity is reused, and onResp turns a pay response into a PayResultEvent posted on the
 * default EventBus.
 */
package lx.travel.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import lx.travel.live.event.PayResultEvent;

/**
 * WeChat calls this screen back with the result of a pay request (ChargeActivity.doWXPay). The
 * result goes on to ChargeActivity as a PayResultEvent: type 0 paid (the order is then checked
 * with the server), 1 cancelled, 2 failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When the intent carries nothing the SDK can handle, the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types post nothing, but the screen still closes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEvent event = new PayResultEvent();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.type = 0;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                event.type = 1;
            } else {
                // Every error code other than success and user cancel maps to failed.
                event.type = 2;
            }
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
