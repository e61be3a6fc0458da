/*
 * Exposes the current user's name, phone number, profile with bound partners, and app info as
 * flows of Result values. Name and phone come straight from UserDataManager, while profile data
 * comes from two ApiService calls authorised with the same complete token. The two call results
 * are merged into one Pair-typed Result, so collectors see Loading first and then either a
 * combined success or the first failure.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.models.BoundPartner
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.ui.screen.store.utils.handleRemoteResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class UserRepositoryImpl(
  private val userDataManager:UserDataManager ,
  private val apiService: ApiService ,
) : UserRepository{
  /**
   * flowOf takes the value when this function is called, so a flow that is kept and collected
   * later still emits the old name.
   */
  override fun getUserName() = flowOf(userDataManager.userFullName)

  override fun getUserPhoneNumber(): Flow<String> = flowOf(userDataManager.phoneNumber)

  /**
   * This is a cold flow, so both network calls run again on each collection.
   */
  override fun getUserInfo() = flow<Result<Pair<PatientDTO?,ArrayList<BoundPartner>?>>> {
    emit(Result.Loading)
    try {
      // The two calls run one after the other, and the bound-partner call runs even when this one
      // has already failed.
      val userInfoCall = apiService.getUserInfo(userDataManager.getCompleteToken())
      // The second lambda turns the response JSON into a PatientDTO.
      val userInfoResult = handleRemoteResult(userInfoCall,
        {
        },
        { json ->
          Gson().fromJson(json,PatientDTO::class.java)
        }
      )

      val boundPartnerCall = apiService.getBoundPartner(userDataManager.getCompleteToken())
      val userDeviceResult = handleRemoteResult(boundPartnerCall,
        {
        },
        { json ->
          val typeToken = object : TypeToken<ArrayList<BoundPartner>>() {}.type
          // The TypeToken keeps the ArrayList<BoundPartner> element type, which a plain class
          // literal would lose to erasure, so Gson builds real BoundPartner objects.
          Gson().fromJson<ArrayList<BoundPartner>>(json, typeToken)
        }
      )

      // Success needs both calls to succeed; the combined result takes its code and message from
      // the user-info call.
      if(userInfoResult is Result.Success && userDeviceResult is Result.Success) {
        // Both data values are cast to non-null types here, so a Success that carries null data
        // would throw at this point.
        emit(Result.Success(userInfoResult.code, userInfoResult.message , Pair(userInfoResult.data as PatientDTO,userDeviceResult.data as ArrayList<BoundPartner>)))
      } else if (userInfoResult !is Result.Success) {
        // Only the first failed result is emitted, converted to the paired result type
        when(userInfoResult){
          is Result.Success ->{
            when(userInfoResult.data){
              null,is PatientDTO ->{
                emit(Result.Success(code = userInfoResult.code , message = userInfoResult.message,data = Pair(userInfoResult.data as PatientDTO?,null)))
              }
              null,is java.util.ArrayList<*> ->{
                emit(Result.Success(code = userInfoResult.code , message = userInfoResult.message,data = Pair(null,userInfoResult.data as ArrayList<BoundPartner>?)))
              }

              else ->{
                emit(Result.Success(code = userInfoResult.code , message = userInfoResult.message,data = Pair(null,null)))
              }
            }
          }
          is Result.Error ->{
            emit(Result.Error(userInfoResult.code, userInfoResult.errorCodeString, userInfoResult.throwable, userInfoResult.message))
          }
          Result.Loading ->{
            emit(Result.Loading)
          }
          is Result.Unauthorized ->{
            emit(Result.Unauthorized(userInfoResult.code, userInfoResult.message, userInfoResult.throwable))
          }
          is Result.NetworkError ->{
            emit(Result.NetworkError(userInfoResult.message, userInfoResult.throwable))
          }
        }
      } else {

        // This branch is reached only when user info succeeded and the bound-partner call did not,
        // so the partner failure is re-emitted under the paired type.
        when(userDeviceResult){
          is Result.Success ->{
            when(userDeviceResult.data){
              null,is PatientDTO ->{
                emit(Result.Success(code = userDeviceResult.code , message = userDeviceResult.message,data = Pair(userDeviceResult.data as PatientDTO?,null)))
              }
              null,is java.util.ArrayList<*> ->{
                emit(Result.Success(code = userDeviceResult.code , message = userDeviceResult.message,data = Pair(null,userDeviceResult.data as ArrayList<BoundPartner>?)))
              }

              else ->{
                emit(Result.Success(code = userDeviceResult.code , message = userDeviceResult.message,data = Pair(null,null)))
              }
            }
          }
          is Result.Error ->{
            emit(Result.Error(userDeviceResult.code, userDeviceResult.errorCodeString, userDeviceResult.throwable, userDeviceResult.message))
          }

          Result.Loading ->{
            emit(Result.Loading)
          }

          is Result.Unauthorized ->{
            emit(Result.Unauthorized(userDeviceResult.code, userDeviceResult.message, userDeviceResult.throwable))
          }
          is Result.NetworkError ->{
            emit(Result.NetworkError(userDeviceResult.message, userDeviceResult.throwable))
          }
        }
      }

    }
    catch (e: UnknownHostException) {
      // An unresolved host becomes an Error with code -1 and no throwable; any other exception not
      // caught here goes on to the collector.
      emit(
        Result.Error(
          -1,
          null,
          null,
          "UnknownHostException"
        )
      )
    } catch (e: NoNetworkException) {
      // A missing connection gives a NetworkError with an empty message and no throwable.
      emit(Result.NetworkError("", null))
    }
  }

  override fun checkAppInfo(): Flow<Result<ShutterAppDTO>> = flow {
    // The emission is handed to emitShutterAppInfo inside the flow builder, so it runs each time
    // the flow is collected.
    emitShutterAppInfo(apiService)
  }
}
