/*
 * Stores the view passed in at construction as mView for subclasses.
 */
package com.talvirio.center.sdk.common;

public class BasePresenter<T extends BaseView>{

    protected T mView;

    public BasePresenter(T contextView) {
        this.mView = contextView;
    }

}
