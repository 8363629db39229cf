package app.base.core.bean.dial

import com.dradanor.orunningplus.view.DialCustomView

/** One element a designed dial may show (steps, heart rate ...), its label, and whether it is chosen. */
data class DialElementItem(
    var selected: Boolean = false,
    val element: DialCustomView.Element,
    val name: String? = null
) {
    @set:JvmName("setIsSelected")
    var isSelected: Boolean by ::selected
    var defaultModel: Boolean by ::selected
    val ceType: DialCustomView.Element get() = element
    val presenter: DialCustomView.Element get() = element
}
