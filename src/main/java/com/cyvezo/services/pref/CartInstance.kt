/*
 * Holds the cart item count as LiveData for observers.
 */
package com.cyvezo.services.pref

import androidx.lifecycle.MutableLiveData

class CartInstance {

    val cartSize = MutableLiveData<Int>()

    fun updateCartSize(size: Int) {
        cartSize.postValue(size)
    }


}
