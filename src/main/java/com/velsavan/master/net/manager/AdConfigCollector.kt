/*
 * Applies each config response to the shared ad settings in AdManager. For every entry in adCfgs
 * whose adPlace matches one of six known places, it copies adSwitch into that place's enabled
 * flag. When the entry lists sources, it also replaces that place's ad list with the sources
 * sorted by the place's own weight comparator. A null response or a null adCfgs list changes
 * nothing, and place names that match none of the branches are skipped. Because it is a
 * FlowCollector, it reapplies the settings each time the flow it collects emits a new response.
 */
package com.velsavan.master.net.manager

import app.ads.AdManager
import app.ads.ConnectAdWeightComparator
import app.ads.HomeAdWeightComparator
import app.ads.ReportAdWeightComparator
import app.ads.ServerAdWeightComparator
import app.ads.StartAdWeightComparator
import app.ads.TimeAdWeightComparator
import com.velsavan.master.net.model.AdSource
import com.velsavan.master.net.model.ConfigResponse
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

/**
 * Keeps no state of its own, so all results land in AdManager's shared fields.
 */
internal class AdConfigCollector : FlowCollector<ConfigResponse?>{
    override suspend fun emit(value: ConfigResponse?) {
        AppLogger.info("ConfigInfo update---$value")
        val list = value?.adCfgs
        if (list != null) {
            try {
                list.forEach {
                    when (it.adPlace) {
                        "report" -> {
                            AdManager.reportEnabled = it.adSwitch
                            // An empty source list leaves the place's previous ads in place, so
                            // only the switch changes for that entry.
                            if (it.adSource.isNotEmpty()) {
                                // The list is cleared first so the new sources replace the old
                                // ones instead of being appended after them.
                                AdManager.reportAds.clear()
                                AdManager.reportAds.addAll(it.adSource.sortedWith(ReportAdWeightComparator<AdSource>()))
                            }
                        }

                        "server" -> {
                            AdManager.serverEnabled = it.adSwitch
                            if (it.adSource.isNotEmpty()) {
                                AdManager.serverAds.clear()
                                AdManager.serverAds.addAll(it.adSource.sortedWith(ServerAdWeightComparator<AdSource>()))
                            }
                        }

                        "home" -> {
                            AdManager.homeEnabled = it.adSwitch
                            if (it.adSource.isNotEmpty()) {
                                AdManager.homeAds.clear()
                                AdManager.homeAds.addAll(it.adSource.sortedWith(HomeAdWeightComparator<AdSource>()))
                            }
                        }

                        "time" -> {
                            AdManager.timeEnabled = it.adSwitch
                            if (it.adSource.isNotEmpty()) {
                                AdManager.timeAds.clear()
                                AdManager.timeAds.addAll(it.adSource.sortedWith(TimeAdWeightComparator<AdSource>()))
                            }
                        }

                        "start" -> {
                            AdManager.startEnabled = it.adSwitch
                            if (it.adSource.isNotEmpty()) {
                                AdManager.startAds.clear()
                                AdManager.startAds.addAll(it.adSource.sortedWith(StartAdWeightComparator<AdSource>()))
                            }
                        }

                        "connect" -> {
                            AdManager.connectEnabled = it.adSwitch
                            if (it.adSource.isNotEmpty()) {
                                AdManager.connectAds.clear()
                                AdManager.connectAds.addAll(it.adSource.sortedWith(ConnectAdWeightComparator<AdSource>()))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the remaining entries, while entries handled before it stay
                // applied; it is logged and is not passed on to the flow.
                AppLogger.error(e)
            }
        }
    }
}
