/*
 * Starts the app with two records already in Room, opens the database screen from the bottom bar
 * and checks the screen against real database work. One test lists the records, searches them and
 * opens one in the detail screen. Another shares the export zip, then imports that same file back
 * as new rows. A third deletes a record and leaves for the detail screen before the delete ends.
 * setUp and tearDown reset the shared database instance and FileProvider's cached roots, so each
 * test works in its own folders. Loads run on background threads, so checks on rows go through
 * waitUntil.
 */
package com.example.hrv_homeopathy.ui.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.example.hrv_homeopathy.MainActivity
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity
import com.example.hrv_homeopathy.resetDatabase
import com.example.hrv_homeopathy.resetFileProvider
import com.example.hrv_homeopathy.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Database screen, from the app's start: records listed, searched, opened, exported and imported back. */
@RunWith(RobolectricTestRunner::class)
class DatabaseScreenTest {
    /**
     * This is a getter, so each use goes through getDatabase and picks up the instance created
     * after resetDatabase.
     */
    private val dao get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).reportDao()
    private val saved = listOf(
        ReportEntity(savedName = "Ann", actualAge = 40, physioAge = 42, date = "20240101_100000", rrData = "1  800\n2  810\n3  790\n"),
        ReportEntity(savedName = "Bob", actualAge = 55, physioAge = 61, date = "20240202_090000", rrData = "1  900\n2  880\n")
    )
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        resetDatabase()
        resetFileProvider()
        // The records go in before the activity starts, so the screen's first load finds both.
        io { saved.forEach { dao.insertReport(it) } }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The bottom bar's item view carries the menu item's id, so clicking it switches to the
        // database screen.
        activity.findViewById<View>(R.id.nav_database).performClick()
        // Waits until both rows are laid out, because the list is loaded off the main thread.
        waitUntil { rows().size == 2 }
    }

    @After
    fun tearDown() {
        resetDatabase()
        resetFileProvider()
    }

    /**
     * Runs blocking DAO calls on the IO dispatcher, since Room rejects them on the main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun rows() = com.example.hrv_homeopathy.rows(activity, R.id.rvPermanentRecords)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun listsSearchesAndOpensRecords() {
        // The row order is not checked, so the rows are sorted by name. The view named tvFileSize
        // holds the physio age and date on this screen.
        assertEquals(
            listOf("Ann" to "Physio Age: 42 | Date: 20240101_100000", "Bob" to "Physio Age: 61 | Date: 20240202_090000"),
            rows().map { text(it, R.id.tvFileName) to text(it, R.id.tvFileSize) }.sortedBy { it.first })
        // Setting the text runs the filter at once. "bo" keeps Bob and drops Ann, so the search
        // ignores case.
        activity.findViewById<EditText>(R.id.etSearchDb).setText("bo")
        assertEquals(listOf("Bob"), rows().map { text(it, R.id.tvFileName) })
        rows().single().performClick()
        // The detail screen loads the record in the background, so the test waits for its name to
        // appear.
        waitUntil { activity.findViewById<TextView>(R.id.tvDetailPatientName)?.text?.toString() == "Bob" }
    }

    @Test
    fun exportedZipImportsBackAsNewRecords() {
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.btnExportDbZip).performClick()
        var sent: Intent? = null
        waitUntil { sent = shadow.nextStartedActivity; sent != null }
        // The share goes through a chooser, which wraps the real intent in EXTRA_INTENT, so the
        // ACTION_SEND is read from there.
        assertEquals(Intent.ACTION_SEND, sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The file the export wrote into the cache folder, fed back below as the zip to import.
        val zip = File(activity.cacheDir, "HRV_Permanent_Database_Export.zip")

        activity.findViewById<View>(R.id.btnImportDbZip).performClick()
        // Other activities may have been started for a result, so this skips ahead to the content
        // picker. first throws if none is queued.
        val pick = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // Hands back the exported file as the picked document, the way a successful picker result
        // would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        // Import adds rows rather than replacing them: the 2 originals plus 2 copies make 4.
        waitUntil { rows().size == 4 }
        val all = io { dao.getAllReports() }
        // The test treats ids above 2 as the imported copies. Setting their ids to 0 compares
        // every other column with the records inserted at the start.
        assertEquals(saved.toSet(), all.filter { it.id > 2 }.map { it.copy(id = 0) }.toSet())
    }

    @Test
    fun deleteThatEndsAfterLeavingForTheDetailScreenDoesNotCrash() {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The database screen is the host's only fragment; it is kept so its coroutine scope can
        // be watched after its view is gone.
        val list = host.childFragmentManager.fragments.single()
        var crash: Throwable? = null
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // Records any uncaught exception on the main thread instead of letting it end the test.
        // The old handler is restored in finally.
        main.setUncaughtExceptionHandler { _, e -> crash = e }
        // Starts deleting Bob and, before that finishes, opens Ann's row, so the delete ends after
        // the list's view is destroyed.
        rows().first { text(it, R.id.tvFileName) == "Bob" }.findViewById<View>(R.id.btnDelete).performClick()
        rows().first { text(it, R.id.tvFileName) == "Ann" }.performClick()
        // Commits the navigation right away, so the list view is torn down while the delete is
        // still running.
        host.childFragmentManager.executePendingTransactions()
        try {
            // The test is done once the list's scope has no running children, so the delete
            // coroutine has finished, and the detail screen shows Ann.
            waitUntil { list.lifecycleScope.coroutineContext.job.children.none() && text(activity.window.decorView, R.id.tvDetailPatientName) == "Ann" }
        } finally { main.uncaughtExceptionHandler = handler }
        assertNull(crash)
        // Only Bob is gone, so the delete still completed after the view was destroyed.
        assertEquals(listOf("Ann"), io { dao.getAllReports() }.map { it.savedName })
    }
}
