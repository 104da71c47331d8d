/*
 * Fetches every stored report through the DAO on the caller's thread, with no dispatcher switch
 * here.
 */
package com.example.hrv_homeopathy.ui.history

import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity

fun DetailFragment.loadAllRecords(db: AppDatabase): List<ReportEntity> {
    return db.reportDao().getAllReports()
}
