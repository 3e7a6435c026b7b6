/*
 * Lets a user publish a titled trailer for a future time picked on four wheels (month, day, hour,
 * minute) and posts it to the server. onCreate must run initView, then initCustomTime, then
 * initTime: the second seeds the custom* and current* fields from the clock, and the third reads
 * custom* to fill and position the wheels. After that, wheel listeners keep current* in step with
 * what is shown. The confirm click checks those fields and passes them to publishTrailer as one
 * "yyyy-MM-dd HH:mm:00" string.
 */
package lx.travel.live.ui.Trailer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.widgets.timeSelect.AbstractWheelPicker;
import lx.travel.live.widgets.timeSelect.DayWheelPickerView;
import lx.travel.live.widgets.timeSelect.HourWheelPickerView;
import lx.travel.live.widgets.timeSelect.MinuteWheelPickerView;
import lx.travel.live.widgets.timeSelect.MonthWheelPickerView;

/**
 * 发预告页面
 */
public class PublishTrailerActivity extends TopBarBaseActivity {

    private EditText etTitle;

    private MonthWheelPickerView viewMonth;
    private DayWheelPickerView viewDay;
    private HourWheelPickerView viewHour;
    private MinuteWheelPickerView viewMinute;

    /**
     * Parallel lists indexed by month-wheel position: months holds labels such as "03月", and years
     * holds the year that goes with each label, so a wrap into January carries the next year.
     */
    private List<String> months = new ArrayList<>();
    private List<String> years = new ArrayList<>();

