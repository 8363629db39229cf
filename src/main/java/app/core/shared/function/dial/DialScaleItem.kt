package app.core.shared.function.dial

/**
 * One tile of a dial designer's colour row or style grid (DialScaleAdapter): its index in the row
 * (type), its background, selection mark and one or two icons (0: none), and the colour it stands
 * for. selected marks the chosen tile; colorImgType is the colour row's mark state (0 none, 1 was
 * chosen before, 2 newly chosen).
 */
data class DialScaleItem(
    var selected: Boolean = false,
    val type: Int = 0,
    val bgRes: Int = 0,
    val selectRes: Int = 0,
    val icon1Res: Int = 0,
    val icon2Res: Int = 0,
    val color: Int = 0
) {
    var colorImgType = 0

    @set:JvmName("setIsSelected")
    var isSelected: Boolean by ::selected
    var isSelect: Boolean by ::selected
    var defaultModel: Boolean by ::selected
    var iSSelect: Boolean by ::selected
    val colorID: Int get() = color
    val elementTextColor: Int get() = color
}
