/*
 * Top-level Gson target for the province_city asset, holding the province list.
 */
package lx.travel.live.model.ProvinceCity;

import java.util.ArrayList;

public class ProvinceDateAllList {
    private ArrayList<ProvinceDate> province;

    public ArrayList<ProvinceDate> getProvince() {
        return province;
    }
}
