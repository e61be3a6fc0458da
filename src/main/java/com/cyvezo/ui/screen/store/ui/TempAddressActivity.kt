/*
 * Runs a multi-step shipping-info editor inside one fragment container. Every fragment it creates
 * gets the same navigator callback, which it calls with a page key and an optional
 * NavigationParam. On first creation the incoming EditableShippingInfo extra is copied into the
 * Koin-provided view model and the root address fragment is added. After that, navigateTo pushes
 * fragments onto the back stack, pops them, or finishes the activity with a result.
 */
package com.cyvezo.ui.screen.store.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.databinding.ActivityTempAddressBinding
import com.cyvezo.ui.screen.store.base.BaseActivity
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TempAddressActivity : BaseActivity() {

    /**
     * Assigned in setupDataBinding during onCreate; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: ActivityTempAddressBinding

    /**
     * Resolved lazily by Koin on first access; preFillData writes the initial values into it.
     */
    private val viewModel: TempManualAddressViewModel by viewModel()

    /**
     * This callback is passed to every fragment constructor here, and each call is forwarded
     * unchanged to navigateTo.
     */
    private val navigator: (page: String, param: NavigationParam?) -> Unit = { page, param ->
        navigateTo(page, param)
    }

    /**
     * The page keys are matched in navigateTo and reused as back stack entry names;
     * PAGE_TEMP_ADDRESS is also the root fragment's tag, which setupDataBinding checks.
     */
    companion object {
        //pages
        const val PAGE_TEMP_ADDRESS = "tempAddressFragment"
        const val PAGE_TEMP_ADDRESS_CHOOSER = "tempAddressChooserFragment"
        const val PAGE_TEMP_MANUAL_ADDRESS = "tempManualAddressFragment"
        const val PAGE_TEMP_RECIPIENT = "tempRecipientFragment"
        /**
         * These two keys are commands handled by navigateTo and do not open a page.
         */
        const val POP_BACK_STACK = "popBackStack"
        const val FINISH_WITH_RESULT = "finishWithResult"
        const val EXTRA_CURRENT_SHIPPING_INFO = "extra_current_shipping_info"
        const val EXTRA_RESULT_SHIPPING_INFO = "extra_result_shipping_info"
    }

    /**
     * navigateTo and createAddressChooserFragment check these subtypes with is; any other or null
     * param falls back to a default.
     */
    sealed class NavigationParam {
        data class AddressChooserParam(
            val selectedAddress: SelectedAddress?,
            val selectPage: Int
        ) : NavigationParam()

        data class ResultParam(val shippingInfo: EditableShippingInfo) : NavigationParam()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDataBinding()
    }

    private fun setupDataBinding() {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_temp_address)
        binding.lifecycleOwner = this

        // The fragment manager restores its fragments when the activity is recreated. With this
        // tag check, prefilling and adding the root happen only once, so edited values are not
        // overwritten and no second root is stacked.
        if (supportFragmentManager.findFragmentByTag(PAGE_TEMP_ADDRESS) == null) {
            // The extra may be absent, giving null, in which case preFillData does nothing.
            preFillData(intent.getParcelableExtra(EXTRA_CURRENT_SHIPPING_INFO))
            addAddressFragment()
        }
    }

    private fun preFillData(shippingInfo: EditableShippingInfo?) {
        shippingInfo?.let {
            // postValue hands the value to the main thread later, so observers receive it after
            // this onCreate pass.
            viewModel.confirmRecipient().postValue(shippingInfo.recipient)
            viewModel.noteToDriver().postValue(shippingInfo.noteToDriver)
            viewModel.selectedAddress().postValue(shippingInfo.selectedAddress)
            // The same address seeds both selectedAddress and confirmAddress; its detail may be
            // null.
            viewModel.confirmAddress().postValue(shippingInfo.selectedAddress)
            viewModel.manualAddressDetail().postValue(shippingInfo.selectedAddress?.addressDetail)
        }
    }

    private fun addAddressFragment() {
        // The root is added without addToBackStack, so the back stack count stays 0 while only the
        // root is shown.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.addressContainer,
                TempAddressFragment(navigator), PAGE_TEMP_ADDRESS
            )
            .commit()
    }

    private fun navigateTo(page: String, param: NavigationParam?) {
        // A key matching no branch is ignored.
        when (page) {
            PAGE_TEMP_ADDRESS -> {
                // Each push uses add, not replace, so earlier fragments stay in the container
                // underneath; the last two animations play when the entry is popped.
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .add(
                        R.id.addressContainer,
                        TempAddressFragment(navigator)
                    )
                    .addToBackStack(PAGE_TEMP_ADDRESS)
                    .commit()
            }
            PAGE_TEMP_ADDRESS_CHOOSER -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .add(
                        R.id.addressContainer,
                        createAddressChooserFragment(param)
                    )
                    .addToBackStack(PAGE_TEMP_ADDRESS_CHOOSER)
                    .commit()
            }
            PAGE_TEMP_MANUAL_ADDRESS -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .add(
                        R.id.addressContainer,
                        TempManualAddressFragment(navigator)
                    )
                    .addToBackStack(PAGE_TEMP_MANUAL_ADDRESS)
                    .commit()
            }
            PAGE_TEMP_RECIPIENT -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .add(
                        R.id.addressContainer,
                        TempRecipientFragment(navigator)
                    )
                    .addToBackStack(PAGE_TEMP_RECIPIENT)
                    .commit()
            }
            POP_BACK_STACK -> {
                // With only the root shown the count is 0 and the activity finishes; after one
                // push the count is 1 and that entry is popped.
                if (supportFragmentManager.backStackEntryCount <= 0) {
                    finish()
                } else {
                    supportFragmentManager.popBackStack()
                }
            }
            FINISH_WITH_RESULT -> {
                // A null or other param type yields RESULT_CANCELED. The Parcelable cast throws
                // ClassCastException at runtime if EditableShippingInfo does not implement it.
                if (param is NavigationParam.ResultParam) {
                    val intent = Intent().apply {
                        putExtra(EXTRA_RESULT_SHIPPING_INFO, (param.shippingInfo as Parcelable))
                    }
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                }
                // Finishing happens in both branches, after the result has been set.
                finish()
            }
        }
    }

    /**
     * Without an AddressChooserParam, the chooser opens with no selected address and select page
     * 0.
     */
    private fun createAddressChooserFragment(param: NavigationParam?): TempAddressChooserFragment =
        if (param is NavigationParam.AddressChooserParam) {
            TempAddressChooserFragment(
                param.selectedAddress,
                param.selectPage,
                navigator
            )
        } else {
            TempAddressChooserFragment(
                null,
                0,
                navigator
            )
        }
}
