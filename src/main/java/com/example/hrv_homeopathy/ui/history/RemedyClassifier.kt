/*
 * Scores how closely a target spectrum matches the input one using Pearson correlation, and picks
 * the template with the highest correlation, or none if no template correlates above 0.85.
 */
package com.example.hrv_homeopathy.ui.history

import kotlin.math.sqrt

class RemedyClassifier(private val inputPsd: List<Double>) {
    fun calculateSimilarity(targetPsd: List<Double>): Double {
        // Only the shared prefix is compared. For example, sizes 256 and 200 compare the first 200
        // values.
        val n = minOf(inputPsd.size, targetPsd.size)
        if (n < 2) return 0.0
        val x = inputPsd.take(n); val y = targetPsd.take(n)
        val mx = x.average(); val my = y.average()
        var num = 0.0; var dx = 0.0; var dy = 0.0
        for (i in 0 until n) { val vx = x[i] - mx; val vy = y[i] - my; num += vx * vy; dx += vx * vx; dy += vy * vy }
        val den = sqrt(dx * dy)
        return if (den > 0) num / den else 0.0
    }
    fun classify(templates: Map<String, List<Double>>): String? {
        var best: String? = null
        var maxS = 0.0
        for ((name, psd) in templates) {
            val s = calculateSimilarity(psd)
            if (s > maxS) { maxS = s; best = name }
        }
        // maxS starts at 0, so an empty map or all non-positive scores give null. On equal scores
        // the earlier template is kept.
        return if (maxS > 0.85) best else null
    }
}
