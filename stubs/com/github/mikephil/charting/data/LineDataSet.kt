// A small stand-in for MPAndroidChart, which no registry here serves: only the members this app calls.
package com.github.mikephil.charting.data

import android.graphics.Color

/**
 * Holds a line's entries, label and style settings; each setter only stores its value.
 */
class LineDataSet(val entries: List<Entry>, val label: String) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var color = Color.DKGRAY
    var lineWidth = 1f
    var circleRadius = 4f
    var mode = Mode.LINEAR
    var circleFillColor = Color.DKGRAY
        private set
    var isDrawCirclesEnabled = true
        private set
    var isDrawCircleHoleEnabled = true
        private set
    var isDrawValuesEnabled = true
        private set

    fun setCircleColor(color: Int) { circleFillColor = color }
    fun setDrawCircles(enabled: Boolean) { isDrawCirclesEnabled = enabled }
    fun setDrawCircleHole(enabled: Boolean) { isDrawCircleHoleEnabled = enabled }
    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
}
