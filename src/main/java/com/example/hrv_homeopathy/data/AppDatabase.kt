/*
 * Opens one shared Room database file, hrv_database, that holds the reports table, and hands out
 * its ReportDao.
 */
package com.example.hrv_homeopathy.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ReportEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun reportDao(): ReportDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // The second check inside the lock means two threads racing on first use build only
            // one instance. The application context keeps no activity alive.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "hrv_database")
                    .build().also { INSTANCE = it }
            }
        }
    }
}
