/*
 * Declares a drug product lookup by id, observed as LiveData Resource.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData
import com.cyvezo.data.pojo.Product
import com.cyvezo.network.utils.Resource

interface DrugRepo {
    fun getDrugDetailById(id: Int): LiveData<Resource<Product>>

}
