/*
 * Drives MainActivity's report detail screen against a Room database that is emptied before and
 * after each test. A report file is written, opened on nav_detail by its path, and Match is
 * pressed; results appear in a dialog whose tabs switch the scoring mode. The first test stores
 * three records built from sine-shaped intervals and checks the ranking on two tabs, including a
 * quick tab change away and back. The second checks the refusal paths for short reports and an
 * empty database.
 */
package com.example.hrv_homeopathy.ui.history

import android.widget.TextView
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.MainActivity
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity
import com.example.hrv_homeopathy.resetDatabase
import com.example.hrv_homeopathy.waitUntil
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

/** The detail screen's Match button, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MatchTest {
    private lateinit var activity: MainActivity

    /**
     * The database is reset before the activity is built, so the app never sees records left by an
     * earlier test.
     */
    @Before fun start() { resetDatabase(); activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    @After fun stop() = resetDatabase()

    /**
     * Uses the same "n  value" format as report files. For example, [800, 810] gives "1  800\n2
     * 810\n".
     */
    private fun rr(intervals: List<Int>) = intervals.mapIndexed { i, v -> "${i + 1}  $v\n" }.joinToString("")
    /**
     * Sixty rounded sine values; beats(800, 60, 4) repeats 800, 860, 800, 740.
     */
    private fun beats(base: Int, amp: Int, period: Int) = List(60) { base + (amp * sin(2 * PI * it / period)).roundToInt() }

    /** Writes a report file and opens it as the reports list does (nav_detail with filePath), then presses Match. */
    private fun openReportAndMatch(intervals: List<Int>) {
        val file = File(activity.getExternalFilesDir(null), "Ann_Chest_20240101_120000.txt")
        // The header holds only name, age and date before the interval lines.
        file.writeText("Patient: Ann\nActual Age: 40\nDate: 20240101_120000\nRecord Count against R-R Interval Value (ms):\n${rr(intervals)}")
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController
        nav.navigate(R.id.nav_detail, Bundle().apply { putString("filePath", file.absolutePath) })
        // Idling lets the detail fragment be created and inflated before its Match button is
        // looked up.
        ShadowLooper.idleMainLooper()
        activity.findViewById<TextView>(R.id.btnMatchDatabase).performClick()
        // Runs the click's main-thread work, so a refusal toast can be asserted right after
        // without polling.
        ShadowLooper.idleMainLooper()
    }

    /** The listed (name, percentage) pairs, top to bottom. */
    private fun listed(rv: RecyclerView) = (0 until rv.childCount).map { i ->
        val item = rv.getChildAt(i)
        // The percentage text has its "%" stripped and is parsed as an integer, so a non-integer
        // value fails the test.
        item.findViewById<TextView>(R.id.tvMatchName).text.toString() to
            item.findViewById<TextView>(R.id.tvMatchPercentage).text.toString().removeSuffix("%").toInt()
    }

    private fun assertRanked(rows: List<Pair<String, Int>>) {
        // Every stored record must be listed exactly once, with the identical record first at 100
        // and the scores non-increasing.
        assertEquals(setOf("Same", "Slower", "Faster"), rows.map { it.first }.toSet())
        assertEquals("Same" to 100, rows[0])
        assertEquals(rows.map { it.second }.sortedDescending(), rows.map { it.second })
    }

    @Test
    fun matchListsEveryRecordRankedAndTabsRecompute() {
        // The report's intervals equal the "Same" record's, which is why that record must score
        // 100.
        val report = beats(800, 60, 4)
        // Insertion blocks on the IO dispatcher so all three rows exist before the report is
        // opened.
        runBlocking(Dispatchers.IO) {
            val dao = AppDatabase.getDatabase(activity).reportDao()
            // "Slower" and "Faster" differ from the report in base, amplitude and period: 950/30/9
            // and 650/80/3.
            listOf("Same" to report, "Slower" to beats(950, 30, 9), "Faster" to beats(650, 80, 3)).forEach { (name, rr) ->
                dao.insertReport(ReportEntity(savedName = name, actualAge = 40, physioAge = 40, date = "20240101", rrData = rr(rr)))
            }
        }
        openReportAndMatch(report)
        // The dialog appears only after matching finishes off the main thread.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<TextView>(R.id.tvMatchResultsTitle)
        val rv = dialog.findViewById<RecyclerView>(R.id.rvMatchResults)
        // The dialog opens on the first mode, and the wait ends once it lists all three records.
        waitUntil { title.text == "Mode 1: Hybrid Medicinal Signature" && rv.childCount == 3 }
        assertRanked(listed(rv))

        // The old adapter is kept so the next wait can tell a rebuilt list from the one already
        // shown.
        val first = rv.adapter
        val tabs = dialog.findViewById<TabLayout>(R.id.tabMatchMode)
        tabs.getTabAt(2)!!.select()
        // Tab index 2 carries the third mode's title.
        waitUntil { title.text == "Mode 3: Raw Data Matching" && rv.adapter !== first && rv.childCount == 3 }
        assertRanked(listed(rv))

        // The slow ensemble tab, left at once for the quick raw tab: only the tab now selected fills the list.
        val detail = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).childFragmentManager.fragments.last()
        tabs.getTabAt(6)!!.select()
        tabs.getTabAt(2)!!.select()
        // The wait ends when every coroutine launched from the fragment has finished or been
        // cancelled, so a late result from tab 6 would already have landed.
        waitUntil { detail.lifecycleScope.coroutineContext.job.children.none() }
        assertEquals("Mode 3: Raw Data Matching", title.text)
    }

    @Test
    fun matchRefusesTooFewIntervalsAndEmptyDatabase() {
        // Nine intervals are refused at once with a toast.
        openReportAndMatch(List(9) { 800 })
        assertEquals(activity.getString(R.string.error_not_enough_data), ShadowToast.getTextOfLatestToast())
        // Ten intervals pass the length check, and the reset database then yields the
        // empty-database toast asynchronously.
        openReportAndMatch(List(10) { 800 })
        waitUntil { ShadowToast.getTextOfLatestToast() == "Database is empty" }
        // Neither press may open a results dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
