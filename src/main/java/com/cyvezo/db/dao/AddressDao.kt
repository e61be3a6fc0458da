/*
 * Declares the reads and the replacing bulk writes for the cached address lists; AddressDao_Impl
 * runs these statements against the provinces, districts and postals tables.
 */
package com.cyvezo.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cyvezo.data.pojo.District
import com.cyvezo.data.pojo.PostalCode
import com.cyvezo.data.pojo.Province

/**
 * Cached address lists. Implemented by AddressDao_Impl.
 */
@Dao
interface AddressDao {
    /**
     * REPLACE overwrites a stored province that has the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateProvincesList(provinces: List<Province>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateDistrictsList(districts: List<District>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updatePostalCodesList(postalCodes: List<PostalCode>)

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM provinces")
    fun getProvincesList(): List<Province>

    @Query("SELECT * FROM districts WHERE `province_id` = :provinceId ORDER BY `id` ASC")
    fun getDistrictsListFromProvince(provinceId: Int): List<District>

    @Query("SELECT * FROM postals WHERE `district_id` = :districtId ORDER BY `name_th` ASC")
    fun getPostalCodesListFromDistrict(districtId: Int): List<PostalCode>
}
