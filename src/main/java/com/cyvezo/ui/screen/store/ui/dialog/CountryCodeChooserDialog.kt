/*
 * Shows a bottom sheet for picking one CountryCode from a list, with a letter index beside it for
 * jumping through the list. The fragment hands the list, the adapter, the handler, an index
 * listener and a LiveData index to the data-bound layout. Tapping a row dismisses the sheet and
 * then passes the row's CountryCode to the handler's callback. Touching a letter looks up a
 * position in the adapter and posts it to that LiveData for the layout to observe. Once the dialog
 * is shown, the sheet's peek height is set, and moving the sheet to the hidden state dismisses the
 * fragment.
 */
package com.cyvezo.ui.screen.store.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.databinding.DialogCountryCodeChooserBinding
import com.cyvezo.ui.screen.store.adapter.CountryCodeChooserAdapter
import com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView
import com.cyvezo.ui.screen.store.utils.DeviceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The handler and the list live only in constructor fields. newInstance puts nothing from them
 * into arguments.
 */
class CountryCodeChooserDialog(
    private val handler: CountryCodeChooserDialogHandler,
    private val codeList: ArrayList<CountryCode>
) : BottomSheetDialogFragment() {

    /**
     * Used when the system re-creates the fragment. The sheet then starts with no codes and a
     * handler that does nothing.
     */
    constructor() : this(CountryCodeChooserDialogHandler { }, ArrayList())

    /**
     * The dialog is dismissed before the handler is called, so the callback runs after the close
     * has been requested.
     */
    private val adapter = CountryCodeChooserAdapter { item ->
        dialog?.dismiss()
        handler.onChooseCountryCode(item)
    }
    /**
     * Starts with no value. postValue allows a write from any thread, and if several writes arrive
     * before the main thread runs, only the last one reaches observers.
     */
    private val currentIndex = MutableLiveData<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState.isNotNull()) {
            restoreSavedState(savedInstanceState)
        }
    }

    private fun restoreSavedState(savedInstanceState: Bundle?) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // onViewCreated casts dialog to BottomSheetDialog, which depends on this method returning
        // that type.
        return BottomSheetDialog(requireContext(), R.style.Theme_Raksa_Dialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the window background so no default backdrop is drawn around the inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<DialogCountryCodeChooserBinding>(
            inflater,
            R.layout.dialog_country_code_chooser,
            container,
            false
        ).apply {
            // The binding needs a lifecycle owner to observe currentIndex; without it, posted
            // index values would not update the bound views.
            this.lifecycleOwner = this@CountryCodeChooserDialog
            this.dialog = this@CountryCodeChooserDialog
            this.adapter = this@CountryCodeChooserDialog.adapter
            this.countryCodes = codeList
            this.handler = this@CountryCodeChooserDialog.handler
            this.indexListener = createIndexListener()
            this.currentIndex = this@CountryCodeChooserDialog.currentIndex
        }
        return binding.root
    }

    private fun createIndexListener() = object : AlphabetIndexScrollerView.IndexListener {
        override fun onLetterTouched(letter: Char) {
            // The letter is matched against the adapter's items, and the resulting position is
            // pushed to observers of currentIndex.
            currentIndex.postValue(adapter.getIndexOfItemStartsWith(letter))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet view is looked up in the show listener, once the dialog has built its window
        // content.
        dialog?.setOnShowListener {
            val currentDialog = dialog as BottomSheetDialog
            val bottomSheet =
                currentDialog.findViewById<View>(com.cyvezo.R.id.design_bottom_sheet)
            bottomSheet?.apply {
                val behavior = currentDialog.behavior
                // The peek height comes from DeviceUtil with a percentage argument of 1f and the
                // fragment's context.
                behavior.peekHeight =
                    DeviceUtil.getHeightFromPercentage(1f, this@CountryCodeChooserDialog.context)
                // Requests a new layout from the sheet's ancestor so that the changed peek height
                // is applied.
                parent.parent.requestLayout()
                BottomSheetBehavior.from(bottomSheet)
                    .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                // Dragging the sheet fully away only hides the view, so the
                                // fragment is dismissed here to close it.
                                BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // NO NEED TO BE IMPLEMENTED
                        }

                    })
            }
        }
    }

    fun Any?.isNotNull(): Boolean = this != null

    companion object {

        @JvmStatic
        fun newInstance(
            handlerChooser: CountryCodeChooserDialogHandler,
            codeList: ArrayList<CountryCode>
        ) = CountryCodeChooserDialog(handlerChooser, codeList).apply {
            // The arguments Bundle is empty. The codes and handler travel through the constructor.
            arguments = Bundle()
        }
    }

    /**
     * Wraps the caller's selection callback. onCloseDialog dismisses whichever dialog it is given.
     */
    class CountryCodeChooserDialogHandler(
        private val onChooseCountryCode: (CountryCode) -> Unit
    ) {
        fun onCloseDialog(dialog: CountryCodeChooserDialog) {
            dialog.dismiss()
        }

        fun onChooseCountryCode(countryCode: CountryCode) {
            // Here the name resolves to the lambda property, not to this method, so this invokes
            // the caller's callback and does not recurse.
            onChooseCountryCode.invoke(countryCode)
        }
    }
}
