package app.result

/**
 * The reward a rewarded ad grants once it has been watched.
 */
class AdResult(val type: String, val amount: Int)
