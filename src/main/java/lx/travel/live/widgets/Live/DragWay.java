/*
 * Classification DragVerticalLayout gives each touch gesture: undecided or vertical.
 */
package lx.travel.live.widgets.Live;

public enum DragWay {
    Nothing, Vertical,
}
