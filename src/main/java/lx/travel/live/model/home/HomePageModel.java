/*
 * Carries a single public int field, page, with no bounds check.
 */
package lx.travel.live.model.home;

public class HomePageModel {

    public int page;

}
