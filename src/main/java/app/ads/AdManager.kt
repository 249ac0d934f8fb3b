/*
 * Loads, caches and shows ads for six string-keyed placements (start, connect, home, report, time
 * and server). Each placement has its own enabled flag, an ordered list of AdSource entries and a
 * current position in that list. loadAd takes the source at that position and hands it to a loader
 * chosen by placement and source type. A successful load stores an AdModel in the shared cache
 * under the placement, while a failure in the Google loaders calls advanceIndex to try the next
 * source. showAd reads that cache and may serve the paired placement's heavier ad instead; it
 * removes what it serves and, for several types, starts a fresh load from the first source.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.i1_2
import com.velsavan.master.R
import com.velsavan.master.net.model.AdSource
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.nativead.TPNative

import j6.am
import j6.av
import j6.bm
import j6.dp
import j6.ej
import j6.gx
import j6.hm
import j6.im
import j6.ix
import j6.kk
import j6.l00
import j6.rj
import j6.tm
import j6.uj
import j6.wi

import k5.q_2

import com.velsavan.master.billing.BillingManager
import app.report.TimeReporter
import event.AdClosedEvent
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object AdManager : KoinComponent {

	/**
	 * One entry per placement key. A later successful load for that key replaces the entry, and
	 * showAd removes it when serving, except for tp_nav entries.
	 */
	@JvmField
	var cache = mutableMapOf<String, AdModel>()

	/**
	 * These flags are checked in both loadAd and showAd. Turning one off stops new loads for that
	 * placement and makes showAd return null when that placement is requested, though its earlier
	 * cached ad can still be served through the paired placement.
	 */
	@JvmField
	var startEnabled = true
	@JvmField
	var connectEnabled = true
	@JvmField
	var homeEnabled = true
	@JvmField
	var reportEnabled = true
	@JvmField
	var timeEnabled = true
	@JvmField
	var serverEnabled = true

	/**
	 * Index into the matching source list. advanceIndex only raises it, up to size - 1, and loadAd
	 * with fromStartPos resets it to 0.
	 */
	@JvmField
	var startPos = 0
	@JvmField
	var connectPos = 0
	@JvmField
	var homePos = 0
	@JvmField
	var reportPos = 0
	@JvmField
	var timePos = 0
	@JvmField
	var serverPos = 0

	/**
	 * Ordered fallback sources per placement. For start, connect and report, loadAd dispatches on
	 * the source's type string and loads nothing for types it does not match.
	 */
	@JvmField
	var startAds = mutableListOf<AdSource>()
	@JvmField
	var connectAds = mutableListOf<AdSource>()
	@JvmField
	var homeAds = mutableListOf<AdSource>()
	@JvmField
	var reportAds = mutableListOf<AdSource>()
	@JvmField
	var timeAds = mutableListOf<AdSource>()
	@JvmField
	var serverAds = mutableListOf<AdSource>()

	/**
	 * ad is the object the loader produced and type is the tag the loader sets, which showAd uses
	 * to choose how to show it. weight comes from the AdSource and decides routing between paired
	 * placements; time is the load moment in milliseconds that isCached compares against.
	 */
	data class AdModel(
		val ad: Any?,
		val type: String?,
		val id: String,
		val weight: Int,
		val time: Long,
	)

	// Resolves a dependency from the root scope of the dependency container.
	private inline fun <reified T : Any> instance(): T = get()

	fun isCached(place: String): Boolean {
		// An entry counts as fresh for 60 * 60 * 1000 = 3,600,000 ms. An ad stored 59 minutes ago
		// still blocks loadAd, while one stored 61 minutes ago lets a new load overwrite it.
		return cache[place] != null && System.currentTimeMillis() - cache[place]!!.time < 60 * 60 * 1000
	}

	fun hasStartOrConnectAd(): Boolean {
		// Only checks that an entry exists, not its age, so an entry past the hour limit in
		// isCached still counts here.
		if ((cache["start"] != null || cache["connect"] != null) && !BillingManager.hasSubscription) return true
		return false
	}

	fun hasTimeOrServerAd(): Boolean {
		if ((cache["time"] != null || cache["server"] != null) && !BillingManager.hasSubscription) return true
		return false
	}

	/**
	 * The failure callbacks below call this to try the next source. At the last index it does
	 * nothing: with three sources and position 2, the check 2 < 2 fails and the chain stops until
	 * a fromStartPos load resets it. Unknown keys are ignored.
	 */
	fun advanceIndex(place: String) {
		when (place) {
			"start" -> {
				if (startPos < startAds.size - 1) {
					startPos++
					loadAd(place)
				}
			}

			"connect" -> {
				if (connectPos < connectAds.size - 1) {
					connectPos++
					loadAd(place)
				}
			}

			"home" -> {
				if (homePos < homeAds.size - 1) {
					homePos++
					loadAd(place)
				}
			}

			"report" -> {
				if (reportPos < reportAds.size - 1) {
					reportPos++
					loadAd(place)
				}
			}

			"time" -> {
				if (timePos < timeAds.size - 1) {
					timePos++
					loadAd(place)
				}
			}

			"server" -> {
				if (serverPos < serverAds.size - 1) {
					serverPos++
					loadAd(place)
				}
			}
		}
	}

	/**
	 * A placement is skipped when its list is empty, its entry is under an hour old or its flag is
	 * off. fromStartPos restarts from index 0; showAd passes it after consuming an ad, so each
	 * refill begins at the first source.
	 */
	fun loadAd(place: String, fromStartPos: Boolean = false) {
		if (BillingManager.hasSubscription) return
		when (place) {
			"start" -> {
				if (startAds.isNotEmpty() && !isCached(place) && startEnabled) {
					if (fromStartPos) {
						startPos = 0
					}
					// A type other than tp_int or int loads nothing here and does not advance the
					// index.
					when (startAds[startPos].type) {
						"tp_int" -> {
							loadTpInterstitialAd(place, startAds[startPos])
						}

						"int" -> {
							loadInterstitialAd(place, startAds[startPos])
						}
					}
				}
			}

			"connect" -> {
				if (connectAds.isNotEmpty() && !isCached(place) && connectEnabled) {
					if (fromStartPos) {
						connectPos = 0
					}
					when (connectAds[connectPos].type) {
						"tp_int" -> {
							loadTpInterstitialAd(place, connectAds[connectPos])
						}

						"int" -> {
							loadInterstitialAd(place, connectAds[connectPos])
						}
					}
				}
			}

			"home" -> {
				if (homeAds.isNotEmpty() && !isCached(place) && homeEnabled) {
					if (fromStartPos) {
						homePos = 0
					}
					// home always goes to the Google native loader, and time and server always go
					// to the rewarded loader, whatever the source's type.
					loadNativeAd(place, homeAds[homePos])
				}
			}

			"report" -> {
				if (reportAds.isNotEmpty() && !isCached(place) && reportEnabled) {
					if (fromStartPos) {
						reportPos = 0
					}
					when (reportAds[reportPos].type) {
						"tp_nav" -> {
							loadTpNavAd(place, reportAds[reportPos])
						}

						"nav" -> {
							loadNativeAd(place, reportAds[reportPos])
						}
					}
				}
			}

			"time" -> {
				if (timeAds.isNotEmpty() && !isCached(place) && timeEnabled) {
					if (fromStartPos) {
						timePos = 0
					}
					loadRewardedAd(place, timeAds[timePos])
				}
			}

			"server" -> {
				if (serverAds.isNotEmpty() && !isCached(place) && serverEnabled) {
					if (fromStartPos) {
						serverPos = 0
					}
					loadRewardedAd(place, serverAds[serverPos])
				}
			}
		}

	}

	/**
	 * The callback is bound to place. An error advances to the next source, and success caches the
	 * object as type reward.
	 */
	fun loadRewardedAd(place: String, adSource: AdSource) {
		val context = instance<Context>()
		val placeId = adSource.placeId
		val requestBuilder = am()
		requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
		val request = bm(requestBuilder)
		val callback = object : x5.b_2() {
			override fun a(error: k5.k_2) {
				advanceIndex(place)
				AppLogger.log(
					"loadRewardedIntAd failed --- " + "place=$place, id=${adSource.placeId}, code=${error.a}"
				)
			}

			override fun b(ad: Any?) {
				// showAd hands this object back to its caller unshown when it serves the reward
				// type.
				cache[place] = AdModel(
					ad = ad as x5.a_2?,
					type = "reward",
					id = adSource.placeId,
					weight = adSource.weight,
					time = System.currentTimeMillis()
				)
				AppLogger.log("loadRewardedIntAd successful --- " + "place=$place, id=${adSource.placeId}")

			}
		}
		com.google.android.gms.common.internal.b_2.h(context, "Context cannot be null.")
		com.google.android.gms.common.internal.b_2.h(placeId, "AdUnitId cannot be null.")
		val rewardedAd = i1_2(context, placeId)
		try {
			// A RemoteException here is only logged and does not call advanceIndex, so this
			// placement stays on the same source.
			rewardedAd.a?.T1(ej.a.a(rewardedAd.b, request), l00(callback, rewardedAd))
		} catch (e: RemoteException) {
			i.g_2.B("#007 Could not call remote method.", e)
		}
		AppLogger.log("start loadRewardedIntAd --- " + "place=$place, id=${adSource.placeId}")
	}

	/**
	 * The callbacks are bound to place. An error advances to the next source, and success caches
	 * the object as type int, which showAd shows itself.
	 */
	fun loadInterstitialAd(place: String, adSource: AdSource) {
		r5.a_2.a(
			instance<Context>(),
			adSource.placeId,
			k5.e_2(k5.e_2.a_2()),
			object : r5.b_2() {
				override fun a(error: k5.k_2) {
					advanceIndex(place)
					AppLogger.log(
						"loadIntAd failed --- " + "place=$place, id=${adSource.placeId}, code=${error.a}"
					)
				}

				override fun b(ad: Any?) {
					cache[place] = AdModel(
						ad = ad as r5.a_2?,
						type = "int",
						id = adSource.placeId,
						weight = adSource.weight,
						time = System.currentTimeMillis()
					)
					AppLogger.log("loadIntAd successful --- " + "place=$place, id=${adSource.placeId}")
				}
			})
		AppLogger.log("start loadIntAd --- " + "place=$place, id=${adSource.placeId}")
	}

	fun loadNativeAd(place: String, adSource: AdSource) {
		val context = instance<Context>()
		val placeId = adSource.placeId
		com.google.android.gms.common.internal.b_2.h(context, "context cannot be null")
		val loaderBuilder = rj(uj.f.b, context, placeId, av(), 0).d(context, false) as kk
		val videoOptionsBuilder = q_2.a_2()
		videoOptionsBuilder.a = true
		val videoOptions = q_2(videoOptionsBuilder)
		try {
			loaderBuilder.z0(dp(4, false, -1, false, 1, tm(videoOptions), false, 0))
		} catch (e: RemoteException) {
			i.g_2.z("Failed to specify native ad options", e)
		}
		try {
			// The success lambda caches the native object as type nav; showAd later builds a
			// NativeAdView from it.
			loaderBuilder.z3(ix { ad: v5.b_2? ->
				cache[place] = AdModel(
					ad = ad,
					type = "nav",
					id = adSource.placeId,
					weight = adSource.weight,
					time = System.currentTimeMillis()
				)
				AppLogger.log("loadNavAd successful --- " + "place=$place, id=${adSource.placeId}")
			})
		} catch (e: RemoteException) {
			i.g_2.z("Failed to add google native ad listener", e)
		}
		// An error advances to the next source; clicks are ignored.
		val adListener = object : k5.b_2() {
			override fun c(error: k5.k_2) {
				advanceIndex(place)
				AppLogger.log("loadNavAd failed --- " + "place=$place, id=${adSource.placeId}, code=${error.a}")
			}

			override fun onAdClicked() {
			}
		}
		try {
			loaderBuilder.S3(wi(adListener))
		} catch (e: RemoteException) {
			i.g_2.z("Failed to set AdListener.", e)
		}
		// When building throws RemoteException, a loader is still built from a fallback, so
		// adLoader is always assigned and the load call below still runs.
		val adLoader: k5.d_2 = try {
			k5.d_2(context, loaderBuilder.a(), ej.a)
		} catch (e: RemoteException) {
			i.g_2.w("Failed to build AdLoader.", e)
			k5.d_2(context, hm(im()), ej.a)
		}
		val requestBuilder = am()
		requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
		val request = bm(requestBuilder)
		try {
			adLoader.c.b0(adLoader.a.a(adLoader.b, request))
		} catch (e: RemoteException) {
			i.g_2.w("Failed to load ad.", e)
		}
		AppLogger.log("start loadNavAd --- " + "place=$place, id=${adSource.placeId}")
	}

	/**
	 * Each call creates its own TPInterstitial and caches that same object as type tp_int on
	 * success, then posts the place string on the default EventBus.
	 */
	fun loadTpInterstitialAd(place: String, adSource: AdSource) {
		val interstitial = TPInterstitial(instance<Context>(), adSource.placeId, true)
		interstitial.setAdListener(object : InterstitialAdListener {

			override fun onAdLoaded(tpAdInfo: TPAdInfo?) {
				AppLogger.log("loadTpIntAd Success," + "place=$place,id=${adSource.placeId}")
				cache[place] = AdModel(
					ad = interstitial,
					type = "tp_int",
					id = adSource.placeId,
					weight = adSource.weight,
					time = System.currentTimeMillis()
				)
				EventBus.getDefault().post(place)
			}

			// Unlike the Google loaders, a failure here only logs and does not call advanceIndex.
			override fun onAdFailed(error: TPAdError?) {
				AppLogger.log(
					"loadTpIntAd fail " + "id=${adSource.placeId}-place=$place- errorCode=${error?.errorCode} -errorMessage=${error?.errorMsg}"
				)
			}

			override fun onAdImpression(tpAdInfo: TPAdInfo?) {}
			override fun onAdClicked(tpAdInfo: TPAdInfo?) {}
			// This listener supplies the close event for tp_int ads, since showAd registers no
			// dismiss callback for them.
			override fun onAdClosed(tpAdInfo: TPAdInfo?) {
				AppLogger.log("onAdClosed")
				EventBus.getDefault().post(AdClosedEvent())
			}

		})
		interstitial.loadAd()
		AppLogger.log("start loadTpIntAd," + "place=$place,id=${adSource.placeId}")
	}

	/**
	 * Place, source and the TPNative object go to TpNativeAdListener; no cache write appears in
	 * this method.
	 */
	private fun loadTpNavAd(place: String, adSource: AdSource) {
		val nativeAd = TPNative(instance<Context>(), adSource.placeId)
		nativeAd.setAdListener(TpNativeAdListener(place, adSource, nativeAd))
		nativeAd.loadAd()
		AppLogger.log("start loadTpNavAd," + "place=$place,id=${adSource.placeId}")
	}

	/**
	 * Shows the server ad of the social, streaming and games lists; the close event that switches
	 * the server follows the rewarded ad, or comes at once when there is no ad to show.
	 */
	fun showServerAd(activity: Activity) {
		val ad = showAd("server", activity)
		// Routing in showAd may serve the time placement's ad here when it weighs more. A
		// TimeReporter result posts the close event only through its report callback, while null,
		// returned when nothing is cached, the flag is off or a subscription exists, posts it at
		// once.
		if (ad is TimeReporter) {
			ad.report(activity) { EventBus.getDefault().post(AdClosedEvent()) }
		} else {
			EventBus.getDefault().post(AdClosedEvent())
		}
	}

	/**
	 * Returns null for interstitials, which it shows itself. It returns the object for reward, a
	 * built view for nav, and the stored object for tp_nav, all of which the caller must display.
	 */
	fun showAd(place: String, activity: Activity): Any? {
		if (BillingManager.hasSubscription) return null
		if (((place == "start" && !startEnabled) || (place == "connect" && !connectEnabled)) || ((place == "home" && !homeEnabled) || (place == "report" && !reportEnabled)) || ((place == "time" && !timeEnabled) || (place == "server" && !serverEnabled))) {
			return null
		}

		// Missing entries default to weight -1 and an empty type, so any cached paired ad, even
		// one with weight 0, beats an empty slot.
		val startWeight = cache["start"]?.weight ?: -1
		val startType = cache["start"]?.type ?: ""
		val connectWeight = cache["connect"]?.weight ?: -1
		val connectType = cache["connect"]?.type ?: ""

		val homeWeight = cache["home"]?.weight ?: -1
		val reportWeight = cache["report"]?.weight ?: -1

		val timeWeight = cache["time"]?.weight ?: -1
		val serverWeight = cache["server"]?.weight ?: -1

		// Paired placements share cached ads; prefer the paired one when its ad weighs more.
		var servedPlace = place
		// Example: start is requested, start holds tp_int with weight 2 and connect holds tp_int
		// with weight 5. Neither is int and 5 > 2, so connect is served. A cached int ad wins
		// before weights are compared, with the requested slot checked first.
		if (servedPlace == "start") {
			servedPlace = if (startType == "int") servedPlace
			else if (connectType == "int") "connect"
			else if (connectWeight > startWeight) "connect"
			else servedPlace
		} else if (servedPlace == "connect") {
			servedPlace = if (connectType == "int") servedPlace
			else if (startType == "int") "start"
			else if (startWeight > connectWeight) "start"
			else "connect"
		} else if (servedPlace == "home") {
			// home/report and time/server compare weight only; a tie keeps the requested place.
			servedPlace = if (reportWeight > homeWeight) "report"
			else servedPlace
		} else if (servedPlace == "report") {
			servedPlace = if (homeWeight > reportWeight) "home"
			else servedPlace
		} else if (servedPlace == "time") {
			servedPlace = if (serverWeight > timeWeight) "server"
			else servedPlace
		} else if (servedPlace == "server") {
			servedPlace = if (timeWeight > serverWeight) "time"
			else servedPlace
		}

		val ad = cache[servedPlace]
		if (ad == null) {
			return null
		}

		when (ad.type) {
			"int" -> {
				val interstitialAd = ad.ad as? r5.a_2 ?: return null
				// The override given to b posts AdClosedEvent and is set before the show call.
				interstitialAd.b(object : k5.j_2() {
					override fun a() {
						EventBus.getDefault().post(AdClosedEvent())
					}
				})
				interstitialAd.d(activity)
				// The removal must come before loadAd, whose isCached check would otherwise skip
				// the reload.
				cache.remove(servedPlace)
				loadAd(servedPlace, true)
				return null
			}

			"tp_int" -> {
				val tpInterstitialAd = ad.ad as? TPInterstitial ?: return null
				tpInterstitialAd.showAd(activity, "")
				// The log reads the id before the entry is removed on the next line; no reload
				// starts here.
				AppLogger.log("showTpIntAd id=${cache[servedPlace]?.id} place=$servedPlace")
				cache.remove(servedPlace)
				return null
			}

			"reward" -> {
				// The slot is cleared and refilled from the first source before the unshown object
				// goes back to the caller.
				val rewardedAd = ad.ad ?: return null
				cache.remove(servedPlace)
				loadAd(servedPlace, true)
				return rewardedAd
			}

			"nav" -> {
				val nativeAd = ad.ad as? v5.b_2 ?: return null
				// The layout follows the requested place, not servedPlace, so a report ad shown on home
				// uses the home layout.
				val adLayout = if (place == "home") R.layout.adview_home else R.layout.adview_report

				val inflater = LayoutInflater.from(instance<Context>())
				val adView = inflater.inflate(adLayout, null) as NativeAdView
				// Each asset view is bound to its NativeAdView property before the lines below
				// read it back through that property.
				adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
				adView.headlineView = adView.findViewById(R.id.ad_headline)
				adView.bodyView = adView.findViewById(R.id.ad_body)
				adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
				adView.iconView = adView.findViewById(R.id.ad_app_icon)
				(adView.headlineView as TextView).text = nativeAd.c()
				adView.mediaView?.setMediaContent(nativeAd.e())
				// INVISIBLE, unlike GONE, keeps the empty view's space in the layout.
				if (nativeAd.a() == null) {
					adView.bodyView.visibility = View.INVISIBLE
				} else {
					adView.bodyView.visibility = View.VISIBLE
					(adView.bodyView as TextView).text = nativeAd.a()
				}
				if (nativeAd.b() == null) {
					adView.callToActionView.visibility = View.INVISIBLE
				} else {
					adView.callToActionView.visibility = View.VISIBLE
					(adView.callToActionView as TextView).text = nativeAd.b()
				}
				if (nativeAd.d() == null) {
					adView.iconView.visibility = View.INVISIBLE
				} else {
					(adView.iconView as ImageView).setImageDrawable((nativeAd.d() as gx).b)
					adView.iconView.visibility = View.VISIBLE
				}
				// Called last, after every asset view has been assigned and filled.
				adView.setNativeAd(nativeAd)

				// Cleared before the reload for the same isCached reason as the int branch.
				cache.remove(servedPlace)
				loadAd(servedPlace, true)
				return adView
			}

			"tp_nav" -> {
				// Returned without removal, so later calls return the same object until its hour
				// passes and a new load replaces it.
				val tpNativeAdView = ad.ad ?: return null
				return tpNativeAdView
			}

			else -> {}
		}

		// Unmatched types and a failed cast end here with no ad served.
		return null
	}

}
