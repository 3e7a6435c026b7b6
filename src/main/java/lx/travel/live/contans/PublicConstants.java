package lx.travel.live.contans;

/**
 * Constants shared by the dialogs that implement it.
 */
public interface PublicConstants {
}
