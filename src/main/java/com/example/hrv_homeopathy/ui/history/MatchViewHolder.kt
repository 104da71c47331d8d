/*
 * Keeps an ItemMatchResultBinding so an adapter can fill a row without looking up views.
 */
package com.example.hrv_homeopathy.ui.history

import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.databinding.ItemMatchResultBinding

class MatchViewHolder(val binding: ItemMatchResultBinding) : RecyclerView.ViewHolder(binding.root)
