package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads.ActionClickListener
import app.ads.AddViewRunnable
import config.AppConfigHolder
import logging.AppLogger
import app.shelter.ShelterHideTask
import com.adjust.sdk.Adjust
import com.velsavan.master.App
import com.velsavan.master.R
import com.velsavan.master.launcher.LauncherActivity
import kotlin.jvm.internal.Ref

@SuppressLint("InflateParams")
class AdLifecycleCallbacks(
    @JvmField val startedCounter: Ref.IntRef,
    @JvmField val app: App,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity.javaClass.simpleName == "AudienceNetworkActivity"
            || activity.javaClass.simpleName == "VungleActivity"
        ) {
            try {
                val rootView = (activity.window.decorView as FrameLayout)
                val duration = AppConfigHolder.configFlow.value!!.shelterShowDelay
                val shelterShowDelay = AppConfigHolder.configFlow.value!!.shelterShowDelay

                // Full-screen shelter view, removed again after the configured delay
                if (shelterShowDelay > 0f) {
                    val block = LayoutInflater.from(activity).inflate(R.layout.view_shelter, null)
                    val shelterLayoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    rootView.post(AddViewRunnable(rootView, block, shelterLayoutParams, 0))
                    rootView.postDelayed(
                        ShelterHideTask(rootView, block),
                        (duration * 1000).toLong()
                    )
                }

                // Custom close button, added after 3 seconds
                val closeBtnSize = AppConfigHolder.configFlow.value!!.closeBtnSize
                if (closeBtnSize > 0) {
                    val close = LayoutInflater.from(activity).inflate(R.layout.view_closebtn, null)
                    val closeButton = close.findViewById<ImageView>(R.id.adClose)
                    closeButton?.setOnClickListener(ActionClickListener(activity))
                    val closeBtnLp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    //left of the screen
                    closeBtnLp.gravity = Gravity.LEFT
                    closeBtnLp.leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics
                    ).toInt()

                    closeBtnLp.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics
                    ).toInt()

                    if (closeBtnSize in 25..50) {
                        closeBtnLp.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            closeBtnSize.toFloat(),
                            Resources.getSystem().displayMetrics
                        ).toInt()
                        closeBtnLp.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            closeBtnSize.toFloat(),
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    }
                    rootView.postDelayed(
                        AddViewRunnable(rootView, close, closeBtnLp, 1),
                        3000
                    )
                }
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}



    override fun onActivityStarted(activity: Activity) {
        startedCounter.element++
        if (startedCounter.element == 1) {
            val appBackground = activity.javaClass.simpleName != "PrivacyActivity"
            if ( appBackground) {
                AppLogger.log("Switch from background to foreground")
                app.startActivity(Intent(app, LauncherActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("to_previous", true)
                })
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCounter.element--
    }
}
