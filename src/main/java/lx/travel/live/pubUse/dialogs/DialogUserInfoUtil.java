/*
 * Shows bottom-anchored picker dialogs for a user profile and reports the confirmed choice through
 * SelectLinsten: a birthday wheel set, a sex wheel, a province-and-city pair, and a phone
 * area-code wheel. showDialog builds a fresh AlertDialog, shows it, stretches it to full width
 * over a dimmed backdrop, then hands off to one set*Dialog method. That method inflates the
 * layout, fills the wheels and wires the buttons. Starting wheel positions come from
 * setWeelSelctIndex and, for birthdays, from setSeletString or a "year-month-day" string, so those
 * must be set before showDialog. Wheel listeners write shared fields that the confirm button
 * reads, and cancel, confirm or a tap on the root view ends in dialogDismiss.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.model.ProvinceCity.ProvinceCityInstance;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.timeSelect.AbstractWheelPicker;
import lx.travel.live.widgets.timeSelect.DayWheelPickerView;
import lx.travel.live.widgets.timeSelect.MonthWheelPickerView;
import lx.travel.live.widgets.timeSelect.YearWheelPickerView;

public class DialogUserInfoUtil {
    /**
     * The type keys compared in showDialog; any other non-empty key still shows and lays out an
     * empty dialog with no content view set.
     */
    public static final String TYPE_BIRTHDAY = "birthday";
    public static final String TYPE_SEX = "sex";
    public static final String TYPE_PROVINCE_CITY = "province_city";
    public static final String TYPE_MOBILE_AREA = "mobile_area";

    /**
     * Replaced on each showDialog and set back to null by dialogDismiss, so isShowing reports
     * false after a dismiss.
     */
    private AlertDialog dialog;
    private Activity mActivity;
    SelectLinsten mSelectLinsten;
    private String mType;
    /**
     * Holds the last chosen value of either the sex wheel or the area-code wheel, since both
     * dialogs write here and send it on confirm.
     */
    private String sex;
    private String proviceName;
    private String cityName;
    private String proviceId;
    private String cityId;
    /**
     * Wheel index of the chosen province, also reused by the sex and area-code wheels for their
     * own selection.
     */
    private int selectProviceIndex;
    private int selectCityIndex;
    /**
     * Starting positions in wheel-index space: leftIndex drives the province, sex and area-code
     * wheels, rightIndex only the city wheel.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;

    /**
     * Birthday parts in wheel order: year at 0, month at 1, day at 2. Filled by setSeletString or
     * by the wheel listeners, and joined on confirm.
     */
    private List<String> arrBirthday = new ArrayList<>();
    public DialogUserInfoUtil(Activity mActivity, SelectLinsten selectLinsten) {
        this.mActivity = mActivity;
        this.mSelectLinsten = selectLinsten;
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // The attributes are edited after show(), since the window is only laid out once shown;
        // width is set to the full screen width.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度为屏幕宽度
        p.flags = 0x00000002;  //设置FLAG_DIM_BEHIND
        p.dimAmount = 0.4f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    public void showDialog(String type , String mType){
        if (StringUtil.isEmpty(type) || null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // A new dialog is built on every call, so field state from an earlier dialog (indices,
        // names, arrBirthday) carries over while the view does not.
        dialog = generateLoginDialog();
        // dialog is always a freshly created AlertDialog here, so the else branch runs and the
        // dialog is shown through VdsAgent.
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // Layout and content are applied after the dialog is shown; each set*Dialog sets the
        // window content view, replacing the AlertDialog's own layout.
        setDialoglayout();
        if (TYPE_PROVINCE_CITY.equals(type)){
            setProvinceCityDialog(mType);
        } else if (TYPE_BIRTHDAY.equals(type)){
            setBirthdayDialog(mType);
        } else if (TYPE_SEX.equals(type)) {
            setSexDialog();
        } else if (TYPE_MOBILE_AREA.equals(type)){
            setMobileArea(mType);
        }
    }
    /**
     * Sets the wheel indices used as starting positions by the next showDialog; the province-city
     * dialog sends these same indices back through IndexSelectSure.
     */
    public void setWeelSelctIndex(int left ,int right){
        this.leftIndex = left;
        this.rightIndex = right;
    }

    private void setProvinceCityDialog(String mType){
        View view = View.inflate(mActivity, R.layout.item_user_info_province, null);
        final YearWheelPickerView provice = (YearWheelPickerView) view.findViewById(R.id.provice);
        final MonthWheelPickerView city = (MonthWheelPickerView) view.findViewById(R.id.city);
        // The source array is wrapped in a fixed-size list, so it is copied into cityList before
        // remove(0). Removing from the Arrays.asList view would throw
        // UnsupportedOperationException.
        List<String> proviceList = Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getProvinceName());
        List<String> cityList = new ArrayList<>();
        if (cityList.size() > 0) {
            cityList.clear();
        }
        cityList.addAll(proviceList);
        // Drops the first province entry, so wheel index i maps to province data index i+1; for
        // example, wheel index 0 shows entry 1. The listener and the confirm button add 1 for this
        // reason.
        cityList.remove(0);
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        provice.setData(cityList);
        provice.setItemCount(5); //设置可见item个数
        city.setItemCount(5);
        provice.setItemSpace(space);  //元素条目的间距
        city.setItemSpace(space);
        provice.setItemIndex(leftIndex);
        city.setItemIndex(rightIndex);
        // This one list object is handed to the city wheel and refilled in place each time a
        // province is picked.
        final List<String> specialCityList = new ArrayList<>();
        provice.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                city.notifidataChanged();
            }

            @Override
            public void onWheelSelected(int index, String data) {
                selectProviceIndex = index;
                proviceName = "";
                cityName = "";
                proviceName = data;
                // index+1 undoes the offset from cityList.remove(0), so the cities belong to the
                // province that is shown.
                List<String> CityList = Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getCityListByIndex(index+1));
                if (specialCityList != null && specialCityList.size() > 0){
                    specialCityList.clear();
                }
                specialCityList.addAll(CityList);
                // Defaults to the first city, and turns the wheel to it, so confirming without
                // touching the city wheel sends the city shown, of the chosen province.
                cityName = specialCityList.get(0);
                selectCityIndex = 0;
                city.setItemIndex(0);
                city.setData(specialCityList);
            }
        });

        city.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                selectCityIndex = index;
                cityName = "";
                cityName = data;
            }
        });

        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports the display text first, then looks up ids. The province id is looked up
                // with the same +1 offset, and the city id by that province id and the city wheel
                // index, before the raw wheel indices are reported.
                mSelectLinsten.selectFinish(proviceName + " " + cityName);
                proviceId = ProvinceCityInstance.getInstance(mActivity).getProvinceDate().get(selectProviceIndex + 1).getId();
                cityId = ProvinceCityInstance.getInstance(mActivity).getCityInfoByID(StringUtil.string2int(proviceId),selectCityIndex).getId();
                mSelectLinsten.ProvinceCitySelectSure(String.valueOf(proviceId),String.valueOf(cityId));
                mSelectLinsten.IndexSelectSure(String.valueOf(selectProviceIndex),String.valueOf(selectCityIndex));
                dialogDismiss();
			}
		});
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        // A tap on the root view that no child consumes dismisses the dialog without reporting
        // anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * The mobileArea argument is not read; the wheel starts at leftIndex, and the confirmed text
     * is the whole list entry (code plus region name) followed by a space.
     */
    private void setMobileArea(String mobileArea){
        View view = View.inflate(mActivity, R.layout.item_user_info_mobile, null);
        final YearWheelPickerView mobileWheel = (YearWheelPickerView) view.findViewById(R.id.mobile);
        List<String> mobileList = new ArrayList<>();
        mobileList.add("+86     中国大陆");
        mobileList.add("+852    中国香港");
        mobileList.add("+853    中国澳门");
        mobileList.add("+886    中国台湾");
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        mobileWheel.setData(mobileList);
        mobileWheel.setItemCount(5); //设置可见item个数
        mobileWheel.setItemSpace(space);  //元素条目的间距
        mobileWheel.setItemIndex(leftIndex);
        final List<String> specialCityList = new ArrayList<>();
        mobileWheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }
            @Override
            public void onWheelSelected(int index, String data) {
                // Reuses the province index and sex fields, so a value picked here overwrites any
                // earlier sex choice.
                selectProviceIndex = index;
                sex = data;
            }
        });

        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 mSelectLinsten.selectFinish(sex + " ");
                 dialogDismiss();
			}
		});
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * Two-entry wheel starting at leftIndex; confirm sends the last selected entry followed by a
     * space through selectFinish.
     */
    private void setSexDialog(){
        View view = View.inflate(mActivity, R.layout.item_user_info_sex, null);
        final YearWheelPickerView sex_wheel = (YearWheelPickerView) view.findViewById(R.id.sex);
        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        sex_wheel.setData(sexList);
        sex_wheel.setItemCount(5); //设置可见item个数
        sex_wheel.setItemSpace(space);  //元素条目的间距
        sex_wheel.setItemIndex(leftIndex);
        final List<String> specialCityList = new ArrayList<>();
        sex_wheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }
            @Override
            public void onWheelSelected(int index, String data) {
                selectProviceIndex = index;
                sex = data;
            }
        });

        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 mSelectLinsten.selectFinish(sex + " ");
                 dialogDismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialogDismiss();
			}
		});
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * string is an optional "year-month-day" record. A preset in arrBirthday overrides it field by
     * field, and the year, month and day wheels are then kept so no date later than today's month
     * and day in the latest allowed year can be confirmed.
     */
    private void setBirthdayDialog(String string){
        View view = View.inflate(mActivity, R.layout.item_user_info_birthday, null);
        final YearWheelPickerView year = (YearWheelPickerView) view.findViewById(R.id.year);
        final MonthWheelPickerView month = (MonthWheelPickerView) view.findViewById(R.id.month);
        final DayWheelPickerView day = (DayWheelPickerView) view.findViewById(R.id.day);

        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        year.setItemCount(5); //设置可见item个数
        month.setItemCount(5);
        day.setItemCount(5);
        year.setItemSpace(space);  //元素条目的间距
        month.setItemSpace(space);
        day.setItemSpace(space);
        // Allows birth years from 67 to 18 years before the current year, a span of 50 years, so
        // the latest year is the 18th birthday year.
        year.setYearRang(getYear() - 67 , getYear() - 18);
        if (null != arrBirthday && arrBirthday.size() > 0) {
            year.setCurrentItem(StringUtil.string2int(arrBirthday.get(0)));
        }
        String[] strings = recordStrSplit(string);
        int recordYear = 0;
        int recordMonth = 0;
        int recordDay = 0;
        // Only a three-part record is used; anything else leaves year, month and day at 0, which
        // selects the defaults below.
        if (strings != null && strings.length == 3){
            recordYear = StringUtil.string2int(strings[0]);
            recordMonth = StringUtil.string2int(strings[1]);
            recordDay = StringUtil.string2int(strings[2]);
        }
        // The record's year wins over the arrBirthday preset applied just above, and 1990 is the
        // fallback when no record year exists.
        year.setCurrentItem(recordYear == 0 ? 1990 : recordYear);
        month.setMonthRang(1,12);
        //default
        final int initMonth = recordMonth == 0 ? getMonth() : recordMonth;
        month.setCurrentItem(initMonth);
        CurrentMonth = initMonth;
        if (null != arrBirthday && arrBirthday.size() > 1) {
            month.setCurrentItem(StringUtil.string2int(arrBirthday.get(1)));
        }
        // With a recorded day, the day range is the real length of the recorded month (capped at
        // today if it is this month); otherwise the range is 1..30 and today's day is selected.
        if (recordDay > 0) {
            calDays(recordYear ,recordMonth);
            day.setDayRang(1,CurrentDay);
            day.setCurrentItem(recordDay);
        } else {
            day.setDayRang(1,30);
            day.setCurrentItem(getDay());
        }
        if (null != arrBirthday && arrBirthday.size() > 2) {
            day.setCurrentItem(StringUtil.string2int(arrBirthday.get(2)));
        }
        year.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                // The year item text carries a "年" suffix: removing it gives the number, and
                // replacing it with "-" gives the stored part, so an item like "1990年" is stored
                // as "1990-".
                CurrentYear = StringUtil.string2int(data.replace("年",""));
                if (arrBirthday.size() > 0) {
                    arrBirthday.set(0,data.replace("年","-"));
                } else {
                    arrBirthday.add(0,data.replace("年","-"));
                }
                // In the latest allowed year, months are limited to the current month and days to
                // today's day. In any other year, all 12 months are shown and days follow the
                // selected month's length.
                if (CurrentYear == (getYear() - 18)){
                    month.clearCache();
                    day.setDayRang(1, getDay());
                    month.setMonthRang(1, getMonth());
                } else {
                    month.clearCache();
                    month.setMonthRang(1, 12);
                    calDays(CurrentYear, CurrentMonth);
                    day.setDayRang(1, CurrentDay);
                }
            }
            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        day.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                if (arrBirthday.size() > 2) {
                    // The day is stored without separator, so it is the last piece of the joined
                    // date string.
                    arrBirthday.set(2, data.replace("日", ""));
                } else {
                    arrBirthday.add(2, data.replace("日", ""));
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        month.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                if (arrBirthday.size() > 1) {
                    // Stored with a trailing "-", so a month item like "5月" becomes "5-", and the
                    // joined parts read "1990-5-12".
                    arrBirthday.set(1, data.replace("月", "-"));
                } else {
                    arrBirthday.add(1, data.replace("月", "-"));
                }
                // Converts the zero-based wheel index to a calendar month, which relies on the
                // month range starting at 1.
                CurrentMonth = index + 1;
                if (CurrentYear == (getYear() - 18)){
                    // In the latest allowed year, the current month or a later one caps days at
                    // today's day, and an earlier month gets its full length.
                    if (CurrentMonth >= getMonth()){
                        day.setDayRang(1, getDay());
                    } else {
                        calDays(CurrentYear, CurrentMonth);
                        day.setDayRang(1, CurrentDay);
                    }
                } else {
                    calDays(CurrentYear, CurrentMonth);
                    day.setDayRang(1, CurrentDay);
                }
            }
            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 // Nothing happens on confirm until arrBirthday has at least one part, from either
                 // setSeletString or a wheel selection.
                 if (null != arrBirthday && arrBirthday.size() > 0) {
                     String ArrayToString = ArrayToString(arrBirthday);
                     if (!StringUtil.isEmpty(ArrayToString)) {
                         // Splitting the joined string on "-" gives [year, month, day] back; the
                         // date is then compared with today only when the year is the latest
                         // allowed one.
                         String[] split = ArrayToString.split("-");
                         if (split.length > 0) {
                             // A month after the current one, or the current month with a day
                             // after today, shows a toast and keeps the dialog open, so anyone
                             // confirmed here is at least 18.
                             if (Integer.parseInt(split[0]) == (getYear() - 18)) {
                                 if (Integer.parseInt(split[1]) > getMonth()) {
                                     ToastTools.showToast(mActivity,"请设置你的生日");
                                     return;
                                 }
                                 if (Integer.parseInt(split[1]) == getMonth() && Integer.parseInt(split[2]) > getDay()) {
                                     ToastTools.showToast(mActivity,"请设置你的生日");
                                     return;
                                 }
                                 mSelectLinsten.selectFinish(ArrayToString(arrBirthday));
                                 dialogDismiss();
                             } else {
                                 mSelectLinsten.selectFinish(ArrayToString(arrBirthday));
                                 dialogDismiss();
                             }
                         }
                     }
                 }
			}
		});
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * Replaces the birthday parts with a caller's list (year, month, day in that order), read when
     * the birthday dialog is next built.
     */
    public void setSeletString(List<String> stringList){
        if (null != arrBirthday && arrBirthday.size() > 0){
            arrBirthday.clear();
        }
        arrBirthday.addAll(stringList);
    }
    /**
     * Dismisses only a dialog that is showing; the reference is cleared so a later showDialog
     * starts fresh.
     */
    public void dialogDismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (null == dialog) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }
    private int getYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }
    public int getMonth(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to give 1..12.
        return calendar.get(Calendar.MONTH) + 1 ;
    }
    public int getDay(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Birthday wheel state shared by the listeners and calDays; CurrentDay is calDays' output, the
     * length of the given month.
     */
    private int CurrentYear;
    private int CurrentMonth;
    private int CurrentDay;
    /**
     * Sets CurrentDay to the number of days in month of year, with the Gregorian leap rule. For
     * example, month 2 of 2000 gives 29 (divisible by 400), and month 2 of 1900 gives 28
     * (divisible by 100, not 400). If year and month are today's, CurrentDay is capped at today's
     * day of month. A month outside 1..12 leaves CurrentDay unchanged.
     */
    public void calDays(int year, int month) {
        boolean leyear = false;  //是否为闰年
        for (int i = 1; i <= 12; i++) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                leyear = true;
            } else {
                leyear = false;
            }
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    CurrentDay = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    CurrentDay = 30;
                    break;
                case 2:
                    if(leyear){
                        CurrentDay = 29;
                    }else{
                        CurrentDay = 28;
                    }
                    break;
            }
        }
        if (year == getYear() && month == getMonth()){
            CurrentDay = getDay();
        }
    }

    /**
     * Concatenates the parts with no separator, because the year and month parts already end in
     * "-".
     */
    protected String ArrayToString(List<String> arrBirthday) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0 ; i< arrBirthday.size(); i++){
            stringBuffer.append(arrBirthday.get(i));
        }
        return stringBuffer.toString();
    }

    /**
     * Returns null for an empty record, which the birthday dialog treats as no record.
     */
    public String[] recordStrSplit(String str){
        if (!StringUtil.isEmpty(str)) {
            return str.split("-");
        }
        return null;
    }

    /**
     * Every dialog reports through selectFinish; only the province-city dialog also calls
     * ProvinceCitySelectSure with ids and IndexSelectSure with wheel indices, in that order,
     * before dismissing.
     */
    public interface SelectLinsten {
        void selectFinish(String val);
        void ProvinceCitySelectSure(String proviceId ,String cityId);
        void IndexSelectSure(String mProvicePosition ,String mCityPosition);
    }
}
