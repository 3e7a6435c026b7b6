package lx.travel.live.view.easybarrage;

/**
 * One barrage (flying comment): its text and colour.
 */
public class Barrage {
    public String content;
    public int color;
}
