/*
 * Builds a custom Google Maps info window for parking markers from a layout holding a title and a
 * content text. The marker's snippet is shown with one pair of surrounding single quotes removed,
 * or the content line is hidden when there is no snippet.
 */
package nl.talririx.controllers.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import be.landeto.touringmobilis.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class ParkingInfoWindowAdapter(
    private val context: Context
) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker?): View? {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_parking_info_window, null)

        val titleTextView = view.findViewById<TextView>(R.id.parkingInfoWindowTitle)
        val contentTextView = view.findViewById<TextView>(R.id.parkingInfoWindowContent)

        // A null marker leaves the title empty instead of failing.
        titleTextView.text = marker?.title

        val content = marker?.snippet
        if (content != null) {
            // Strip surrounding single quotes from the snippet
            val cleanedContent =
                if (content.length >= 2 && content.first() == '\'' && content.last() == '\'')
                    content.substring(1, content.lastIndex)
                else content

            contentTextView.text = cleanedContent
        } else {
            contentTextView.visibility = View.GONE
        }

        marker?.zIndex = 0f
        // The window's anchor is placed at the horizontal middle of the marker image and 30% of
        // the way down it.
        marker?.setInfoWindowAnchor(0.5f, 0.3f)

        return view
    }

    override fun getInfoContents(marker: Marker?): View? {
        // getInfoWindow always returns a view, so the map does not use this method.
        return null
    }
}
