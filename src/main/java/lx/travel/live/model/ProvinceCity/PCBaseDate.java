/*
 * Mutable id and name pair: the empty constructor with setters fills it field by field, and the
 * two-argument constructor builds it at once.
 */
package lx.travel.live.model.ProvinceCity;

/**
 * A province or city: its id and name.
 */
public class PCBaseDate {
    private String id;
    private String name;

    public PCBaseDate() {
    }

    public PCBaseDate(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
