/*
 * Runs the real MainActivity under Robolectric against two report files that field initialisers
 * write into the app's external files dir, so each test starts with both on disk. Each test first
 * calls openReports, which opens the reports tab and waits until both rows exist; rows and names
 * read the list's rows through the shared package-level helper. The export test expects Export All
 * to leave a zip in cacheDir. It deletes both reports through the list, then hands that zip back
 * through the import picker.
 */
package com.example.hrv_homeopathy.ui.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.hrv_homeopathy.MainActivity
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.resetFileProvider
import com.example.hrv_homeopathy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Reports screen, from the app's start: report files listed, searched, opened, exported, deleted, imported. */
@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    /**
     * The non-null assertion makes the test fail at construction if the external files dir is
     * unavailable.
     */
    private val dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!
    private val ann = report("Ann", 800)
    private val bob = report("Bob", 900)
    private lateinit var activity: Activity

    /** A report as MeasurementFragment.saveData writes it. */
    private fun report(name: String, rr: Int) = File(dir, "${name}_Chest_20240101_100000.txt").apply {
        writeText("Patient: $name\nActual Age: 40\nPhysio Age: 42\nMode: Chest\nDate: 20240101_100000\n" +
            "Heart Rate: 70 BPM\nHRV (RMSSD): 20 ms\nRecord Count against R-R Interval Value (ms):\n" +
            (1..12).joinToString("") { "$it  ${rr + it % 3 * 10}\n" })
    }

    /**
     * Annotated both ways, so the provider roots are cleared before each test and again after it.
     */
    @Before @After
    fun clearFileProviderRoots() = resetFileProvider()

    private fun openReports() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.nav_history).performClick()
        // The list fills asynchronously, so the helper polls until exactly the two seeded reports
        // are shown.
        waitUntil { rows().size == 2 }
    }

    /**
     * Qualified with its package so the call reaches the two-argument top-level helper rather than
     * this member.
     */
    private fun rows() = com.example.hrv_homeopathy.rows(activity, R.id.rvHistory)

    /**
     * Sorted so the assertions do not depend on the order the list shows files in.
     */
    private fun names() = rows().map { it.findViewById<TextView>(R.id.tvFileName).text.toString() }.sorted()

    @Test
    fun listsSearchesAndOpensReports() {
        openReports()
        assertEquals(listOf(ann.name, bob.name), names())
        // The lowercase query must still match Bob's capitalised file name.
        activity.findViewById<EditText>(R.id.etSearchHistory).setText("bob")
        assertEquals(listOf(bob.name), names())
        rows().single().performClick()
        // The detail view may not exist yet, hence the safe calls while polling for the patient
        // name parsed from Bob's file.
        waitUntil { activity.findViewById<TextView>(R.id.tvDetailPatientName)?.text?.toString() == "Bob" }
    }

    @Test
    fun exportAllThenDeleteBothThenImportRestoresThem() {
        // Both files' contents are captured before any deletion so the import can be checked byte
        // for byte.
        val texts = listOf(ann.readText(), bob.readText())
        openReports()
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.btnExportAll).performClick()
        var sent: Intent? = null
        // Export may start the share activity later, so each poll takes the next started activity
        // until one appears.
        waitUntil { sent = shadow.nextStartedActivity; sent != null }
        // The started intent wraps the real send intent in EXTRA_INTENT, so the action is checked
        // on the inner one.
        val send = sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The later import reads this file back.
        val zip = File(activity.cacheDir, "HRV_Reports_Export.zip")

        repeat(2) { n ->
            rows().first().findViewById<View>(R.id.btnDelete).performClick()
            // Each pass deletes the top row: after pass n=0 one file and one row remain, and after
            // n=1 none remain, on disk and in the list alike.
            waitUntil { dir.list()!!.size == 1 - n && rows().size == 1 - n }
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvEmpty).visibility)
        assertFalse(ann.exists() || bob.exists())

        activity.findViewById<View>(R.id.btnImportZip).performClick()
        // Pulls intents started for result until the content picker appears; if none appears,
        // first() throws and the test fails.
        val pick = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // Delivers the exported zip as the picker's result, as if the user had chosen it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        waitUntil { rows().size == 2 }
        // Import must restore both files under their old names with identical text.
        assertEquals(texts, listOf(ann.readText(), bob.readText()))
    }
}
