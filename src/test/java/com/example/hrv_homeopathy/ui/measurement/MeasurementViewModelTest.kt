/*
 * Exercises MeasurementViewModel's camera path directly, with no screen, under Robolectric so
 * LiveData's main-thread posts can run. Each run calls startMeasurement, then processCameraData
 * with explicit timestamps, idling the main looper after each sample so status and the other
 * values settle. cameraRun stops once status begins with "Complete" or "Failed", capped at 1000
 * samples.
 */
package com.example.hrv_homeopathy.ui.measurement

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The view model's camera path, fed brightness samples every 40 ms with explicit timestamps. */
@RunWith(RobolectricTestRunner::class)
class MeasurementViewModelTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh view model.
     */
    private val vm = MeasurementViewModel()

    /** Runs a camera measurement of [durationMs] over a covered lens (150) with a pulse peak (160) every 800 ms. */
    private fun cameraRun(durationMs: Long) {
        vm.startMeasurement(durationMs, MeasurementMode.CAMERA, 40)
        var i = 0
        while (!vm.status.value!!.let { it.startsWith("Complete") || it.startsWith("Failed") } && i < 1000) {
            // Timestamps start at 1000 ms and step 40 ms, so a peak falls every 20 samples, i.e.
            // every 800 ms.
            vm.processCameraData(if (i % 20 == 15) 160.0 else 150.0, 1_000L + 40L * i++)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun steadyPulseCompletesWithItsHeartRate() {
        cameraRun(10_000)
        assertEquals("Complete! Quality: 100%", vm.status.value)
        // 60000 / 800 = 75, matching the even peak spacing.
        assertEquals(75.0, vm.heartRate.value!!, 0.001)
        assertEquals(100, vm.progress.value)
        vm.rrEntries.value!!.forEach { assertEquals(800f, it.y) }
        // The 10 s run yields 11 intervals, all of 800 ms.
        assertEquals(11, vm.rrEntries.value!!.size)
    }

    @Test
    fun fiveBeatsAreTooFewForCameraMode() {
        cameraRun(5_000)
        // A 5 s run yields 5 intervals, which camera mode refuses as too few.
        assertEquals(5, vm.rrEntries.value!!.size)
        assertEquals("Failed: Signal lost or too much noise.", vm.status.value)
    }

    @Test
    fun darkSampleIsRefusedUnlessSensitivityLowersTheCutoff() {
        vm.startMeasurement(10_000, MeasurementMode.CAMERA, 40)
        vm.processCameraData(60.0, 1_000)
        ShadowLooper.idleMainLooper()
        assertEquals("Please cover camera and flash firmly", vm.status.value)
        // At the starting sensitivity, brightness 60 is rejected and quality reads 0.
        assertEquals(0, vm.signalQuality.value)

        vm.setSensitivity(100)
        // The same brightness is sent again 40 ms later, now above the lowered cutoff.
        vm.processCameraData(60.0, 1_040)
        ShadowLooper.idleMainLooper()
        assertEquals("Detecting pulse...", vm.status.value)
        assertEquals(50, vm.signalQuality.value)
    }
}
