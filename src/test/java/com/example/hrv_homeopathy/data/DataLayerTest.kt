/*
 * Runs one ReportEntity through a real Room database using DetailFragment's helpers: save, load
 * all, rename and delete, checking the table after each step. resetDatabase runs before and after
 * the test, so getDatabase opens a new instance here and leaves none open for later tests.
 */
package com.example.hrv_homeopathy.data

import com.example.hrv_homeopathy.resetDatabase
import com.example.hrv_homeopathy.ui.history.DetailFragment
import com.example.hrv_homeopathy.ui.history.deleteDatabaseRecord
import com.example.hrv_homeopathy.ui.history.loadAllRecords
import com.example.hrv_homeopathy.ui.history.renameDatabaseRecord
import com.example.hrv_homeopathy.ui.history.saveToPermanentDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data layer through DetailFragment's helpers, on a real Room database (blocking calls, off the main thread). */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @Before
    fun setUp() = resetDatabase()

    @After
    fun tearDown() = resetDatabase()

    @Test
    fun saveLoadRenameDelete() {
        val app = RuntimeEnvironment.getApplication()
        val db = AppDatabase.getDatabase(app)
        // The application and its applicationContext get back the same instance, since the
        // companion keeps one.
        assertSame(db, AppDatabase.getDatabase(app.applicationContext))
        // The fragment is never attached to an activity. The helpers are called on it as
        // extensions, with the database passed in.
        val fragment = DetailFragment()
        val entity = ReportEntity(savedName = "Ann", actualAge = 40, physioAge = 45, date = "20240101_120000", rrData = "1  800\n2  812\n")
        // Room rejects queries on the main thread, so the whole sequence runs on the IO
        // dispatcher.
        runBlocking(Dispatchers.IO) {
            val id = fragment.saveToPermanentDatabase(db, entity)
            assertTrue(id > 0)
            val loaded = fragment.loadAllRecords(db).single()
            // Data class equality compares every column, so the only difference allowed is the id
            // that Room assigned, converted from the returned Long.
            assertEquals(entity.copy(id = id.toInt()), loaded)

            // The 1 is Update's row count, which shows the renamed copy matched the stored row by
            // its id.
            assertEquals(1, fragment.renameDatabaseRecord(db, loaded.copy(savedName = "Ann B")))
            assertEquals(listOf(loaded.copy(savedName = "Ann B")), fragment.loadAllRecords(db))

            // The same count check for Delete; the table is then empty again.
            assertEquals(1, fragment.deleteDatabaseRecord(db, loaded))
            assertEquals(emptyList<ReportEntity>(), fragment.loadAllRecords(db))
        }
    }
}
