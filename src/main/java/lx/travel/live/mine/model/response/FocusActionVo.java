/*
 * Read-only value holding one contact string; there is no setter.
 */
package lx.travel.live.mine.model.response;

public class FocusActionVo {
	private String contact;

	public String getContact() {
		return contact;
	}
}
