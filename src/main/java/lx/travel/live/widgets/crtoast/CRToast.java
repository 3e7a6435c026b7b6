package lx.travel.live.widgets.crtoast;

public class CRToast  {
}
