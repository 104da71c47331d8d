/*
 * Writes an edited report back through the DAO's update and returns its Int result, with no thread
 * switch here.
 */
package com.example.hrv_homeopathy.ui.history

import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity

fun DetailFragment.renameDatabaseRecord(db: AppDatabase, updatedRecord: ReportEntity): Int {
    return db.reportDao().updateReport(updatedRecord)
}
