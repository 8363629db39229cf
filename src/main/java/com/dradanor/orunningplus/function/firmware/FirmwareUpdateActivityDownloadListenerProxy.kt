package com.dradanor.orunningplus.function.firmware

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria finds this listener by the activity's class name plus "$$DownloadListenerProxy" (what its
// annotation processor writes for the @Download methods; the Kotlin build runs no processor). It
// hands each download callback to FirmwareUpdateActivity's method of that name.
class `FirmwareUpdateActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    private lateinit var obj: FirmwareUpdateActivity

    override fun setListener(listener: Any?) {
        obj = listener as FirmwareUpdateActivity
    }

    override fun onTaskStart(task: DownloadTask) = obj.onTaskStart(task)

    override fun onTaskRunning(task: DownloadTask) = obj.onTaskRunning(task)

    override fun onTaskComplete(task: DownloadTask) = obj.onTaskComplete(task)

    override fun onTaskFail(task: DownloadTask, e: Exception?) = obj.onTaskFail(task, e)
}
