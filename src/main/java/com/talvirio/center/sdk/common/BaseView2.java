package com.talvirio.center.sdk.common;

/** A view that is handed its presenter. */
public interface BaseView2<T> extends BaseView {
    /**
     * The interface is generic, so each view is given its own presenter type without a cast.
     */
    void setPresenter(T presenter);
}
