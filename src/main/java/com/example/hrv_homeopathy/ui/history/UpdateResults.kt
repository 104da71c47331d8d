package com.example.hrv_homeopathy.ui.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.data.ReportEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Ranks every saved report against the current recording. Each record's RR data is parsed and
 * scored by the method chosen by tabPos, and the results are sorted best first before the title
 * and list are updated on the main thread. The spectral tabs rebuild each record's AR spectrum
 * with SpectralAnalyzer's default 4 Hz resampling and order 16, and compare it against the
 * current-side inputs sigHybrid1, psd1 or peaks1.
 */
suspend fun updateResults(allRecords: List<ReportEntity>, fragment: DetailFragment, tabPos: Int, minHz: Float, maxHz: Float, sigHybrid1: DoubleArray, currentIntervals: List<Double>, peaks1: List<Double>, psd1: DoubleArray, tvTitle: TextView, rvResults: RecyclerView) {
    val results = allRecords.map {
        val rrData = fragment.parseRRData(it.rrData)
        // Any tabPos outside 0 to 5 falls through to the ensemble score.
        val score = when(tabPos) {
            0 -> {
                // 스펙트럼 모드: 0.95 × Spectrum + 0.05 × RawMatch
                val s2 = SpectralAnalyzer.resample(rrData)
                val p2 = fragment.extractAndEnhancePeaks(SpectralAnalyzer.calculateAR(s2), minHz, maxHz)
                val specScore = fragment.calculateCosineSimilarity(sigHybrid1, p2)
                // For example, specScore 90 and rawScore 50 give 85.5 + 2.5 = 88.
                val rawScore = fragment.calculateSymmetricRawMatch(currentIntervals, rrData)
                (specScore * 0.95 + rawScore * 0.05).roundToInt()
            }
            1 -> {
                val s2 = SpectralAnalyzer.resample(rrData)
                val peaks2 = fragment.findPeakPositionsRobust(SpectralAnalyzer.calculateAR(s2), minHz, maxHz)
                fragment.calculateExactPeakMatch(peaks1, peaks2)
            }
            2 -> {
                fragment.calculatePearsonCorrelation(currentIntervals, rrData)
            }
            3 -> {
                val s2 = SpectralAnalyzer.resample(rrData)
                val ar2 = SpectralAnalyzer.calculateAR(s2)
                fragment.calculateVisualSimilarity(psd1, ar2, minHz, maxHz)
            }
            4 -> {
                val s2 = SpectralAnalyzer.resample(rrData)
                val p2 = fragment.extractAndEnhancePeaks(SpectralAnalyzer.calculateAR(s2), minHz, maxHz)
                fragment.calculateDTWSimilarity(sigHybrid1, p2)
            }
            5 -> {
                val s2 = SpectralAnalyzer.resample(rrData)
                val ar2 = SpectralAnalyzer.calculateAR(s2)
                fragment.calculateChordMatch(psd1, ar2, minHz, maxHz)
            }
            else -> fragment.calculateEnsembleScore(currentIntervals, rrData, minHz, maxHz)
        }
        // sortedByDescending is stable, so records with equal scores keep their order from
        // allRecords.
        DetailFragment.MatchResult(it.savedName, score)
    }.sortedByDescending { it.score }

    // Scoring runs on the caller's dispatcher. Only the view update is switched to Main, where
    // Android views must be touched.
    withContext(Dispatchers.Main) { updateMatchResultsTitle(tvTitle, tabPos, rvResults, results) }
}
