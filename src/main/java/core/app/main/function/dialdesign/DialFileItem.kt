package core.app.main.function.dialdesign

/** An item of a designed dial's file (DialBinaryBuilder). */
class DialFileItem {
    /**
     * What an item shows. Its ordinal is the type code written into the dial file, so the order
     * must not change.
     */
    enum class DialItemType {
        ITEM_TYPE_NONE,
        ITEM_TYPE_HOUR_H,
        ITEM_TYPE_HOUR_L,
        ITEM_TYPE_MIN_H,
        ITEM_TYPE_MIN_L,
        ITEM_TYPE_ROT_HOUR,
        ITEM_TYPE_ROT_MIN,
        ITEM_TYPE_ROT_SEC,
        ITEM_TYPE_DATE_DAY,
        ITEM_TYPE_STEP_VALUE,
        ITEM_TYPE_HRS_VALUE,
        ITEM_TYPE_KM_VALUE,
        ITEM_TYPE_KCAL_VALUE,
        ITEM_TYPE_SPORT_TIME_VALUE,
        ITEM_TYPE_WEATHER_ICON,
        ITEM_TYPE_BAR,
    }
}
