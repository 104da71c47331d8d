/*
 * Shows each match result as a row with its name, a percentage label and a progress bar tinted by
 * score band. The list is fixed when the adapter is built, so new results need a new adapter, as
 * updateMatchResultsTitle creates.
 */
package com.example.hrv_homeopathy.ui.history

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.databinding.ItemMatchResultBinding

class MatchResultsAdapter(private val finalResults: List<DetailFragment.MatchResult>) : RecyclerView.Adapter<MatchViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        val binding = ItemMatchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MatchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        val result = finalResults[position]
        holder.binding.tvMatchName.text = result.name
        holder.binding.tvMatchPercentage.text = "${result.score}%"
        // The integer score is used unchanged as both the label text and the bar's progress value.
        holder.binding.pbMatch.progress = result.score

        // Bands use strict greater-than: 81 and up is green, 61–80 blue, 31–60 the parsed hex
        // colour, and 30 or below, negatives included, red; for example, a score of 80 is blue.
        val color = when {
            result.score > 80 -> Color.GREEN
            result.score > 60 -> Color.BLUE
            result.score > 30 -> Color.parseColor("#FFA500")
            else -> Color.RED
        }
        // Every branch sets a colour, so each bind overwrites any tint left on a recycled row.
        holder.binding.pbMatch.progressTintList = ColorStateList.valueOf(color)
    }
    override fun getItemCount() = finalResults.size
}
