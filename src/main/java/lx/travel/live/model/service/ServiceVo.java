/*
 * Read-only service item made of seven string fields, including price, present, money and star,
 * each exposed only through a getter. With no setters, values change only through direct writes to
 * the private fields. Any field missing from the source reads as null.
 */
package lx.travel.live.model.service;

public class ServiceVo {

    private String id;
    private String name;
    private String nums;
    private String price;
    private String present;
    private String money;
    private String star;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNums() {
        return nums;
    }

    public String getPrice() {
        return price;
    }

    public String getPresent() {
        return present;
    }

    public String getMoney() {
        return money;
    }

    public String getStar() {
        return star;
    }

}
