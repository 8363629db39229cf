package com.dradanor.orunningplus.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

/**
 * The picture of one weather type (R.drawable.sunny, cloudy, rain, snow) as a drawable; of an
 * animated picture, its first frame.
 */
class WeatherDrawable(context: Context, resId: Int) :
    BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, resId))
