package lx.travel.live.utils.activitytransitionmanager;

public class ActivityTransitionManager  {
}
