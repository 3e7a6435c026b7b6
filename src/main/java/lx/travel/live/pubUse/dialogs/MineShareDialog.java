/*
 * Declares an empty class with no fields or methods.
 */
package lx.travel.live.pubUse.dialogs;

public class MineShareDialog {
}
