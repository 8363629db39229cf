package com.dradanor.orunningplus.service

import android.content.Context

/**
 * What BleService hands LanguageUtils.listener when it starts. Nothing reads that listener, so
 * this only keeps the service's context.
 */
class BluetoothStateListener(val context: Context)
