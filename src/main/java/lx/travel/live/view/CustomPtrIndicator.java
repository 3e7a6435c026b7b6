/*
 * Stops header movement once the current percent passes 1.5 by zeroing the move deltas, and fixes
 * the refresh offset at half of 150dp in pixels.
 */
package lx.travel.live.view;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import lx.travel.live.ThisApplication;
import lx.travel.live.utils.DeviceInfoUtil;

public class CustomPtrIndicator extends PtrIndicator {

    @Override
    protected void processOnMove(float offsetX, float offsetY, float moveX, float moveY) {
        if(getCurrentPercent()>1.5f){
            moveX=0;
            moveY=0;
        }
        super.processOnMove(offsetX, offsetY, moveX, moveY);
    }

    @Override
    protected void updateHeight() {
        mOffsetToRefresh= DeviceInfoUtil.dip2px(ThisApplication.getInstance(),150)/2;
    }
}
