package notify

/** What VpnStatusService's notification is made with; set once at start. */
object NotifyInit {
    /** No notification is shown while this is null. */
    @Volatile
    var notificationFactory: NotificationFactory? = null

    /** The screen the notification opens; none while null. */
    @Volatile
    var launcherClass: Class<*>? = null
}
