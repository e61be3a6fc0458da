/*
 * Exposes product detail loading to the UI: getProductDetail passes the id straight to DrugRepo
 * and returns its LiveData of Resource unchanged.
 */
package com.cyvezo.ui.screen.main.drugs.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cyvezo.data.pojo.Product
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.DrugRepo

class DrugDetailViewModel(private val drugRepo: DrugRepo) : ViewModel() {

    fun getProductDetail(id: Int): LiveData<Resource<Product>> = drugRepo.getDrugDetailById(id)

}
