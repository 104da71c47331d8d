// A small stand-in for MPAndroidChart, which no registry here serves: only the members this app calls.
package com.github.mikephil.charting.components

open class AxisBase : ComponentBase() {
    var isGridLinesEnabled = true
        private set

    fun setDrawGridLines(enabled: Boolean) { isGridLinesEnabled = enabled }
}
