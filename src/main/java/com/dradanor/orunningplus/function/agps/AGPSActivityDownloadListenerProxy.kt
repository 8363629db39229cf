/*
 * Receives Aria download callbacks for AGPSActivity and acts only on the task whose id matches the
 * activity's downloadTaskId. Running, completion and failure each dispose the activity's download
 * timer. On completion the file at agpsFilePath is read and its bytes are handed to the device's
 * command sender when that sender is an AgpsCommandSender. On failure a DIAL_SEND_END event is
 * posted so the activity's button resets. setListener must run before any callback, because the
 * activity reference is lateinit.
 */
package com.dradanor.orunningplus.function.agps

import shared.app.core.device.AgpsCommandSender
import com.dradanor.orunningplus.manager.DeviceManager
import shared.app.core.device.StandardCommandSender
import com.dradanor.orunningplus.utils.AppLogger
import shared.app.core.utils.FileHelper
import app.shared.helper.common.CommonUtils
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria finds this listener by the activity's class name plus "$$DownloadListenerProxy"
class `AGPSActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Set by setListener; a callback arriving before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AGPSActivity
    override fun setListener(listener: Any?) {
        activity = listener as AGPSActivity
    }

    override fun onTaskComplete(task: DownloadTask) {
        if (task.downloadEntity.id == activity.downloadTaskId) {
            // dispose() returns Unit, so the let block runs whenever a timer was still held and
            // then clears the reference.
            activity.timerSubscription?.dispose()?.let {
                activity.timerSubscription = null
                val logger = AppLogger.logger
                logger.info("取消升级监听 ")
            }
            val logger = AppLogger.logger
            logger.info("下载成功！！！")
            val sb = StringBuilder()
            sb.append("下载成功")
                .append("  -》文件路径：")
                .append(activity.agpsFilePath)
            logger.info(sb.toString())
            val commandSender = DeviceManager.getInstance().commandSender
            val filePath = activity.agpsFilePath
            if (commandSender is StandardCommandSender) {
            } else if (commandSender is AgpsCommandSender) {
                // If the file cannot be read and null comes back, nothing is sent.
                val byteArray = FileHelper.readBytes(filePath)
                byteArray?.let {
                    logger.info("AGPS文件推送开始")
                    commandSender.sendFileData(it, 0)
                }
            }
        }

    }

    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        if (task.downloadEntity.id == activity.downloadTaskId) {
            activity.timerSubscription?.dispose()
            activity.timerSubscription = null
            val logger = AppLogger.logger
            logger.info("下载失败！！！")
            // Ends the busy state as the download timeout does, so another download can start.
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
        }
    }

    /**
     * The first running callback cancels the timer, so the timer only covers the time before any
     * progress arrives.
     */
    override fun onTaskRunning(task: DownloadTask) {
        if (task.downloadEntity.id == activity.downloadTaskId) {
            activity.timerSubscription?.dispose()?.let {
                activity.timerSubscription = null
                val logger = AppLogger.logger
                logger.info("取消升级监听 ")
            }
            CommonUtils.logValue("下载进度：", task.percent, AppLogger.logger)
        }
    }
}
