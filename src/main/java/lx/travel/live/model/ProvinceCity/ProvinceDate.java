/*
 * Gson target for one province: its id, its name and its cities in details, read by
 * ProvinceCityInstance.
 */
package lx.travel.live.model.ProvinceCity;

import java.util.ArrayList;

public class ProvinceDate {
    private String id;
    private String name;
    private ArrayList<PCBaseDate> details;

    public ArrayList<PCBaseDate> getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
