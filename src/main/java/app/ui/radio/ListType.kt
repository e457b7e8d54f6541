/*
 * Kinds of lists a ListSource can serve, each with a string key.
 */
package app.ui.radio;

enum class ListType(val value: String) {
    RADIOS("radios"),
    RECENTLY_LISTEN("recentlyListen"),
    LAST_PODCASTS("lastPodcasts"),
    CATEGORIES_PODCAST("categoryPodcasts")
}
