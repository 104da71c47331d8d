/*
 * Loads one report by id, copies its fields into the fragment's state, rebuilds the interval lists
 * and refreshes the screen; if no report matches the id, nothing changes.
 */
package com.example.hrv_homeopathy.ui.history

import android.view.View
import com.example.hrv_homeopathy.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DetailFragment.loadFromDatabase(db: AppDatabase, id: Int) {
    // Only the lookup runs on the IO dispatcher; the field writes and view updates below resume in
    // the caller's context.
    val record = withContext(Dispatchers.IO) { db.reportDao().getReportById(id) }
    record?.let {
        this.databaseRecord = it
        this.patientName = it.savedName
        this.actualAge = it.actualAge
        this.physioAge = it.physioAge
        this.date = it.date
        this.rawRRData = it.rrData
        /**
         * Parsing reads rawRRData set just above, and filtering reads the parsed list, so these
         * assignments must keep this order.
         */
        this.originalIntervals = parseRRData(rawRRData)
        this.filteredIntervals = filterRRIntervals(originalIntervals)
        applyDataToUI()

        // Update button for database record
        binding.btnSaveToDatabase.text = "Rename Record"
        binding.btnSaveToDatabase.visibility = View.VISIBLE
    }
}
