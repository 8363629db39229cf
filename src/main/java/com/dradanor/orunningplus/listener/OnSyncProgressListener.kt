package com.dradanor.orunningplus.listener

/** Told how far a sync of watch records has got: position of length steps done. */
interface OnSyncProgressListener {
    fun onChange(position: Int, length: Int)
}
