/*
 * Binds each picked media item to a grid cell by loading its path with Glide, and registers the
 * delete view so its taps reach the activity's child-click listener.
 */
package com.dradanor.orunningplus.function.help.feedback

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dradanor.avonsmart.R

class SelectImgAdapter(images: List<LocalMedia>?) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_selectimg,images) {

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        val ivImg = helper.getView<ImageView>(R.id.imageView)
        Glide.with(mContext).load(item.path).into(ivImg)

        // Without this registration, taps on imageDel never reach OnItemChildClickListener.
        helper.addOnClickListener(R.id.imageDel)
    }
}
