/*
 * Fetches the ordinary and paid gift lists from the live API, starts downloads for gift zip
 * packages whose version differs from the one recorded in PlatfromContants.gift_loacl_map, and
 * splits each list into pages held by the shared singleton. loadDate sends both requests, and each
 * response goes through checkDownloadGift. That method hands downloads to GiftUpdateUtil and then
 * rebuilds the matching page list through initDate. Callers read pages through the getters, which
 * return the held lists themselves, so a later load replaces their contents in place.
 */
package lx.travel.live.liveRoom.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.api.LiveApi;
import lx.travel.live.contans.PlatfromContants;
import lx.travel.live.liveRoom.model.request.GiftListRequestModel;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.model.response.GiftVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class GiftDateUtil {
    private static GiftDateUtil instance;
    HashMap<String, String> giftListMap;
    private ArrayList<GiftVo> data;
    private final int pageSize = 10;
    ArrayList<ArrayList<GiftListModel>> mPageGiftVo = new ArrayList<>();   //普通礼物
    ArrayList<ArrayList<GiftListModel>> mPagePayGiftVo = new ArrayList<>();   //付费礼物

    private GiftDateUtil() {
    }

    public ArrayList<ArrayList<GiftListModel>> getmPageGiftVo() {
        return mPageGiftVo;
    }

    public ArrayList<ArrayList<GiftListModel>> getmPagePayGiftVo() {
        return mPagePayGiftVo;
    }

    /**
     * Only the ordinary gift pages are checked; the paid pages do not affect the result.
     */
    public boolean hasDate() {
        if (mPageGiftVo != null && mPageGiftVo.size() > 0)
            return true;
        return false;
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the same page lists.
     */
    public static GiftDateUtil getInstace() {
        if (instance == null) {
            instance = new GiftDateUtil();
        }
        return instance;
    }

    /**
     * Rebuilds mPageGiftVos in place with one inner list per page number, from 1 up to the page of
     * the last gift, so the input must be sorted by ascending page for that count to cover every
     * gift. Example: pages "1", "1", "3" give three lists of sizes 2, 0 and 1. Gifts whose page is
     * above the last one's or below 1 are left out.
     */
    private void initDate(ArrayList<GiftListModel> giftVos, ArrayList<ArrayList<GiftListModel>> mPageGiftVos) {
        mPageGiftVos.clear();

        int pageMaxCount = 0;

        if (giftVos != null && giftVos.size() > 0) {
            pageMaxCount = StringUtil.string2int(giftVos.get(giftVos.size() - 1).getPage());
        }

        for (int j = 1; j <= pageMaxCount; j++) {
            ArrayList<GiftListModel> ls = new ArrayList<>();
            // The whole list is scanned once per page, so the cost grows with pages times gifts.
            for (int i = 0; i < giftVos.size(); i++) {
                if (j == StringUtil.string2int(giftVos.get(i).getPage())) {
                    ls.add(giftVos.get(i));
                }
            }
            mPageGiftVos.add(ls);
        }
    }

    /**
     * Sends two independent requests built from one default request model, and their responses may
     * arrive in either order. The callback fires only after the ordinary list has been processed,
     * never after the paid one.
     */
    public void loadDate(final Context context, final GiftDateCallBack callBack) {
        PublicUtils.activeDiamond(context);
        GiftListRequestModel giftListRequestModel = new GiftListRequestModel();
        RetrofitUtil.hull(
                RetrofitUtil.createService(LiveApi.class).checkGiftList(
                        RequestJsonBody.getInstance().getRequestBody(
                                giftListRequestModel
                        ))
        ).subscribe(new DefaultObservers<BaseResponse<List<GiftListModel>>>() {
            @Override
            public void onResponse(BaseResponse<List<GiftListModel>> listBaseResponse) {
                // Downloads are started and the pages rebuilt before the caller is told, so
                // requestSuccess sees the fresh page lists.
                checkDownloadGift(context, listBaseResponse, mPageGiftVo);
                if (callBack != null) {
                    callBack.requestSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the callback is not invoked and the existing pages stay as they were.
                super.onError(e);
            }
        });

        RetrofitUtil.hull(
                RetrofitUtil.createService(LiveApi.class).checkPayGiftList(
                        RequestJsonBody.getInstance().getRequestBody(
                                giftListRequestModel
                        ))
        ).subscribe(new DefaultObservers<BaseResponse<List<GiftListModel>>>() {
            @Override
            public void onResponse(BaseResponse<List<GiftListModel>> listBaseResponse) {
                checkDownloadGift(context, listBaseResponse, mPagePayGiftVo);
            }
        });
    }

    /**
     * A null data field is treated as an empty list, which clears the target pages; the cast
     * expects the parsed list to be an ArrayList.
     */
    public void checkDownloadGift(Context context, BaseResponse<List<GiftListModel>> listBaseResponse, ArrayList<ArrayList<GiftListModel>> data) {
        ArrayList<GiftListModel> giftList = listBaseResponse.data == null ? new ArrayList<GiftListModel>() : (ArrayList<GiftListModel>) listBaseResponse.data;
        // When nothing is recorded yet, every server version is stored and every gift is
        // downloaded; later calls only download gifts whose recorded version is empty or
        // different. Example: the map holds id 7 at version 2 and the server now sends 3, so gift
        // 7 is fetched again.
        if (PlatfromContants.gift_loacl_map.size() <= 0) {
            for (int i = 0; i < giftList.size(); i++) {
                // Versions are recorded here before any download finishes, so later calls compare
                // against these values whatever the download outcome.
                PlatfromContants.gift_loacl_map.put(giftList.get(i).getId(), giftList.get(i).getServiceVersionCode());
            }
            GiftUpdateUtil.getInstance().checkGiftUpdate(context, giftList);
        } else {
            for (int i = 0; i < giftList.size(); i++) {
                String localVerstion = PlatfromContants.gift_loacl_map.get(giftList.get(i).getId());
                if(StringUtil.isEmpty(localVerstion)){
                    GiftUpdateUtil.getInstance().updateSinglegiftzip(context, giftList.get(i));
                }
                else if (!localVerstion.equals(giftList.get(i).getServiceVersionCode())) {
                    GiftUpdateUtil.getInstance().updateSinglegiftzip(context, giftList.get(i));
                }
            }
        }
        initDate(giftList == null ? new ArrayList<GiftListModel>() : giftList, data);
    }

    public interface GiftDateCallBack {
        void requestSuccess();
    }
}
