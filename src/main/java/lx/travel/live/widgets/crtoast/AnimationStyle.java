package lx.travel.live.widgets.crtoast;

public enum AnimationStyle  {
}
