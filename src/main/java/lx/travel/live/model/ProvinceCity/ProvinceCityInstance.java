/*
 * Loads province and city data once from the province_city asset and serves lookups from it.
 * getInstance creates the shared instance on its first call and runs init. init reads the asset
 * through getFromAssets, strips every space (spaces inside names too), and parses the text with
 * Gson into a ProvinceDateAllList. It then copies each province's id and name into provinceDate
 * and provinceName, keeping the same order. City lookups index into the parsed tree by province
 * position and city position.
 */
package lx.travel.live.model.ProvinceCity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProvinceCityInstance {

    public static ProvinceCityInstance instance;
    ArrayList<PCBaseDate> provinceDate;
    ProvinceDateAllList dataAll;
    String[] provinceName;
    String line = "";
    String Result = "";

    /**
     * Only the first call's context is used; later calls return the cached instance whatever
     * context they pass.
     */
    public static ProvinceCityInstance getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceCityInstance();
            instance.init(context);
        }
        return instance;
    }

    private void init(Context context) {

        Gson gson = new Gson();
        Type type = new TypeToken<ProvinceDateAllList>() {
        }.getType();
        dataAll = gson.fromJson(
                getFromAssets(context, "province_city").replace(" ", "").trim(),
                type);
        provinceDate = new ArrayList<>();
        // If parsing yields null or no province list, provinceName stays null while provinceDate
        // is an empty list.
        if (dataAll != null && dataAll.getProvince() != null) {
            provinceName = new String[dataAll.getProvince().size()];
            for (int i = 0; i < dataAll.getProvince().size(); i++) {
                PCBaseDate date = new PCBaseDate();
                date.setId(dataAll.getProvince().get(i).getId());
                date.setName(dataAll.getProvince().get(i).getName());
                provinceDate.add(date);
                provinceName[i] = date.getName();
            }
        }
    }

    public String getFromAssets(Context context, String fileName) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            // Lines are joined with no separator, and Result is a field, so a second call on the
            // same instance appends to text already read.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned when opening or reading the asset throws.
        return null;
    }

    public String[] getProvinceName() {
        return provinceName;
    }

    public ArrayList<PCBaseDate> getProvinceDate() {
        return provinceDate;
    }

    /**
     * Both arguments are list positions, not id fields. Any failure, including an out-of-range
     * position or no parsed data, yields a PCBaseDate built from two empty strings. For example,
     * (0, 2) returns the third city of the first province.
     */
    public PCBaseDate getCityInfoByID(int provinceId, int cityId) {
        try {
            return dataAll.getProvince().get(provinceId).getDetails().get(cityId);
        } catch (Exception e) {
            return new PCBaseDate("", "");
        }
    }

    /**
     * Unlike getCityInfoByID, an index outside the province list throws here instead of falling
     * back.
     */
    public String[] getCityListByIndex(int index) {
        ArrayList<PCBaseDate> list = dataAll.getProvince().get(index).getDetails();
        String[] listStr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            listStr[i] = list.get(i).getName();
        }
        return listStr;
    }
}
