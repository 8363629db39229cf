// Stand-in for MediaTek's notification SDK class com.mtk.app.notification.IgnoreList (not served by
// any registry): the set of app packages whose notifications are not forwarded to the watch, kept
// for the life of the process.
package com.mtk.app.notification

class IgnoreList private constructor() {
    private val ignored = LinkedHashSet<String>()

    /** A copy of the ignored packages. */
    @Synchronized
    fun getIgnoreList(): HashSet<String> = HashSet(ignored)

    @Synchronized
    fun addIgnoreItem(packageName: String) {
        ignored.add(packageName)
    }

    @Synchronized
    fun removeIgnoreItem(packageName: String) {
        ignored.remove(packageName)
    }

    /** Replaces the ignored packages with these. */
    @Synchronized
    fun saveIgnoreList(packages: Set<String>) {
        ignored.clear()
        ignored.addAll(packages)
    }

    companion object {
        private val instance = IgnoreList()

        @JvmStatic
        fun getInstance(): IgnoreList = instance
    }
}
