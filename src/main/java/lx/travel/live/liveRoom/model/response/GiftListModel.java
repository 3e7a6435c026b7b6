/*
 * Holds one gift entry: ids, name, price, type, animation and zip resource names, version strings,
 * display index, page and a selection flag. Almost every value is a String, so callers parse
 * numbers such as price themselves, and resid is the only int. Several fields are public and can
 * be written directly without their setters, and toString dumps most fields for logging.
 */
package lx.travel.live.liveRoom.model.response;

import lx.travel.live.model.basemodel.BaseListModel;

public class GiftListModel extends BaseListModel {
    /**
     * Defaults to the string "0", while every other String field in the class starts as null.
     */
    String mIndex="0";

    public String getGiftSourceType() {
        return giftSourceType;
    }

    public void setGiftSourceType(String giftSourceType) {
        this.giftSourceType = giftSourceType;
    }

    /**
     * Fields here are declared below the accessors that use them, so search by name before adding
     * a field, to avoid creating a near-duplicate.
     */
    private String giftSourceType;

    public String getmIndex() {
        return mIndex;
    }

    public void setmIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    String jsonName;

    /**
     * Reads isUnuseful, which is a separate field from isUnuserful further down. Each has its own
     * getter and setter, and toString prints both.
     */
    public String getIsUnuseful() {
        return isUnuseful;
    }

    public void setIsUnuseful(String isUnuseful) {
        this.isUnuseful = isUnuseful;
    }

    private String isUnuseful;

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    /**
     * Because this is an int, it reads 0 when never set, whereas the String fields read null.
     */
    private int resid;

    /**
     * kbLottieAnimationName and lottieAnimationName are distinct fields, and setting one leaves
     * the other unchanged.
     */
    public String getKbLottieAnimationName() {
        return kbLottieAnimationName;
    }

    public void setKbLottieAnimationName(String kbLottieAnimationName) {
        this.kbLottieAnimationName = kbLottieAnimationName;
    }

    private String kbLottieAnimationName;

    public String getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(String giftVersion) {
        this.giftVersion = giftVersion;
    }

    private String giftVersion;

    public String getGiftime() {
        return giftime;
    }

    public void setGiftime(String giftime) {
        this.giftime = giftime;
    }

    private String giftime;

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    private String nums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    /**
     * Price is stored as text, so numeric use needs parsing by the caller, and a null or
     * non-numeric value cannot be parsed.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getLottieAnimationName() {
        return lottieAnimationName;
    }

    public void setLottieAnimationName(String lottieAnimationName) {
        this.lottieAnimationName = lottieAnimationName;
    }

    /**
     * This field is public, like isUnuserful, showIndex, zipUrl and serviceVersionCode below, so
     * direct writes bypass the setter.
     */
    public String lottieAnimationName;

    public String getIsUnuserful() {
        return isUnuserful;
    }

    public void setIsUnuserful(String isUnuserful) {
        this.isUnuserful = isUnuserful;
    }

    public String isUnuserful;

    public String getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(String showIndex) {
        this.showIndex = showIndex;
    }

    public String showIndex;
    public String zipUrl;


    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String serviceVersionCode;

    public String getServiceVersionCode() {
        return serviceVersionCode;
    }

    public void setServiceVersionCode(String serviceVersionCode) {
        this.serviceVersionCode = serviceVersionCode;
    }

    private boolean select;
    /**
     * isSelect starts as false. isSelect() and setSelect(boolean) read and write this field, not
     * select.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Builds a one-line dump with String values wrapped in single quotes. A null field prints as
     * the text null, so an unset id shows as id='null' and the default index shows as mIndex='0'.
     * giftSourceType does not appear in the output.
     */
    @Override
    public String toString() {
        return "GiftListModel{" +
                "mIndex='" + mIndex + '\'' +
                ", jsonName='" + jsonName + '\'' +
                ", isUnuseful='" + isUnuseful + '\'' +
                ", resid=" + resid +
                ", kbLottieAnimationName='" + kbLottieAnimationName + '\'' +
                ", giftVersion='" + giftVersion + '\'' +
                ", giftime='" + giftime + '\'' +
                ", nums='" + nums + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", lottieAnimationName='" + lottieAnimationName + '\'' +
                ", isUnuserful='" + isUnuserful + '\'' +
                ", showIndex='" + showIndex + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", serviceVersionCode='" + serviceVersionCode + '\'' +
                ", isSelect=" + isSelect +
                ", select=" + select +
                ", page='" + page + '\'' +
                '}';
    }
}
