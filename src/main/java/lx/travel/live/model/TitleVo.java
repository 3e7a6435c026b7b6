/*
 * Serializable title label with an optional show-point flag, false unless set.
 */
package lx.travel.live.model;

import java.io.Serializable;

public class TitleVo implements Serializable
{
    private static final long serialVersionUID = 8456765446602251201L;
    private String title;
    /**
     * Package-private, so classes in this package can read it directly; it defaults to false when
     * the one-argument constructor is used.
     */
    boolean showPoint = false;

    public TitleVo(String title)
    {
        this.title = title;
    }

    public TitleVo(String title, boolean showPoint)
    {
        this.title = title;
        this.showPoint = showPoint;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isShowPoint()
    {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint)
    {
        this.showPoint = showPoint;
    }
}
