/*
 * Declares the registration-completeness check, exposed as a LiveData Resource.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData

import com.cyvezo.network.utils.Resource

interface UserRepo {

    fun isUserCompleteRegistration():LiveData<Resource<Boolean>>

}
