package com.quanera.twe.event;

/**
 * The old VIP centre's name for the event on RxBus tag "refresh"; it is a {@link RefreshEvent},
 * so subscribers of either receive it.
 */
public class BusEvent extends RefreshEvent {

    public BusEvent(String type) {
        super(type);
    }
}
