/*
 * Builds the store front screen: a collapsing app bar whose address bar fades out, and one list
 * that shows a header section followed by shop rows. When the view is created, the binding is
 * inflated and wired to the view model. Setup then observes the header result stream, requests
 * location permission and watches the shop adapter's load states. Only a granted permission leads
 * to reading the last GPS location, resolving its address and collecting shop pages into the
 * adapter. Loading flags and error dialogs are driven from header results and adapter load states,
 * and all coroutines share one Job that onDestroy cancels.
 */
package com.cyvezo.ui.screen.store.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter

import com.velnovik.requester.PermissionManager
import com.velnovik.requester.PermissionResult
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.databinding.FragmentStoreBinding
import com.cyvezo.ui.screen.store.adapter.StoreFrontHeaderAdapter
import com.cyvezo.ui.screen.store.adapter.StoreFrontShopAdapter
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.viewmodel.StoreViewModel

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own CoroutineScope, so every launch inside the fragment uses the coroutineContext
 * below; anything started here lives until onDestroy, not until the view is destroyed.
 */
class StoreFragment : BaseFragment(), CoroutineScope {

    companion object {
        /**
         * Identifies the location permission request when it is passed to PermissionManager
         * together with both location permissions.
         */
        private const val LOCATION_PERMISSION_REQUEST_ID = 300
    }

    /**   View Model Start */
    private val model: StoreViewModel by viewModel()
    /**   View Model End */

    /**   Field Start */
    private lateinit var binding: FragmentStoreBinding
    /**
     * Receives the header data from observeStoreFrontHeader through setData.
     */
    private val headerAdapter = StoreFrontHeaderAdapter()
    /**
     * Fed from two sources: pages submitted by fetchStoresByLocation and the fixed list set by
     * mock; its load states also drive the shop loading flag.
     */
    private val storeAdapter = StoreFrontShopAdapter()
    /**
     * Argument order puts all header items before all shop items in the single list that the
     * binding's adapter variable is given.
     */
    private val storeFrontAdapter = ConcatAdapter(headerAdapter, storeAdapter)
    /**   Field End */

    /**   Override Start */
    // One Job is shared by every launch and cancelled when the fragment is destroyed
    private val job = Job()

    /**
     * Recomputed on each access but always the same Job plus Dispatchers.IO, so launched blocks
     * run on background threads, not the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onDestroy() {
        // Cancelling the Job stops the permission request, the address lookup and the shop
        // collection if they are still running; a launch on this scope after this point does not
        // run its body.
        job.cancel()
        super.onDestroy()
    }

    /**
     * Each call inflates a new binding and repeats all setup, including the header observer, the
     * permission request and the delayed shop list.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = setupDataBinding(inflater, container)
    /**   Override End */

