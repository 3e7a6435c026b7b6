/*
 * Holds no fields, so an instance signals only through its type.
 */
package lx.travel.live.event;

public class ShowViewEvent {
}
