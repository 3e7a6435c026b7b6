/*
 * Request with an int showid, a long timelong and a url string.
 */
package lx.travel.live.model.request;

public class RecordShareReuqetModel {
    public int showid;
    public long timelong;
    public String url;
}