    /**
     * The values that are submitted; first set from the clock, then changed by the wheel
     * listeners.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;
    private String currentHour;
    private String currentMinute;

    /**
     * The clock reading taken at startup; initTime uses it only to fill the wheels and choose
     * their first positions.
     */
    private String customYear;
    private String customMonth;
    private String customDay;
    private String customHour;
    private String customMinute;
    private TextView tvConfim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initCustomTime();
        initTime();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_publish_trailer;
    }

    @Override
    protected String getViewTitle() {
        return "发预告";
    }

    private void initView() {
        etTitle=(EditText) findViewById(R.id.et_title);
        viewMonth=(MonthWheelPickerView)findViewById(R.id.view_month);
        viewDay=(DayWheelPickerView)findViewById(R.id.view_day);
        viewHour=(HourWheelPickerView)findViewById(R.id.view_hour);
        viewMinute=(MinuteWheelPickerView)findViewById(R.id.view_minute);

        tvConfim = (TextView) findViewById(R.id.tv_confim);
        tvConfim.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                //发预告
                String title=VdsAgent.trackEditTextSilent(etTitle).toString().trim();
                if(StringUtil.isEmpty(title)){
                    ToastTools.showToast(mActivity,"请填写预告标题");
                    return;
                }
                if(StringUtil.isEmpty(currentYear)||StringUtil.isEmpty(currentMonth)||StringUtil.isEmpty(currentDay)
                        ||StringUtil.isEmpty(currentHour)||StringUtil.isEmpty(currentMinute)){
                    ToastTools.showToast(mActivity,"请选择时间");
                    return;
                }
                //判断所选时间:必须大于当前时间
                long m=DateUtil.compareSecond(DateUtil.getNowTimeYMDHM(),currentYear+"-"+currentMonth+"-"+currentDay+" "+currentHour+":"+currentMinute,"yyyy-MM-dd HH:mm");
                if(m>-60){
                    ToastTools.showToast(mActivity,"所选时间必须大于当前时间");
                    return;
                }
                // Only a userInfo whose getIdcard() is "1" may publish; a null userInfo is
                // refused.
                if(userInfo==null||!"1".equals(userInfo.getIdcard())){
                    ToastTools.showToast(mActivity,"本功能仅对认证艺人开放");
                    return;
                }
                //发预告
                publishTrailer(title,currentYear+"-"+currentMonth+"-"+currentDay+" "+currentHour+":"+currentMinute+":00");
            }
        });
    }

    /**
     * Sends title and date as request type "F00.46"; on success it toasts, returns RESULT_OK to
     * the caller and closes the screen. Only the success callback is overridden here.
     */
    private void publishTrailer(String title, String date) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("date", date);
        new RequestWrap(mActivity, "F00.46", map).postCommonRequest(new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                ToastTools.showToast(mActivity, "发布成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Splits today's "yyyy-MM-dd" on "-" into year, month and day, and "HH:mm" on ":" into hour
     * and minute; each part is stored only if the split produced it, so a short result leaves
     * later fields null.
     */
    private void initCustomTime() {
        Date date = new Date(System.currentTimeMillis());
        String ymdStr = DateUtil.getDateAndTimeFormat(date.getTime(), "yyyy-MM-dd");
        String hmStr = DateUtil.getDateAndTimeFormat(date.getTime(), "HH:mm");

        List<String> ymdAr = new ArrayList<>();
        if (StringUtil.stringToList(ymdStr, "-") != null && StringUtil.stringToList(ymdStr, "-").size() > 0) {
            ymdAr.clear();
            ymdAr.addAll(StringUtil.stringToList(ymdStr, "-"));
        }
        if (ymdAr.size() > 0) {

            customYear = ymdAr.get(0);
            currentYear = ymdAr.get(0);
        }
        if (ymdAr.size() > 1) {
            customMonth = ymdAr.get(1);
            currentMonth = ymdAr.get(1);
        }
        if (ymdAr.size() > 2) {
            customDay = ymdAr.get(2);
            currentDay = ymdAr.get(2);
        }

        List<String> hmAr = new ArrayList<>();
        if (StringUtil.stringToList(hmStr, ":") != null && StringUtil.stringToList(hmStr, ";").size() > 0) {
            hmAr.clear();
            hmAr.addAll(StringUtil.stringToList(hmStr, ":"));
        }
        if (hmAr.size() > 0) {
            customHour = hmAr.get(0);
            currentHour = hmAr.get(0);
        }
        if (hmAr.size() > 1) {
            customMinute = hmAr.get(1);
            currentMinute = hmAr.get(1);
        }
    }

    /**
     * All four wheels get the same item spacing so their rows line up.
     */
    private void initTime() {
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        viewMonth.setItemSpace(space);
        viewDay.setItemSpace(space);
        viewHour.setItemSpace(space);
        viewMinute.setItemSpace(space);

        //月数据
        int currentMonth=StringUtil.string2int(customMonth);
        months.clear();
        years.clear();
        // Builds three months starting at the current one and wraps past 12; for example month 11
        // in year Y gives "11月","12月","01月" with years Y, Y, Y+1.
        for (int i = currentMonth; i < currentMonth + 3; i++) {
            int month;
            if (i <= 12) {
                years.add(customYear);
                month = i;
            } else {
                month = i - 12;
                years.add(StringUtil.string2int(customYear) + 1 + "");
            }
            if (month < 10) {
                months.add("0" + month + "月");
            } else {
                months.add(month + "月");
            }
        }
        viewMonth.setData(months);

        //小时
        List<String> hours = new ArrayList<>();
        // Hour and minute labels are zero-padded ("00".."23", "00".."59"), so list index equals
        // the value and the raw label can be stored as currentHour or currentMinute.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
        viewHour.setData(hours);

        //分钟
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        viewMinute.setData(minutes);

        // The first month item is always the current month, so index 0 matches; the day index is
        // the day minus one (day "07" gives index 6), and hour and minute indexes equal their
        // values.
        viewMonth.setItemIndex(0);
        updateDayView(calDays(StringUtil.string2int(customYear), StringUtil.string2int(customMonth)));
        viewDay.setItemIndex(StringUtil.string2int(customDay)-1);
        viewHour.setItemIndex(StringUtil.string2int(customHour));
        viewMinute.setItemIndex(StringUtil.string2int(customMinute));

        viewMonth.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                // Picking a month sets the year and month together from the parallel lists, then
                // rebuilds the day list for that month's length, for example 29 items for February
                // of a leap year.
                currentYear = years.get(index);
                PublishTrailerActivity.this.currentMonth=months.get(index).replace("月","");
                updateDayView(calDays(StringUtil.string2int(years.get(index)), StringUtil.string2int(months.get(index).replace("月",""))));
            }

            @Override
            public void onWheelScrolling(float scrollOffsetY, float density) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        viewDay.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                // Day labels end in "日", which is stripped so currentDay keeps the zero-padded
                // digits, such as "05".
                currentDay=(data).replace("日","");
            }

            @Override
            public void onWheelScrolling(float scrollOffsetY, float density) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        viewHour.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                currentHour=data;
            }

            @Override
            public void onWheelScrolling(float scrollOffsetY, float density) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        viewMinute.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                currentMinute=data;
            }

            @Override
            public void onWheelScrolling(float scrollOffsetY, float density) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fills the day wheel with "01日" up to maxDay; the null check covers a call made before
     * initView has found the wheel.
     */
    private void updateDayView(int maxDay) {
        List<String> days = new ArrayList<>();

        for (int i = 1; i <= maxDay; i++) {
            if (i < 10) {
                days.add("0" + i + "日");
            } else {
                days.add(i + "日");
            }
        }
        if(viewDay!=null){
            viewDay.setData(days);
        }
    }

    /**
     * Returns 31, 30, or 28/29 for February, where a year counts as leap when divisible by 4 and
     * not by 100; a month outside 1 to 12 leaves the starting value of 30.
     */
    public int calDays(int year, int month) {
        boolean leap=(year%4==0&&year%100!=0);
        int day = 30;
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    day = leap ? 29 : 28;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                default:
                    break;
            }
        }
        return day;
    }

}
