package com.talvirio.center.sdk.common;

/** Marker for the views a BasePresenter drives. */
public interface BaseView {
}
