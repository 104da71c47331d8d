/*
 * One saved report row; an id of 0 lets Room assign the next key on insert.
 */
package com.example.hrv_homeopathy.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reports")
data class ReportEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val savedName: String,
    val actualAge: Int,
    val physioAge: Int,
    val date: String,
    val rrData: String
)
