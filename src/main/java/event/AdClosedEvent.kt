package event

/**
 * Posted on the default EventBus when a full-screen ad is dismissed.
 */
class AdClosedEvent
