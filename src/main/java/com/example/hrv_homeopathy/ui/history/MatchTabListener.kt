/*
 * Captures the inputs for one matching run and calls updateMatchResults with them each time a tab
 * is selected, passing the tab position as the mode. The captured data never changes after
 * construction, so newer data needs a new listener.
 */
package com.example.hrv_homeopathy.ui.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.data.ReportEntity
import com.google.android.material.tabs.TabLayout

class MatchTabListener(
    private val fragment: DetailFragment,
    private val allRecords: List<ReportEntity>,
    private val minHz: Float,
    private val maxHz: Float,
    private val sigHybrid1: DoubleArray,
    private val currentIntervals: List<Double>,
    private val peaks1: List<Double>,
    private val psd1: DoubleArray,
    private val tvTitle: TextView,
    private val rvResults: RecyclerView
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to mode 0, and reselecting the current tab does nothing because
        // the other callbacks are empty.
        fragment.updateMatchResults(allRecords, minHz, maxHz, sigHybrid1, currentIntervals, peaks1, psd1, tvTitle, rvResults, tab?.position ?: 0)
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
