/*
 * Request model with a single integer type field.
 */
package lx.travel.live.ui.main.requestwrap;

public class DiscoverListRequestModel {
    public int type;
}
