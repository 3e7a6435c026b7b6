/*
 * Receives either the coordinates of a location fix or its error code.
 */
package lx.travel.live.lib.gaode;

public interface GaoDeLocationCallback {
    void getLocationSucess(double latitude, double longitude);

    void getLocationFaild(int errorCode);
}
