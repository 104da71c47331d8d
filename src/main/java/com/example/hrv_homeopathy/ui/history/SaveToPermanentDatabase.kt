/*
 * Inserts a new report through the DAO and returns the Long it yields, without switching threads.
 */
package com.example.hrv_homeopathy.ui.history

import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity

fun DetailFragment.saveToPermanentDatabase(db: AppDatabase, entity: ReportEntity): Long {
    return db.reportDao().insertReport(entity)
}
