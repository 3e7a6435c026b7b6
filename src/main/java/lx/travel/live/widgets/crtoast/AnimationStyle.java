package lx.travel.live.widgets.crtoast;

/**
 * How a CRToast enters and leaves.
 */
public enum AnimationStyle {
    /** Slides down from the top edge and back up. */
    TopToTop
}
