package com.dradanor.orunningplus.bean

/** The FitCloud dials offered for the bound band. */
class DialFitCloudBean(val data: List<DataBean>) {
    /** One dial: its id, name, preview picture address (imgUrl) and file address (binUrl). */
    class DataBean(val id: Int, val name: String, val imgUrl: String, val binUrl: String)
}
