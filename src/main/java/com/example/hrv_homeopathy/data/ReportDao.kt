package com.example.hrv_homeopathy.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Blocking calls; callers run them off the main thread.
 */
@Dao
interface ReportDao {
    @Query("SELECT * FROM reports")
    fun getAllReports(): List<ReportEntity>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM reports WHERE id = :id")
    fun getReportById(id: Int): ReportEntity?

    @Insert
    fun insertReport(report: ReportEntity): Long

    /**
     * Update and Delete match rows by primary key and return how many rows changed, 0 when none
     * matched.
     */
    @Update
    fun updateReport(report: ReportEntity): Int

    @Delete
    fun deleteReport(report: ReportEntity): Int
}
