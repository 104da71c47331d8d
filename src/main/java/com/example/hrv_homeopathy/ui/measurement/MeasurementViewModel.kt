/*
 * Turns a stream of camera brightness or chest accelerometer samples into beat-to-beat intervals
 * and derived heart metrics, all published through LiveData. startMeasurement must be called
 * first: it resets state and sets isMeasuring, and the clock starts on the first accepted sample.
 * Each accepted sample goes through handleData, which updates progress and signal quality and runs
 * peak detection once more than ten samples exist. Each new interval feeds updateRealTimeStats,
 * which recomputes heart rate, RMSSD, the sns and pns scores, physio age and age balance. When
 * elapsed time reaches the duration, calculateFinalResults judges the run by its interval count,
 * and in camera mode the accelerometer only counts motion noise.
 */
package com.example.hrv_homeopathy.ui.measurement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.github.mikephil.charting.data.Entry
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class MeasurementViewModel : ViewModel() {

    private val _heartRate = MutableLiveData(0.0)
    val heartRate: LiveData<Double> = _heartRate

    private val _hrv = MutableLiveData(0.0)
    val hrv: LiveData<Double> = _hrv

    private val _progress = MutableLiveData(0)
    val progress: LiveData<Int> = _progress

    private val _status = MutableLiveData("Ready")
    val status: LiveData<String> = _status

    private val _signalQuality = MutableLiveData(0)
    val signalQuality: LiveData<Int> = _signalQuality

    /**
     * Chart points for the interval plot: x is the 1-based interval index and y the interval in
     * milliseconds, rebuilt in full for every new interval.
     */
    private val _rrEntries = MutableLiveData<List<Entry>>(emptyList())
    val rrEntries: LiveData<List<Entry>> = _rrEntries

    // Vektor Indekslerini takip etmek icin livedata
    private val _snsResponse = MutableLiveData(0)
    val snsResponse: LiveData<Int> = _snsResponse

    private val _pnsResponse = MutableLiveData(0)
    val pnsResponse: LiveData<Int> = _pnsResponse

    private val _ageBalance = MutableLiveData(50)
    val ageBalance: LiveData<Int> = _ageBalance

    private val _physioAge = MutableLiveData(0)
    val physioAge: LiveData<Int> = _physioAge

    private var currentMode = MeasurementMode.CAMERA
    private var actualAge = 30
    private var isMeasuring = false
    /**
     * Zero means no accepted sample yet, so time spent waiting for a finger does not count toward
     * progress.
     */
    private var startTime: Long = 0
    private var measurementDuration: Long = 30000
    /**
     * Ranges from 0.5 to 2.0; higher values lower the camera cover threshold, the motion noise
     * threshold and the peak deviation threshold.
     */
    private var sensitivityFactor: Double = 1.0

    /**
     * Raw samples of the active mode; peak detection reads the last three and averages the last
     * twenty.
     */
    private val sensorDataPoints = mutableListOf<Double>()
    /**
     * Accepted intervals in milliseconds, each within 300..1500, which is 200 down to 40 beats per
     * minute.
     */
    private val peakIntervals = mutableListOf<Long>()
    private var lastPeakTime: Long = 0


    /**
     * Counts accepted samples in the active mode; noisePoints counts camera-mode accelerometer
     * jumps, and their ratio drives signal quality.
     */
    private var totalPoints = 0
    private var noisePoints = 0
    /**
     * Kept in every mode and not cleared by resetInternalState, so it carries over between runs;
     * zero skips the first comparison.
     */
    private var lastAccelMagnitude = 0.0

    fun setSensitivity(progress: Int) {
        // Maps a 0-100 slider to 0.5..2.0, e.g. 50 gives 0.5 * 1.5 + 0.5 = 1.25.
        sensitivityFactor = (progress / 100.0) * 1.5 + 0.5
    }

    fun startMeasurement(durationMs: Long, mode: MeasurementMode, age: Int) {
        measurementDuration = durationMs
        currentMode = mode
        actualAge = if (age > 0) age else 30

        // The age is assigned before the reset because the reset copies actualAge into physioAge.
        resetInternalState()

        // bu sebeple olcumu baslihoruz ama henuz bastirmiyoruz
        _status.value = if (mode == MeasurementMode.CAMERA) "Waiting for finger..." else "Recording chest vibrations..."


        isMeasuring = true
        startTime = 0
    }
    private fun resetInternalState() {
        sensorDataPoints.clear()
        peakIntervals.clear()
        _rrEntries.value = emptyList()
        _progress.value = 0
        _heartRate.value = 0.0
        _hrv.value = 0.0
        _signalQuality.value = 0
        _snsResponse.value = 0
        _pnsResponse.value = 0
        _ageBalance.value = 50
        _physioAge.value = actualAge
        lastPeakTime = 0
        noisePoints = 0
        totalPoints = 0
    }
    /**
     * Ölçümü manuel olarak durdurur
     */
    fun stopMeasurementManually() {
        isMeasuring = false
        // postValue may be called from any thread, whereas the direct value assignments in
        // startMeasurement and resetInternalState need the main thread.
        _status.postValue("Stopped")
    }
    fun resetMeasurement() {
        isMeasuring = false
        resetInternalState()
        _status.postValue("Ready")
    }

    fun processCameraData(value: Double, timestamp: Long) {
        if (!isMeasuring || currentMode != MeasurementMode.CAMERA) return

        // E.g. sensitivity 1.25 gives 100 / 1.25 = 80; dimmer readings are dropped without
        // starting the clock or counting a sample.
        val threshold = 100.0 / sensitivityFactor
        if (value < threshold) {
            _status.postValue("Please cover camera and flash firmly")
            return
        }

        // ilk gecerli data geldiginde simdi baslatalim
        if (startTime == 0L) startTime = timestamp

        totalPoints++
        sensorDataPoints.add(value)
        handleData(timestamp)
    }

    fun processAccelerometerData(x: Float, y: Float, z: Float, timestampMs: Long) {
        if (!isMeasuring) return
        val magnitude = sqrt(x.pow(2) + y.pow(2) + z.pow(2)).toDouble()

        if (currentMode == MeasurementMode.CHEST) {
            // sensor calisir calismaz baslat
            if (startTime == 0L) startTime = timestampMs

            totalPoints++
            sensorDataPoints.add(magnitude)
            handleData(timestampMs)
        } else {
            if (lastAccelMagnitude != 0.0) {
                // At factor 1.0, a change in magnitude above 1.2 between readings counts as noise
                // and lowers camera signal quality.
                if (abs(magnitude - lastAccelMagnitude) > (1.2 / sensitivityFactor)) noisePoints++
            }
        }
        lastAccelMagnitude = magnitude
    }

    private fun handleData(timestamp: Long) {
        // Guvenli baslangic mantigı
        val elapsed = timestamp - startTime
        // E.g. 15000 ms elapsed of 30000 gives 50; the posted value is capped at 100.
        val currentProgress = (elapsed.toDouble() / measurementDuration * 100).toInt()
        _progress.postValue(currentProgress.coerceAtMost(100))

        // The sample that reaches the duration gets no peak check, and isMeasuring makes later
        // samples return early.
        if (elapsed >= measurementDuration) {
            isMeasuring = false
            calculateFinalResults()
            return
        }

        updateSignalQuality()

        if (sensorDataPoints.size > 10) {
            detectPeak(timestamp)
        }
    }

    private fun updateSignalQuality() {
        if (totalPoints == 0) return // Henuz veri yok

        val noiseRatio = noisePoints.toDouble() / totalPoints
        // Quality is halved until the first interval exists, e.g. 10 noise points in 100 gives 90
        // * 0.5 = 45.
        val stabilityFactor = if (peakIntervals.size > 0) 1.0 else 0.5
        val quality = ((1.0 - noiseRatio) * 100 * stabilityFactor).toInt().coerceIn(0, 100)
        _signalQuality.postValue(quality)

        if (currentMode == MeasurementMode.CAMERA) {
            if (quality < 20) _status.postValue("Signal unstable. Hold still.")
            else if (peakIntervals.isEmpty()) _status.postValue("Detecting pulse...")
            else _status.postValue("Measuring... (${peakIntervals.size} beats)")
        } else {
            _status.postValue("Measuring... (${peakIntervals.size} beats)")
        }
    }

    private fun detectPeak(timestamp: Long) {
        val lastIdx = sensorDataPoints.size - 1
        if (lastIdx < 2) return
        val v1 = sensorDataPoints[lastIdx - 2]
        val v2 = sensorDataPoints[lastIdx - 1]
        val v3 = sensorDataPoints[lastIdx]

        val threshold = sensorDataPoints.takeLast(20).average()
        val peakMultiplier = if (currentMode == MeasurementMode.CAMERA) 0.0003 else 0.012
        val finalMultiplier = peakMultiplier / (sensitivityFactor * 1.5)

        // v2 must be a local maximum whose distance from the recent mean exceeds mean *
        // finalMultiplier; e.g. camera mode at factor 1.0 gives 0.0003 / 1.5 = 0.0002, so a mean
        // of 200 needs more than 0.04.
        val isPeak = v2 > v1 && v2 > v3 && abs(v2 - threshold) > (threshold * finalMultiplier)

        // Peaks within 300 ms of the previous one are ignored and leave lastPeakTime unchanged,
        // and the first peak only sets the reference.
        if (isPeak && (timestamp - lastPeakTime > 300)) {
            if (lastPeakTime != 0L) {
                val interval = timestamp - lastPeakTime
                // Out-of-range intervals are discarded, but lastPeakTime still moves, so the next
                // interval is measured from this peak.
                if (interval in 300..1500) {
                    peakIntervals.add(interval)
                    updateRealTimeStats()
                    val entries = peakIntervals.mapIndexed { index, value ->
                        Entry(index.toFloat() + 1, value.toFloat())
                    }
                    _rrEntries.postValue(entries)
                }
            }
            lastPeakTime = timestamp
        }
    }

    private fun updateRealTimeStats() {
        // RMSSD needs at least two intervals, so the first accepted interval publishes nothing.
        if (peakIntervals.size < 2) return

        val avgInterval = peakIntervals.average()
        // E.g. a mean interval of 800 ms gives 60000 / 800 = 75 beats per minute.
        val hr = 60000 / avgInterval
        val rmssd = calculateRMSSD(peakIntervals)

        _heartRate.postValue(hr)
        _hrv.postValue(rmssd)

        // VAGUS SINIRLARI VEKTOR HESAPLASMA MANTIGI (0-100 Aralığı)
        // PNS: HRV 80 ms'ye ulastiginda 100 puana çıkar
        val pns = (rmssd * 1.25).toInt().coerceIn(0, 100)

        // SNS: HR 65 üzerinde ve HRV 40 ms altında ise sempatik baskı artar
        val hrFactor = max(0.0, (hr - 65) * 2.0)
        // E.g. HR 75 and RMSSD 30 give 20 + 15 = 35; each term is floored at zero before summing.
        val hrvFactor = max(0.0, (40.0 - rmssd) * 1.5)
        val sns = (hrFactor + hrvFactor).toInt().coerceIn(0, 100)

        _pnsResponse.postValue(pns)
        _snsResponse.postValue(sns)


        // E.g. RMSSD 40 gives 52; blended with age 30 this is 12 + 31.2 = 43.2, truncated to 43.
        val rawPhysAge = 100.0 - (1.2 * rmssd)
        // Kronolojik yası hesaplamanıza etki etmesi (Anchor etkisi)
        val calculatedPhysAge = (actualAge * 0.4 + rawPhysAge * 0.6).toInt().coerceIn(18, 90)
        _physioAge.postValue(calculatedPhysAge)

        // Denge skoru: (100 = Çok İyi/Genç, 50 = Dengede, 0 = Hızlı Yaşlanma)
        val ageBalance = (50 - ((calculatedPhysAge - actualAge) * 2)).coerceIn(0, 100)
        _ageBalance.postValue(ageBalance)

    }

    private fun calculateRMSSD(intervals: List<Long>): Double {
        if (intervals.size < 2) return 0.0
        var sumOfSquaredDiffs = 0.0
        var validPairs = 0
        // Differences of 300 ms or more are skipped, e.g. intervals 800, 850, 1200 keep only the
        // 50 ms pair, giving sqrt(2500 / 1) = 50.
        for (i in 0 until intervals.size - 1) {
            val diff = (intervals[i + 1] - intervals[i]).toDouble()
            if (abs(diff) < 300) {
                sumOfSquaredDiffs += diff.pow(2)
                validPairs++
            }
        }
        return if (validPairs > 0) sqrt(sumOfSquaredDiffs / validPairs) else 0.0
    }

    private fun calculateFinalResults() {
        // The minimum counts intervals, not peaks; on success the stats are recomputed once more
        // before the status is posted.
        val minBeats = if (currentMode == MeasurementMode.CAMERA) 6 else 4
        if (peakIntervals.size >= minBeats) {
            updateRealTimeStats()
            _status.postValue("Complete! Quality: ${_signalQuality.value}%")
        } else {
            _status.postValue("Failed: Signal lost or too much noise.")
        }
    }
}
