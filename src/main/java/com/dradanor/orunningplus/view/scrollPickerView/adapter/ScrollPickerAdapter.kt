package com.dradanor.orunningplus.view.scrollPickerView.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A horizontal picker over a RecyclerView: visibleItemNumber items fill its width and the one in
 * slot selectedItemOffset (counted from the left) is the selected one. Empty slots pad both ends,
 * so the first and the last item can be selected. When scrolling stops, the nearest item is moved
 * into the selected slot and the listener is told it. Lines of the divide colour mark the slot.
 * The data list is read live, so callers may change its items and call notifyDataSetChanged.
 */
class ScrollPickerAdapter<T> private constructor(
    private val data: List<T>,
    private val selectedOffset: Int,
    private val visibleCount: Int,
    private val provider: ViewProvider<T>?,
    private val lineColor: Int,
    private val listener: OnScrolledListener?
) : RecyclerView.Adapter<ScrollPickerAdapter.Holder>() {

    /** Makes and fills the item views (null data: a padding slot). */
    interface ViewProvider<T> {
        fun resLayout(): Int
        fun onBindView(view: View, itemData: T?)
        fun updateView(itemView: View, isSelected: Boolean)
    }

    /** Told the view of the item that became selected and its position in the data list. */
    interface OnScrolledListener {
        fun onScrolled(currentItemView: View, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The selected item's position in the data list. */
    var selectedPosition = 0
        private set

    private val trailing get() = maxOf(visibleCount - selectedOffset - 1, 0)

    override fun getItemCount() = data.size + selectedOffset + trailing

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = if (provider != null) LayoutInflater.from(parent.context).inflate(provider.resLayout(), parent, false)
        else View(parent.context)
        if (parent.width > 0) view.layoutParams = view.layoutParams.apply { width = parent.width / visibleCount }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val index = position - selectedOffset
        val item = data.getOrNull(index)
        holder.itemView.visibility = if (item == null) View.INVISIBLE else View.VISIBLE
        provider?.onBindView(holder.itemView, item)
        provider?.updateView(holder.itemView, index == selectedPosition)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) select(rv, true)
        }
    }

    private val divider = object : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply { color = lineColor; strokeWidth = 2f }
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val slot = parent.width.toFloat() / visibleCount
            val left = slot * selectedOffset
            c.drawLine(left, 0f, left, parent.height.toFloat(), paint)
            c.drawLine(left + slot, 0f, left + slot, parent.height.toFloat(), paint)
        }
    }

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        // The first layout, and any later one that changes the selected view, reports it too.
        val layout = ViewTreeObserver.OnGlobalLayoutListener { select(recyclerView, false) }
        layoutListener = layout
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layout)
        recyclerView.addItemDecoration(divider)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        layoutListener?.let { recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        recyclerView.removeItemDecoration(divider)
    }

    private var reportedView: View? = null

    /** Moves the item nearest the selected slot into it and reports it (always, or when it changed). */
    private fun select(rv: RecyclerView, always: Boolean) {
        if (rv.childCount == 0 || rv.width == 0 || rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val slotLeft = rv.width / visibleCount * selectedOffset
        var nearest: View? = null
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val index = rv.getChildAdapterPosition(child) - selectedOffset
            if (index !in data.indices) continue
            if (nearest == null || abs(child.left - slotLeft) < abs(nearest.left - slotLeft)) nearest = child
        }
        val view = nearest ?: return
        val delta = view.left - slotLeft
        if (delta != 0) rv.scrollBy(delta, 0)
        val index = rv.getChildAdapterPosition(view) - selectedOffset
        val changed = index != selectedPosition
        if (changed) {
            val old = selectedPosition
            selectedPosition = index
            notifyItemChanged(old + selectedOffset)
            notifyItemChanged(index + selectedOffset)
        }
        if (always || changed || view !== reportedView) {
            reportedView = view
            listener?.onScrolled(view, index)
        }
    }

    class ScrollPickerAdapterBuilder<T>(private val context: Context) {
        private var data: List<T> = emptyList()
        private var offset = 0
        private var visible = 3
        private var provider: ViewProvider<T>? = null
        private var lineColor = Color.TRANSPARENT
        private var listener: OnScrolledListener? = null

        fun selectedItemOffset(offset: Int) = apply { this.offset = offset }
        fun visibleItemNumber(number: Int) = apply { visible = maxOf(number, 1) }
        fun setDataList(list: List<T>) = apply { data = list }
        fun setItemViewProvider(provider: ViewProvider<T>) = apply { this.provider = provider }

        /** A colour as Color.parseColor reads it, e.g. "#00000000". */
        fun setDivideLineColor(color: String) = apply { lineColor = Color.parseColor(color) }
        fun setOnScrolledListener(listener: OnScrolledListener) = apply { this.listener = listener }

        fun build() = ScrollPickerAdapter(data, offset.coerceIn(0, visible - 1), visible, provider, lineColor, listener)
    }
}
