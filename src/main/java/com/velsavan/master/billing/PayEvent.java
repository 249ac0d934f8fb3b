package com.velsavan.master.billing;

/**
 * Posted on the default EventBus when a subscription purchase has gone through.
 */
public final class PayEvent {
}
