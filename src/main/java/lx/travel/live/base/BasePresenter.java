/*
 * Holds a view of type T from attachView until detachView sets it back to null.
 */
package lx.travel.live.base;

public class BasePresenter<T> {

    public T mView;

    public void attachView(T view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

}
