package com.example.hrv_homeopathy.ui.history

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

/** The rules match scores rest on: spectra, the detail screen's similarity measures, the classifier and ranking. */
class ScoringRulesTest {
    private val detail = DetailFragment()

    /** R-R intervals around [base] ms with a sine of [period] beats and a little fixed noise. */
    private fun beats(n: Int, base: Double, amp: Double, period: Double, seed: Long): List<Double> {
        val noise = Random(seed)
        return List(n) { base + amp * sin(2 * PI * it / period) + noise.nextGaussian() * 3 }
    }

    private fun argmax(a: DoubleArray) = a.indices.maxByOrNull { a[it] }!!

    @Test
    fun resampleGivesFourSamplesPerSecondWithMeanRemoved() {
        val res = SpectralAnalyzer.resample(listOf(500.0, 1000.0, 1500.0, 1000.0))
        assertEquals(16, res.size) // 4 s at 4 Hz
        assertEquals(0.0, res.average(), 1e-9)
        assertTrue(res.max() - res.min() > 500)
        assertEquals(0, SpectralAnalyzer.resample(emptyList()).size)
    }

    @Test
    fun fftAndArPeakAtTheSineFrequency() {
        // 8 cycles in 128 samples, zero-padded to 256: bin 16 of 128.
        val sine = DoubleArray(128) { sin(2 * PI * 8 * it / 128) }
        val fft = SpectralAnalyzer.calculateFFT(sine)
        assertEquals(128, fft.size)
        assertEquals(16, argmax(fft))

        // 0.0625 cycles per sample lies at bin 0.0625 / 0.5 * 256 = 32 of the AR spectrum.
        val noise = Random(1)
        val series = DoubleArray(200) { sin(2 * PI * 0.0625 * it) + noise.nextGaussian() * 0.1 }
        val ar = SpectralAnalyzer.calculateAR(series)
        assertEquals(256, ar.size)
        assertTrue("AR peak at ${argmax(ar)}", abs(argmax(ar) - 32) <= 1)
        assertEquals(0, SpectralAnalyzer.calculateAR(DoubleArray(16)).size)
    }

    @Test
    fun similaritiesOfEmptyAndIdenticalInputs() {
        val a = beats(40, 800.0, 50.0, 4.0, 1)
        val sig = doubleArrayOf(0.0, 1.0, 3.0, 1.0, 0.0)
        assertEquals(0.0, detail.calculateCosineSimilarity(doubleArrayOf(), sig), 0.0)
        assertEquals(100.0, detail.calculateCosineSimilarity(sig, sig), 1e-9)
        assertEquals(0.0, detail.calculateSymmetricRawMatch(emptyList(), a), 0.0)
        assertEquals(100.0, detail.calculateSymmetricRawMatch(a, a), 1e-9)
        assertEquals(80.0, detail.calculateSymmetricRawMatch(listOf(800.0), listOf(1000.0)), 1e-9)
        assertEquals(0, detail.calculatePearsonCorrelation(listOf(1.0), listOf(1.0)))
        assertEquals(100, detail.calculatePearsonCorrelation(a, a))
        assertEquals(0, detail.calculatePearsonCorrelation(a, a.map { -it })) // negative clamps to 0
        assertEquals(0, detail.calculateDTWSimilarity(doubleArrayOf(), sig))
        assertEquals(100, detail.calculateDTWSimilarity(sig, sig))
        val psd = SpectralAnalyzer.calculateAR(SpectralAnalyzer.resample(a))
        assertEquals(100, detail.calculateVisualSimilarity(psd, psd, 0.16f, 0.48f))
        assertEquals(100, detail.calculateEnsembleScore(a, a, 0.16f, 0.48f))
    }

    @Test
    fun peaksAreFoundInTheBandAndMatchedWithin0005() {
        // 256 bins over 0..0.5: bin 100 is 0.1953 and inside 0.16..0.48; bin 20 is below it.
        val psd = DoubleArray(256) { 1.0 }.also { it[100] = 5.0; it[20] = 5.0 }
        assertEquals(listOf(100 * 0.5 / 256), detail.findPeakPositionsRobust(psd, 0.16f, 0.48f))

        assertEquals(100, detail.calculateExactPeakMatch(emptyList(), emptyList()))
        assertEquals(0, detail.calculateExactPeakMatch(listOf(0.2), emptyList()))
        // 0.100~0.104 and 0.300 match, 0.200~0.206 does not; 2 of the larger count 4.
        assertEquals(50, detail.calculateExactPeakMatch(listOf(0.1, 0.2, 0.3), listOf(0.104, 0.206, 0.3, 0.4)))
    }

