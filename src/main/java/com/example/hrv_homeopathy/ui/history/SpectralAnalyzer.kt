/*
 * Turns RR intervals into a spectrum. resample interpolates the beat series onto an even grid (4
 * Hz by default) and removes its mean. calculateFFT then gives FFT magnitudes, or calculateAR fits
 * an autoregressive model and evaluates its 256-point power spectrum. The recursive fft works in
 * place on paired real and imaginary arrays whose length must be a power of two, which
 * calculateFFT ensures by zero-padding.
 */
package com.example.hrv_homeopathy.ui.history

import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

object SpectralAnalyzer {
    fun resample(rrIntervalsMs: List<Double>, targetFs: Double = 4.0): DoubleArray {
        if (rrIntervalsMs.isEmpty()) return DoubleArray(0)
        val timeStamps = mutableListOf<Double>()
        var currentTime = 0.0
        timeStamps.add(currentTime)
        // Cumulative beat times in seconds, starting at 0, so timeStamps has one more entry than
        // rrIntervalsMs.
        for (rr in rrIntervalsMs) { currentTime += rr / 1000.0; timeStamps.add(currentTime) }
        val totalTime = timeStamps.last()
        // The sample count is truncated. For example, 60.3 s of beats at 4 Hz gives 241 samples.
        val numSamples = (totalTime * targetFs).toInt()
        val resampled = DoubleArray(numSamples)
        var rrIdx = 0
        // Linear interpolation onto a uniform time grid
        for (i in 0 until numSamples) {
            val t = i / targetFs
            // Since t only grows, the segment index moves forward only. The cap keeps rrIdx + 1 a
            // valid timestamp index.
            while (rrIdx < timeStamps.size - 2 && timeStamps[rrIdx + 1] < t) rrIdx++
            val t0 = timeStamps[rrIdx]; val t1 = timeStamps[rrIdx + 1]
            val v0 = rrIntervalsMs[max(0, rrIdx - 1)]; val v1 = rrIntervalsMs[rrIdx]
            resampled[i] = v0 + (v1 - v0) * (t - t0) / (t1 - t0)
        }
        val mean = resampled.average()
        for (i in resampled.indices) resampled[i] -= mean
        return resampled
    }

    fun calculateFFT(data: DoubleArray): DoubleArray {
        // Pads to the next power of two strictly above the size: 100 samples pad to 128, and 128
        // pads to 256.
        val n = 1 shl (log2(data.size.toDouble()).toInt() + 1)
        val real = DoubleArray(n) { if (it < data.size) data[it] else 0.0 }
        val imag = DoubleArray(n)
        fft(real, imag)
        val result = DoubleArray(n / 2)
        for (i in 0 until n / 2) result[i] = sqrt(real[i] * real[i] + imag[i] * imag[i])
        return result
    }

    private fun fft(real: DoubleArray, imag: DoubleArray) {
        val n = real.size
        if (n <= 1) return
        val evenR = DoubleArray(n / 2); val evenI = DoubleArray(n / 2)
        val oddR = DoubleArray(n / 2);  val oddI = DoubleArray(n / 2)
        for (i in 0 until n / 2) {
            evenR[i] = real[2 * i]; evenI[i] = imag[2 * i]
            oddR[i] = real[2 * i + 1]; oddI[i] = imag[2 * i + 1]
        }
        fft(evenR, evenI); fft(oddR, oddI)
        for (k in 0 until n / 2) {
            val t = -2 * Math.PI * k / n
            val c = cos(t); val s = sin(t)
            val rT = c * oddR[k] - s * oddI[k]; val iT = s * oddR[k] + c * oddI[k]
            real[k] = evenR[k] + rT; imag[k] = evenI[k] + iT
            real[k + n / 2] = evenR[k] - rT; imag[k + n / 2] = evenI[k] - iT
        }
    }

    fun calculateAR(data: DoubleArray, order: Int = 16): DoubleArray {
        val n = data.size
        if (n <= order) return DoubleArray(0)
        // Autocorrelation up to the model order
        val r = DoubleArray(order + 1)
        for (lag in 0..order) {
            var sum = 0.0
            for (i in 0 until n - lag) sum += data[i] * data[i + lag]
            r[lag] = sum / n
        }
        // Levinson-Durbin recursion for the AR coefficients
        val a = DoubleArray(order + 1); val e = DoubleArray(order + 1)
        a[0] = 1.0; e[0] = r[0]
        for (i in 1..order) {
            var k = 0.0
            for (j in 0 until i) k -= a[j] * r[i - j]
            k /= e[i - 1]
            // Works on a copy so that each nextA[j] reads the previous a[i - j] rather than a
            // value already overwritten in this step.
            val nextA = a.copyOf()
            nextA[i] = k
            for (j in 1 until i) nextA[j] = a[j] + k * a[i - j]
            nextA.copyInto(a, 0, 0, i + 1)
            // The prediction error shrinks by 1 - k² at each order. e[order] becomes the numerator
            // of every spectrum bin.
            e[i] = (1.0 - k * k) * e[i - 1]
        }
        // AR power spectrum over 256 points from 0 to the normalized Nyquist frequency
        val psdSize = 256
        val psd = DoubleArray(psdSize)
        for (i in 0 until psdSize) {
            // Frequency runs in cycles per sample from 0 to just below 0.5. With 4 Hz resampling,
            // bin 64 is 0.125 × 4 = 0.5 Hz.
            val f = (i.toDouble() / psdSize) * 0.5
            var cr = 0.0; var ci = 0.0
            for (k in 0..order) {
                val angle = -2 * Math.PI * f * k
                cr += a[k] * cos(angle); ci += a[k] * sin(angle)
            }
            val mag2 = cr * cr + ci * ci
            psd[i] = e[order] / mag2
        }
        return psd
    }
}
