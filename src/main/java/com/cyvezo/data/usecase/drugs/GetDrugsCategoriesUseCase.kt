/*
 * Emits a single empty list of drug categories and completes, without calling any model.
 */
package com.cyvezo.data.usecase.drugs

import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.usecase.base.UseCase
import io.reactivex.Observable

internal class GetDrugsCategoriesUseCase : UseCase<List<DrugCategory>>() {
    override fun buildUseCaseObservable(): Observable<List<DrugCategory>> =
        Observable.just(listOf())
}
