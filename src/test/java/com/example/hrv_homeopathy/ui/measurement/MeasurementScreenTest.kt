/*
 * Drives MainActivity's measurement screen in chest mode, fed from a shadow accelerometer and a
 * saved default sensitivity of 60. start registers the sensor and commits the preference before
 * the activity is built, so the screen picks both up as it is created. startChest fills the form,
 * presses Start and waits until the fragment listens for sensor events. feed then advances the
 * clock 40 ms and sends one sample at a time. One test feeds until the fragment stops listening
 * and checks the report file. The other stops early, then checks that Reset restores the form.
 */
package com.example.hrv_homeopathy.ui.measurement

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.example.hrv_homeopathy.MainActivity
import com.example.hrv_homeopathy.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager
import java.time.Duration

/**
 * The measurement screen from the app's start. The app's own package is instrumented so that its
 * System.currentTimeMillis() reads Robolectric's clock, which the test advances 40 ms per sample.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.example.hrv_homeopathy"])
class MeasurementScreenTest {
    private lateinit var activity: FragmentActivity
    private lateinit var sensors: ShadowSensorManager
    private lateinit var accelerometer: Sensor

    @Before
    fun start() {
        // With no hardware, a shadow accelerometer is created so the app has one to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val context = RuntimeEnvironment.getApplication()
        sensors = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // Added to the shadow manager so the app can find an accelerometer on this device.
        sensors.addSensor(accelerometer)
        // commit() writes synchronously, so the value is stored before the activity reads it.
        context.getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE).edit().putInt("default_sensitivity", 60).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs startup work posted to the main looper before any test touches the views.
        ShadowLooper.idleMainLooper()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Casts the nav host's first child, which holds only while the measurement screen is the one
     * shown.
     */
    private fun fragment() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
        .childFragmentManager.fragments.first() as MeasurementFragment

    /** Enters a patient, picks chest mode, presses Start and waits out the real-time countdown. */
    private fun startChest(name: String, age: String) {
        view<EditText>(R.id.etPatientName).setText(name)
        view<EditText>(R.id.etPatientAge).setText(age)
        view<Button>(R.id.rbChest).performClick()
        view<Button>(R.id.btnStart).performClick()
        // The countdown layout shows as soon as Start is accepted.
        assertEquals(View.VISIBLE, view<View>(R.id.preparationLayout).visibility)
        // A 15 s real-time limit, in nanoseconds, so a countdown that never ends fails instead of
        // hanging.
        val deadline = System.nanoTime() + 15_000_000_000L
        // The fragment registers as a sensor listener only when the countdown ends, so that is the
        // signal waited for.
        while (!sensors.hasListener(fragment())) {
            assertTrue("countdown did not end", System.nanoTime() < deadline)
            // Sleeping lets real time pass, and idling runs the countdown callbacks that became
            // due.
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        assertEquals(View.GONE, view<View>(R.id.preparationLayout).visibility)
        // The countdown text keeps the last number it showed.
        assertEquals("1", text(R.id.tvPreparationCountdown))
        // Start stays disabled while a measurement runs.
        assertFalse(view<Button>(R.id.btnStart).isEnabled)
        // Frames now wait for the clock; unpaused, each redraw moves it on a frame and stretches the beat.
        ShadowChoreographer.setPaused(true)
    }

    /** One accelerometer sample 40 ms after the last: gravity at rest, a sharp jolt on sample 15 of every 20 (800 ms). */
    private fun feed(i: Int) {
        // The clock is advanced before the sample, so consecutive samples are stamped 40 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
        // Twenty samples of 40 ms give one jolt each 800 ms.
        val z = if (i % 20 == 15) 11.0f else 9.8f
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, z)).build())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun blankNameIsRefusedThenChestMeasurementWritesItsReport() {
        view<Button>(R.id.btnStart).performClick()
        assertEquals(activity.getString(R.string.error_patient_name), view<TextInputLayout>(R.id.tilPatientName).error)
        // A blank name must stop Start before the countdown appears.
        assertEquals(View.GONE, view<View>(R.id.preparationLayout).visibility)

        startChest("Ayse", "40")
        assertNull(view<TextInputLayout>(R.id.tilPatientName).error)
        var i = 0
        // Feeds until the fragment unregisters at the end of the measurement, capped at 1000
        // samples (40 s of simulated time).
        while (sensors.hasListener(fragment()) && i < 1000) feed(i++)
        assertTrue(text(R.id.tvStatus), text(R.id.tvStatus).startsWith("Complete"))
        // 60000 ms / 800 ms = 75 beats per minute.
        assertEquals(activity.getString(R.string.hr_format, 75), text(R.id.tvHeartRate))
        assertTrue(view<Button>(R.id.btnStart).isEnabled)

        val reports = activity.getExternalFilesDir(null)!!.listFiles()!!
        assertEquals(1, reports.size)
        // The name is patient, mode, then an 8-digit date and a 6-digit time.
        assertTrue(reports[0].name, reports[0].name.matches(Regex("Ayse_Chest_\\d{8}_\\d{6}\\.txt")))
        val lines = reports[0].readLines()
        assertEquals(listOf("Patient: Ayse", "Actual Age: 40", "Physio Age: 76", "Mode: Chest"), lines.take(4))
        assertEquals(listOf("Heart Rate: 75 BPM", "HRV (RMSSD): 0 ms", "Record Count against R-R Interval Value (ms):"), lines.subList(5, 8))
        val rr = lines.drop(8)
        assertTrue(rr.size >= 35)
        // Each interval line is its 1-based index, two spaces, then 800.
        rr.forEachIndexed { n, line -> assertEquals("${n + 1}  800", line) }
    }

    @Test
    fun stopEndsTheMeasurementAndResetRestoresTheForm() {
        // The seek bar opens at the sensitivity saved in start.
        assertEquals(60, view<SeekBar>(R.id.sbSensitivity).progress)
        startChest("Ayse", "40")
        // 100 samples span 4 s of simulated time and five jolts.
        repeat(100) { feed(it) }
        view<Button>(R.id.btnStop).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.status_stopped), text(R.id.tvStatus))
        assertFalse(sensors.hasListener(fragment()))
        assertTrue(view<Button>(R.id.btnStart).isEnabled)
        // A stopped measurement writes no report.
        assertTrue(activity.getExternalFilesDir(null)!!.listFiles()!!.isEmpty())

        // Moved off 60 so the reset has a visible change to undo.
        view<SeekBar>(R.id.sbSensitivity).progress = 90
        view<Button>(R.id.btnReset).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("", text(R.id.etPatientName))
        assertEquals("", text(R.id.etPatientAge))
        assertEquals(60, view<SeekBar>(R.id.sbSensitivity).progress)
        assertEquals(activity.getString(R.string.status_ready), text(R.id.tvStatus))
        assertEquals(activity.getString(R.string.hr_default), text(R.id.tvHeartRate))
    }
}