    @Test
    fun chordComparesTheStrongestPeaksInTheBand() {
        // Weak peaks at bins 100 and 120 lie below the strong one both share at bin 200.
        val psd1 = DoubleArray(256) { 1.0 }.also { it[100] = 3.0; it[200] = 9.0 }
        val psd2 = DoubleArray(256) { 1.0 }.also { it[120] = 3.0; it[200] = 9.0 }
        assertEquals(100, detail.calculateChordMatch(psd1, psd2, 0.16f, 0.48f))
    }

    @Test
    fun ensembleCutsScoreWhenTheStrongestPeaksDiffer() {
        val entropy = DetailFragment::class.java.getDeclaredMethod("calculateSpectralEntropy", DoubleArray::class.java).apply { isAccessible = true }
        /** The blend with the cut applied as [cut] expects, after checking where the lowest and strongest peaks lie. */
        fun expected(a: List<Double>, b: List<Double>, cut: Boolean): Int {
            val psdA = SpectralAnalyzer.calculateAR(SpectralAnalyzer.resample(a))
            val psdB = SpectralAnalyzer.calculateAR(SpectralAnalyzer.resample(b))
            val peaksA = detail.findPeakPositionsRobust(psdA, 0f, 0.5f); val peaksB = detail.findPeakPositionsRobust(psdB, 0f, 0.5f)
            val strongA = peaksA.maxByOrNull { psdA[(it * 512).roundToInt()] }!!; val strongB = peaksB.maxByOrNull { psdB[(it * 512).roundToInt()] }!!
            assertEquals("strongest peaks $strongA / $strongB", cut, abs(strongA - strongB) > 0.02)
            assertTrue("lowest peaks $peaksA / $peaksB", abs(peaksA[0] - peaksB[0]) > 0.02)
            val eA = entropy.invoke(detail, psdA) as Double; val eB = entropy.invoke(detail, psdB) as Double
            val entropyMatch = ((1.0 - abs(eA - eB) / maxOf(eA, 0.1)) * 100.0).roundToInt().coerceIn(0, 100)
            val dtw = detail.calculateDTWSimilarity(detail.extractAndEnhancePeaks(psdA, 0f, 0.5f), detail.extractAndEnhancePeaks(psdB, 0f, 0.5f))
            // Under 32 intervals the DWT part is 0.
            val blend = dtw * 0.4 + detail.calculateExactPeakMatch(peaksA, peaksB) * 0.3 + entropyMatch * 0.2
            return (if (cut) blend * 0.8 else blend).roundToInt()
        }
        val a = beats(30, 800.0, 50.0, 4.0, 2); val b = beats(30, 800.0, 50.0, 10.0, 3)
        assertEquals(expected(a, b, cut = true), detail.calculateEnsembleScore(a, b, 0f, 0.5f))
        // The same strong rhythm with a weak slow one beneath it: the lowest peaks differ, the strongest agree.
        val c = a.mapIndexed { i, v -> v + 15 * sin(2 * PI * i / 9) }
        assertEquals(expected(a, c, cut = false), detail.calculateEnsembleScore(a, c, 0f, 0.5f))
    }

    @Test
    fun classifierReturnsBestTemplateAboveThreshold() {
        val classifier = RemedyClassifier(listOf(1.0, 2.0, 3.0, 4.0, 5.0))
        // Correlations 0.9 then 1.0: the better one wins although reached second.
        assertEquals("up", classifier.classify(mapOf("near" to listOf(1.0, 2.0, 3.0, 5.0, 4.0), "up" to listOf(2.0, 4.0, 6.0, 8.0, 10.0))))
        // Best is 0.8, under 0.85.
        assertNull(classifier.classify(mapOf("loose" to listOf(2.0, 1.0, 4.0, 3.0, 5.0), "down" to listOf(5.0, 4.0, 3.0, 2.0, 1.0))))
        assertNull(classifier.classify(emptyMap()))
    }

    @Test
    fun comparatorRanksHigherScoresFirst() {
        val ranked = listOf(DetailFragment.MatchResult("a", 10), DetailFragment.MatchResult("b", 90), DetailFragment.MatchResult("c", 50))
            .sortedWith(MatchScoreComparator())
        assertEquals(listOf("b", "c", "a"), ranked.map { it.name })
    }
}
