/*
 * Opens settings from the bottom navigation of a freshly built MainActivity and checks the default
 * values shown. It then changes every control, saves, and reads the stored values back from the
 * "HRV_Settings" preferences. Finally it opens the measurement screen and checks that the saved
 * sensitivity and bar thickness were applied there. Views are looked up only after waiting,
 * because each screen's fragment is created after its navigation click.
 */
package com.example.hrv_homeopathy.ui.settings

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.example.hrv_homeopathy.MainActivity
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings screen, from the app's start: readers' defaults shown, new values saved, measurement screen opens with them. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun savedSettingsReachMeasurementScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        nav.findViewById<View>(R.id.nav_settings).performClick()
        waitUntil { activity.findViewById<SeekBar>(R.id.sbDefaultSensitivity) != null }

        val sens = activity.findViewById<SeekBar>(R.id.sbDefaultSensitivity)
        val bar = activity.findViewById<SeekBar>(R.id.sbBarThickness)
        val sensLabel = activity.findViewById<TextView>(R.id.tvDefaultSensitivityValue)
        val barLabel = activity.findViewById<TextView>(R.id.tvBarThicknessValue)
        val min = activity.findViewById<EditText>(R.id.etSpectralMin)
        val max = activity.findViewById<EditText>(R.id.etSpectralMax)
        val noise = activity.findViewById<SwitchCompat>(R.id.swWhiteNoise)
        // With nothing saved, sensitivity starts at 29 and bar thickness at 100.
        assertEquals(listOf(29, 100), listOf(sens.progress, bar.progress))
        // The labels mirror the seek bars, and the band fields show 0.16 to 0.48.
        assertEquals(listOf("29", "100", "0.16", "0.48"), listOf(sensLabel, barLabel, min, max).map { it.text.toString() })
        assertFalse(noise.isChecked)

        sens.progress = 57
        bar.progress = 140
        // The labels follow the seek bars at once, before anything is saved.
        assertEquals(listOf("57", "140"), listOf(sensLabel.text.toString(), barLabel.text.toString()))
        min.setText("0.2")
        max.setText("0.55")
        noise.isChecked = true
        activity.findViewById<View>(R.id.btnSaveSettings).performClick()

        val prefs = activity.getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE)
        // The band limits are parsed from the text fields and stored as exact floats, so the
        // comparison allows no delta.
        assertEquals(0.2f, prefs.getFloat("spectral_min", 0f), 0f)
        assertEquals(0.55f, prefs.getFloat("spectral_max", 0f), 0f)
        assertTrue(prefs.getBoolean("white_noise_enabled", false))

        nav.findViewById<View>(R.id.nav_measurement).performClick()
        waitUntil { activity.findViewById<SeekBar>(R.id.sbSensitivity) != null }
        val measured = activity.findViewById<SeekBar>(R.id.sbSensitivity)
        // The measurement screen's seek bar starts at the saved sensitivity.
        assertEquals(57, measured.progress)
        assertEquals("57", activity.findViewById<TextView>(R.id.tvSensitivityValue).text.toString())
        // The saved bar thickness becomes the seek bar's layout height as given, 140.
        assertEquals(140, measured.layoutParams.height)
    }
}
