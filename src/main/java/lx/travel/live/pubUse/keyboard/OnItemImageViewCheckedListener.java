/*
 * Callback from the emoji grid adapters carrying the tapped drawable's resource entry name.
 */
package lx.travel.live.pubUse.keyboard;

public interface OnItemImageViewCheckedListener {
	public void OnItemImageViewChecked(String obj);
}
