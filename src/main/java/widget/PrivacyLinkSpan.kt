package widget

import android.text.style.ClickableSpan
import android.view.View
import app.applinks.AppLinks

/**
 * The policy link at the end of the privacy text: opens the privacy policy page.
 */
class PrivacyLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        AppLinks.openPrivacyPolicy(AppLinks.instance, null, 1)
    }
}
