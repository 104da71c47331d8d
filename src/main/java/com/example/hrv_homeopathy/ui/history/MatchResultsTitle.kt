/*
 * Sets the results header for the selected mode index and attaches a new adapter built from the
 * given results.
 */
package com.example.hrv_homeopathy.ui.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

fun updateMatchResultsTitle(
    tvTitle: TextView,
    tabPos: Int,
    rvResults: RecyclerView,
    finalResults: List<DetailFragment.MatchResult>
) {
    // Indexes 0 to 5 each get their own title; any other value, including a negative one, gets the
    // Mode 7 title.
    val title = when (tabPos) {
        0 -> "Mode 1: Hybrid Medicinal Signature"
        1 -> "Mode 2: Exact Peak Position Match"
        2 -> "Mode 3: Raw Data Matching"
        3 -> "Mode 4: Visual Spectral Profile Match"
        4 -> "Mode 5: Dynamic Time Warping (Shape Sync)"
        5 -> "Mode 6: Chord Relationship Match"
        else -> "Mode 7: Ensemble Medicinal Scorer"
    }
    tvTitle.text = title
    rvResults.adapter = MatchResultsAdapter(finalResults)
}
