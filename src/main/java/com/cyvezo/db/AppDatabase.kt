package com.cyvezo.db

import androidx.room.RoomDatabase
import com.cyvezo.db.dao.AddressDao

/**
 * The app's Room database: the province, district and postal code caches. Room.databaseBuilder
 * finds its implementation, AppDatabase_Impl, by name.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun addressDao(): AddressDao
}
