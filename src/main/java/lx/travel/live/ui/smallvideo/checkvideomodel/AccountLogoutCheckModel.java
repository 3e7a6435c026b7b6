/*
 * Holds four int fields, A through D, each defaulting to zero and exposed through a plain getter
 * and setter pair, with no other logic.
 */
package lx.travel.live.ui.smallvideo.checkvideomodel;

public class AccountLogoutCheckModel {

    private int A;

    private int B;

    private int C;

    private int D;

    public int getA() {
        return A;
    }

    public void setA(int a) {
        A = a;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        B = b;
    }

    public int getC() {
        return C;
    }

    public void setC(int c) {
        C = c;
    }

    public int getD() {
        return D;
    }

    public void setD(int d) {
        D = d;
    }
}
