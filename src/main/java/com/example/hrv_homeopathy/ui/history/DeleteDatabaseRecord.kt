/*
 * Deletes one report through the DAO and returns the DAO's Int result; it does not switch threads,
 * so the caller chooses where it runs.
 */
package com.example.hrv_homeopathy.ui.history

import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity

fun DetailFragment.deleteDatabaseRecord(db: AppDatabase, record: ReportEntity): Int {
    return db.reportDao().deleteReport(record)
}
