package com.velsavan.master.net.manager

/** The start of the background work: runs scheduleTaskStart() until the caller's scope ends. */
object ScheduleTask {
    suspend fun start() {
        scheduleTaskStart()
    }
}