    /**   Initial Method Start */
    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        // The setup calls run inside also, before the result is assigned to binding, so code there
        // must use it rather than the binding field; this is why observeAppBarOffset takes the
        // binding as a parameter.
        binding =
            DataBindingUtil.inflate<FragmentStoreBinding>(inflater, R.layout.fragment_store, container, false)
                .also {
                    // Lets LiveData bound in the layout update the views while this fragment's
                    // lifecycle is active.
                    it.lifecycleOwner = this
                    it.adapter = storeFrontAdapter
                    it.viewModel = model
                    // Passes the lambda defined at the end of the class as the swipe refresh
                    // action.
                    it.onRefreshListener = onRefreshListener

                    observeAppBarOffset(it)
                    observeStoreFrontHeader()
                    // Starts the permission coroutine; shop pages are only collected if it returns
                    // granted.
                    requestLocationPermission()
                    setupStoreAdapter()
                    // Schedules the fixed shop list to be set one second from now.
                    mock()
                }
        return binding.root
    }

    /**
     * Takes the binding as a parameter because the binding field is not assigned yet when this
     * runs.
     */
    private fun observeAppBarOffset(it: FragmentStoreBinding) {

        // Fade out the address bar as the app bar collapses
        it.ablMain.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val seekPosition = Math.abs(verticalOffset)
            val totalScrollRange = appBarLayout.totalScrollRange
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses; with a range of 300 and an offset of -150 the percentage is 0.5, so the
            // alpha below is 0.5, and fully collapsed gives alpha 0.
            val percentage: Float = seekPosition.toFloat() / totalScrollRange.toFloat()
            it.addressBar.alpha = 1 - percentage
        }

    }
    /**   Initial Method End */

    /**   Observer Start */
    private fun observeStoreFrontHeader() {
        // Calling this method again, as the network retry does, calls getStoreHeader again and
        // registers another observer with this fragment as owner.
        model.getStoreHeader()
            .observing(this) { result: Result<StoreFrontHeaderData> ->

                val isLoading = result is Result.Loading
                // Loading sets the flag and every other result clears it, so Success, Error and
                // NetworkError all end the loading state; postValue can be called from any thread.
                if (isLoading) {
                    model.isLoading.postValue(true)
                }

                if (!isLoading) {
                    model.isLoading.postValue(false)
                }

                // Only Success updates the header; the data may be null and is passed to setData
                // as it is.
                if (result is Result.Success<StoreFrontHeaderData>) {
                    val code = result.code
                    val message = result.message
                    val data: StoreFrontHeaderData? = result.data
                    headerAdapter.setData(data)
                }

                if (result is Result.Error) {
                    val code: Int = result.code
                    val errorCodeString = result.errorCodeString
                    val message = result.message
                    val throwable = result.throwable

                    // Combines message and code for display, for example message Server error and
                    // code 500 give Server error [500].
                    val errorMessageDisplay = "$message [$code]"
                    displayError(message = errorMessageDisplay)
                }

                if (result is Result.NetworkError) {
                    val errorMessage = result.message
                    val throwable = result.throwable

                    // Retry runs this method again, which fetches and observes again; Cancel
                    // finishes the hosting activity and does nothing if the fragment is no longer
                    // attached.
                    displayNetworkErrorDialog(
                        NetworkConnectionDialog.NetworkConnectionHandler(
                            {
                                // Retry
                                observeStoreFrontHeader()
                            },
                            {
                                // Cancel
                                activity?.finish()
                            }
                        )
                    )
                }

            }
    }

    private fun requestLocationPermission() {
        // The request runs in a coroutine of this scope, so it is cancelled with the shared Job if
        // the fragment is destroyed first.
        launch {
            val permission = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // Only a granted result continues to location and shop loading; denial, a rationale
            // request and permanent denial all fall into empty branches, so no paged shop data is
            // collected.
            when (PermissionManager.requestPermissions(
                this@StoreFragment,
                LOCATION_PERMISSION_REQUEST_ID,
                *permission
            )) {
                is PermissionResult.PermissionGranted -> getLocation()
                is PermissionResult.PermissionDenied -> {
                }
                is PermissionResult.ShowRational -> {
                }
                is PermissionResult.PermissionDeniedPermanently -> {
                }
            }
        }
    }

    /**
     * The lint check is suppressed because this method is reached only from the granted branch of
     * requestLocationPermission.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation() {
        // The fragment may no longer be attached here; with a null context nothing is read.
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // Reads the cached GPS fix without waiting for a new one; the result may be null, and it
        // is passed to getAddressOf unchanged.
        val location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // Built from the fragment's context, which the check above found to be present.
        val geocoder = Geocoder(requireContext())
        // The address lookup and the shop fetch run in separate coroutines, so neither waits for
        // the other; because the scope uses a plain Job, an uncaught exception in either one
        // cancels the shared Job and every other coroutine of this fragment.
        launch { model.getAddressOf(geocoder, location) }
        launch { fetchStoresByLocation() }
    }

    /**   Use Case Start */
    private suspend fun fetchStoresByLocation() {
        // collectLatest cancels the handling of an older value when a newer one is emitted, so
        // only the latest page set is submitted; this call returns only when the flow completes or
        // the Job is cancelled.
        model.getStore().collectLatest {
            storeAdapter.submitData(it)
        }
    }

    /**
     * Turns the adapter's combined load states into the shop loading flag and, on failure, a
     * network error dialog.
     */
    private fun setupStoreAdapter() {
        storeAdapter.addLoadStateListener {
            // Only the refresh state drives the flag; loading more items at either end does not
            // set it.
            val isLoading = it.refresh is LoadState.Loading
            if (isLoading) {
                model.isStoreLoading.postValue(true)
            } else {
                model.isStoreLoading.postValue(false)
                // Errors are checked only when refresh is not loading, with prepend preferred,
                // then append, then refresh, so at most one error leads to a dialog per update.
                val error = when {
                    it.prepend is LoadState.Error -> it.prepend as LoadState.Error
                    it.append is LoadState.Error -> it.append as LoadState.Error
                    it.refresh is LoadState.Error -> it.refresh as LoadState.Error
                    else -> null
                }
                error?.let {
                    // Retry asks the adapter to repeat the failed load; the cancel action is
                    // empty.
                    displayNetworkErrorDialog(
                        NetworkConnectionDialog.NetworkConnectionHandler({ storeAdapter.retry() }, { })
                    )
                }
            }
        }
    }

    /**
     * Replaces the shop adapter's contents with a fixed list of three shops, each holding the same
     * three products, one second after setup.
     */
    private fun mock() {
        // The no-argument Handler uses the looper of the calling thread, which is the main thread
        // during onCreateView, so setData runs on the main thread after 1000 milliseconds.
        Handler().postDelayed({
            // The three entries differ only in their second argument; every other argument and all
            // their products are identical.
            storeAdapter.setData(ArrayList<StoreShop>().apply {
                add(
                    StoreShop(
                        "0",
                        "https://picsum.photos/id/173/72/72",
                        "Green Leaf Drugstore (Central Branch)",
                        "4.9",
                        "4.4", "17,321",
                        arrayListOf("1 hr delivery"),
                        arrayListOf(
                            Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                543F,
                                "12 / pack",
                                null,
                                99F,
                                null,
                                "Arcoxia (อาร์คอกเซีย) ยาแก้ปวดอักเสบ Arcoxia",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/11/300/300",
                                )
                                ,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            ),
                            Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                6100F,
                                "1 / pack",
                                null,
                                4200F,
                                null,
                                "Ensure (เอนชัวร์) อาหารทารก",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/83/300/300"
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            ), Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                199F,
                                "5 / pack",
                                null,
                                120F,
                                null,
                                "Cordarone (คอร์ดาโรน) ยารักษา",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/39/300/300",
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            )
                        )
                    )
                )
                // Same as the first entry except for the second argument.
                add(
                    StoreShop(
                        "0",
                        "https://picsum.photos/id/143/72/72",
                        "Green Leaf Drugstore (Central Branch)",
                        "4.9",
                        "4.4", "17,321",
                        arrayListOf("1 hr delivery"),
                        arrayListOf(
                            Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                543F,
                                "12 / pack",
                                null,
                                99F,
                                null,
                                "Arcoxia (อาร์คอกเซีย) ยาแก้ปวดอักเสบ Arcoxia",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/11/300/300",
                                )
                                ,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            ),
                            Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                6100F,
                                "1 / pack",
                                null,
                                4200F,
                                null,
                                "Ensure (เอนชัวร์) อาหารทารก",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/83/300/300"
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            ), Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                199F,
                                "5 / pack",
                                null,
                                120F,
                                null,
                                "Cordarone (คอร์ดาโรน) ยารักษา",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/39/300/300",
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            )
                        )
                    )
                )
                // Same as the first entry except for the second argument.
                add(
                    StoreShop(
                        "0",
                        "https://picsum.photos/id/113/72/72",
                        "Green Leaf Drugstore (Central Branch)",
                        "4.9",
                        "4.4", "17,321",
                        arrayListOf("1 hr delivery"),
                        arrayListOf(
                            Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                543F,
                                "12 / pack",
                                null,
                                99F,
                                null,
                                "Arcoxia (อาร์คอกเซีย) ยาแก้ปวดอักเสบ Arcoxia",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/11/300/300",
                                )
                                ,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            ),
                            Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                6100F,
                                "1 / pack",
                                null,
                                4200F,
                                null,
                                "Ensure (เอนชัวร์) อาหารทารก",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/83/300/300"
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            ), Product(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                199F,
                                "5 / pack",
                                null,
                                120F,
                                null,
                                "Cordarone (คอร์ดาโรน) ยารักษา",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                listOf(
                                    "https://picsum.photos/id/39/300/300",
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                            )
                        )
                    )
                )
            })

        }, 1000)
    }
    /**   Use Case End */

    /**   Listener Start */
    private val onRefreshListener: () -> Unit = {

        /**   SwipeRefresh Start */
        model.getStoreHeader()
        /**   SwipeRefresh End */
    }
    /**   Listener End */
}
