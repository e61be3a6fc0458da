// Stand-in for the unserved library com.aurelhubert:ahbottomnavigation 2.3.x: only the members this app calls.
package com.aurelhubert.ahbottomnavigation

import android.app.Activity
import androidx.appcompat.content.res.AppCompatResources
import org.xmlpull.v1.XmlPullParser

/** Builds the tabs from a menu resource: one tab per visible <item> (title and icon). */
class AHBottomNavigationAdapter(private val activity: Activity, private val menuRes: Int) {

    fun setupWithBottomNavigation(navigation: AHBottomNavigation) {
        // This stub only appends tabs; the library removes all existing items first.
        navigation.addItems(readItems())
    }

    private fun readItems(): List<AHBottomNavigationItem> {
        val items = mutableListOf<AHBottomNavigationItem>()
        val parser = activity.resources.getXml(menuRes)
        try {
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                // Submenu items become tabs here too, while the library uses only top-level menu
                // items.
                if (event == XmlPullParser.START_TAG && parser.name == "item" &&
                    parser.getAttributeBooleanValue(ANDROID_NS, "visible", true)
                ) {
                    val titleRes = parser.getAttributeResourceValue(ANDROID_NS, "title", 0)
                    val title = if (titleRes != 0) activity.getString(titleRes) else parser.getAttributeValue(ANDROID_NS, "title") ?: ""
                    val iconRes = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0)
                    val icon = if (iconRes != 0) AppCompatResources.getDrawable(activity, iconRes) else null
                    items.add(AHBottomNavigationItem(title, icon))
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        return items
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
