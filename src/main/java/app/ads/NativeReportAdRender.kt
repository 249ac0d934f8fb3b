package app.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.koin.core.component.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import com.velsavan.master.R
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView
import com.tradplus.ads.base.common.TPImageLoader
import com.tradplus.ads.open.nativead.TPNativeAdRender

class NativeReportAdRender : TPNativeAdRender(), KoinComponent {
    @OptIn(KoinInternalApi::class)
    override fun createAdLayoutView(): ViewGroup {
        // Resolve the context from the owner's own scope, else from the root scope
        val owner: Any = this
        val scope = if (owner is KoinScopeComponent) owner.scope else getKoin().scopeRegistry.rootScope
        val context = scope.get(Context::class, null, null) as Context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.nav_tp_report, null)
        return view as ViewGroup
    }

    override fun renderAdView(tpNativeAdView: TPNativeAdView): ViewGroup {
        val template = createAdLayoutView()
        val mediaImage = template.findViewById<ImageView>(R.id.ad_media)
        val mediaContainer = template.findViewById<RelativeLayout>(R.id.ad_media_container)
        if (tpNativeAdView.mediaView != null) {
            mediaContainer?.removeAllViews()
            mediaContainer?.addView(tpNativeAdView.mediaView)
        } else if (tpNativeAdView.mainImage != null) {
            mediaImage?.setImageDrawable(tpNativeAdView.mainImage)
        } else if (tpNativeAdView.mainImageUrl != null) {
            TPImageLoader.getInstance()
                .loadImage(mediaImage, tpNativeAdView.mainImageUrl)
        }

        val adAppIcon = template.findViewById<ImageView>(R.id.ad_app_icon)
        if (adAppIcon != null) {
            if (tpNativeAdView.iconImage != null) {
                adAppIcon.setImageDrawable(tpNativeAdView.iconImage)
            } else if (tpNativeAdView.iconImageUrl != null) {
                TPImageLoader.getInstance().loadImage(adAppIcon, tpNativeAdView.iconImageUrl)
            }
        }

        val headlineTV = template.findViewById<TextView>(R.id.ad_headline)
        if (headlineTV != null && tpNativeAdView.title != null) {
            headlineTV.text = tpNativeAdView.title
        }

        val bodyTV = template.findViewById<TextView>(R.id.ad_body)
        if (bodyTV != null && tpNativeAdView.subTitle != null) {
            bodyTV.text = tpNativeAdView.subTitle
        }

        val callToActionV =
            template.findViewById<TextView>(R.id.ad_call_to_action)
        if (callToActionV != null && tpNativeAdView.callToAction != null) {
            callToActionV.text = tpNativeAdView.callToAction
        }
        setImageView(mediaImage, true)
        setIconView(adAppIcon, true)
        setTitleView(headlineTV, true)
        setSubTitleView(bodyTV, true)
        setCallToActionView(callToActionV, true)
        return template
    }
}
