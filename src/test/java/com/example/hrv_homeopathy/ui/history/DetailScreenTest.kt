/*
 * Launches MainActivity and drives the detail screen for a report file and for a database record.
 * openReport writes a report file in the measurement screen's text format and navigates to
 * nav_detail with its path, as the reports list does. answer fills in and confirms the newest
 * dialog. The first test checks the heart rate and HRV worked out from the intervals, saves the
 * report as a record, reopens it by reportId, renames it and deletes it. The second toggles the
 * spectral charts and filters out one outlier interval. Database writes run on other threads, so
 * checks on records go through waitUntil.
 */
package com.example.hrv_homeopathy.ui.history

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.example.hrv_homeopathy.MainActivity
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.resetDatabase
import com.example.hrv_homeopathy.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The detail screen, from the app's start, for a report file and for a database record. */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    private lateinit var activity: MainActivity
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController

    /**
     * Each test gets a cleared database instance and a freshly launched activity.
     */
    @Before fun start() { resetDatabase(); activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    @After fun stop() = resetDatabase()

    private fun view(id: Int) = activity.findViewById<View>(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun click(id: Int) { view(id).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * Reads on the IO dispatcher because Room rejects main-thread queries.
     */
    private fun records() = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(activity).reportDao().getAllReports() }

    /** Writes a report as the measurement screen does and opens it as the reports list does; returns its R-R lines. */
    private fun openReport(intervals: List<Int>): String {
        // Each line is a 1-based count, two spaces and the interval in ms, so a first interval of
        // 780 gives "1  780".
        val body = intervals.mapIndexed { i, v -> "${i + 1}  $v\n" }.joinToString("")
        val file = File(activity.getExternalFilesDir(null), "Ann_Chest_20240101_120000.txt")
        file.writeText("Patient: Ann\nActual Age: 40\nPhysio Age: 38\nMode: Chest\nDate: 20240101_120000\n" +
            "Record Count against R-R Interval Value (ms):\n$body")
        // Uses the same filePath key as the reports list. Idling the looper lets the navigation
        // and anything it posts finish before the screen is read.
        nav.navigate(R.id.nav_detail, Bundle().apply { putString("filePath", file.absolutePath) })
        ShadowLooper.idleMainLooper()
        return body
    }

    /** Types [name] into the latest dialog's text field and presses its positive button. */
    private fun answer(name: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun reportIsShownSavedThenRecordRenamedAndDeleted() {
        // Alternating 780 and 820 ms: mean 800 ms is 75 BPM, every successive difference is 40 ms.
        val body = openReport(List(20) { if (it % 2 == 0) 780 else 820 })
        assertEquals("Ann", text(R.id.tvDetailPatientName))
        // Both labels are compared through the app's own format strings, so only the numbers are
        // checked, not the wording.
        assertEquals(activity.getString(R.string.hr_format, 75), text(R.id.tvDetailHeartRate))
        assertEquals(activity.getString(R.string.hrv_format, 40), text(R.id.tvDetailHrv))

        // Saving a report file first asks for a name in a dialog. The row itself is written in the
        // background, hence the wait.
        click(R.id.btnSaveToDatabase)
        answer("Ann rest")
        waitUntil { records().size == 1 }
        val saved = records().single()
        assertEquals("Ann rest", saved.savedName)
        // The actual age comes from the file's header, and rrData keeps the interval lines exactly
        // as written.
        assertEquals(40, saved.actualAge)
        assertEquals(body, saved.rrData)

        // Opening by reportId instead of filePath shows the stored record. Its saved name takes
        // the patient name's place.
        nav.navigate(R.id.nav_detail, Bundle().apply { putInt("reportId", saved.id) })
        waitUntil { text(R.id.tvDetailPatientName) == "Ann rest" }
        // The heart rate is worked out again from the stored rrData and comes to the same 75.
        assertEquals(activity.getString(R.string.hr_format, 75), text(R.id.tvDetailHeartRate))
        // On a record, the same save button renames the existing row instead of adding one, so
        // single() still holds and rrData is unchanged.
        click(R.id.btnSaveToDatabase)
        answer("Ann renamed")
        waitUntil { records().single().savedName == "Ann renamed" }
        assertEquals(body, records().single().rrData)

        click(R.id.btnDetailDelete)
        // Besides the empty table, the test expects the current back stack entry's reportId
        // argument to read -1.
        waitUntil { records().isEmpty() && nav.currentBackStackEntry?.arguments?.getInt("reportId") == -1 }
    }

    @Test
    fun spectralButtonTogglesChartsAndFilterDropsOutlier() {
        // A 1600 ms interval is inserted at index 10, which makes 21 intervals with one far from
        // the others; it becomes line "11  1600".
        openReport(List(20) { if (it % 2 == 0) 780 else 820 }.toMutableList().apply { add(10, 1600) })
        click(R.id.btnSpectralAnalysis)
        assertEquals(View.VISIBLE, view(R.id.spectralContainer).visibility)
        // The button toggles the container and swaps its label between the two strings.
        assertEquals(activity.getString(R.string.btn_hide_analysis), text(R.id.btnSpectralAnalysis))
        click(R.id.btnSpectralAnalysis)
        assertEquals(View.GONE, view(R.id.spectralContainer).visibility)
        assertEquals(activity.getString(R.string.btn_spectral), text(R.id.btnSpectralAnalysis))

        // Filtering changes the intervals in use, so the shown charts are hidden again.
        click(R.id.btnSpectralAnalysis)
        // The two spaces before 1600 match the line format, so this finds the interval value
        // rather than a count.
        assertTrue(text(R.id.tvDetailRawData).contains("  1600\n"))
        click(R.id.btnFilterNoise)
        assertFalse(text(R.id.tvDetailRawData).contains("1600"))
        // Only the outlier is removed: 21 lines become 20, and the name gains " (Filtered)".
        assertEquals(20, text(R.id.tvDetailRawData).lines().count { it.isNotBlank() })
        assertEquals("Ann (Filtered)", text(R.id.tvDetailPatientName))
        assertEquals(View.GONE, view(R.id.spectralContainer).visibility)
    }
}
