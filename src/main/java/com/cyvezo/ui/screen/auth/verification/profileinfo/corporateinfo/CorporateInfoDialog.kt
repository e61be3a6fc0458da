/*
 * Shows a bottom-sheet dialog where the user picks a partner company and enters the data needed to
 * bind it to their account. Companies come from the shared view model. Picking one in rsCompany
 * stores it in selectedCompany and switches between four input layouts: one free-text field, a
 * three-field policy form, an id card/phone/birthdate form, or a form built at runtime from the
 * company's bindingUi JSON. Every input change re-runs tryEnableVerifyBtn, which decides whether
 * the verify button is enabled. On verify, createCompany first sends the user to TermsActivity
 * when the company's terms are still unaccepted; onActivityResult records the acceptance and calls
 * createCompany again, which then routes by src and partnerId to a view-model call. Each call's
 * Result stream drives the shared loading flag, the error dialogs and, on success, resultBlock and
 * dismiss.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.cyvezo.R
import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.data.pojo.ExtPartnerCompany
import com.cyvezo.data.pojo.FrontendSettings
import com.cyvezo.models.components.Align
import com.cyvezo.models.components.Converter
import com.cyvezo.models.components.InputType
import com.cyvezo.models.components.RegexInputFilter
import com.cyvezo.models.components.ScaleType
import com.cyvezo.models.components.SelectorItem
import com.cyvezo.models.components.TextStyle
import com.cyvezo.models.components.TextWeight
import com.cyvezo.models.components.ViewComponent
import com.cyvezo.models.components.ViewTextStyle
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.terms.TermsActivity
import com.cyvezo.ui.screen.main.profile.support.SupportActivity
import com.cyvezo.ui.screen.store.ext.isNotNull
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog
import com.cyvezo.ui.screen.store.ui.dialog.InformationDialog
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.utils.GlideUtil
import com.cyvezo.ui.view.text.DatePickerTextView
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.htmlText
import com.cyvezo.util.ext.toPx
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.viewmodel.CorporateInfoViewModel

import kotlinx.android.synthetic.main.dialog_verify_corporation.view.*

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as its own presenter View, because provideView returns this. CorporateInfoPresenter
 * therefore calls back into onOtpRequested, onOtpError, onCompanyAdded and onOtpVerified. The
 * partner list and the binding requests go through the view model.
 */
class CorporateInfoDialog :
    AbsViewBottomDialogFragment<CorporateInfoPresenter, CorporateInfoPresenter.View>(),
    CorporateInfoPresenter.View {

    /**
     * The VIEW_* strings are only compared inside switchInputView. Passing any other string there
     * leaves every container's visibility as it was.
     */
    companion object {
        private val EXTRA_COMPANY_LIST = "extra-company-list"
        private val EXTRA_SELECTED_COMPANY = "extra-selected-company"

        private val VIEW_NORMAL = "VIEW_NORMAL"
        private val VIEW_GENERALI = "VIEW_GENERALI"
        private val VIEW_BLA = "VIEW_BLA"
        private val VIEW_DYNAMIC = "VIEW_DYNAMIC"
        /**
         * For src 1 companies that have no bindingUi, this partnerId selects the id
         * card/phone/birthdate form in onPick and the verifyBindingBLAAccount route in
         * createCompany.
         */
        private val PARTNER_BLA = 1

        fun tag() = "CorporateInfoDialog"
        /**
         * Shows nothing, and never invokes resultBlock, unless context is a FragmentActivity. The
         * company list and the selected company go into arguments. resultBlock is kept only in the
         * instance field, so a dialog that the fragment manager rebuilds from arguments starts
         * with no result callback.
         */
        fun show(
            context: Context,
            companies: List<CompanyDTO>? = null,
            selectedCompany: CompanyDTO? = null,
            resultBlock: ((PatientDTO?) -> Unit)? = null
        ) {
            (context as? FragmentActivity)?.let {
                CorporateInfoDialog().apply {
                    // Bundle(2) only sizes the bundle for the two optional entries. A null
                    // argument is simply not stored, so list() and selected() later return null
                    // for it.
                    arguments = Bundle(2).apply {
                        companies?.let { putParcelableArrayList(EXTRA_COMPANY_LIST, ArrayList(it)) }
                        selectedCompany?.let { putParcelable(EXTRA_SELECTED_COMPANY, it) }
                    }
                    this.resultBlock = resultBlock
                }.show(it.supportFragmentManager, tag())
            }
        }

        /**
         * Reads back the list stored by show(). The result is null when show() was called without
         * companies.
         */
        private fun CorporateInfoDialog.list() =
            arguments?.getParcelableArrayList<CompanyDTO>(EXTRA_COMPANY_LIST)

        /**
         * Reads back the company passed to show(). setPartnerCompanies uses it to preselect an
         * entry once the partner list arrives.
         */
        private fun CorporateInfoDialog.selected() =
            arguments?.getParcelable<CompanyDTO>(EXTRA_SELECTED_COMPANY)
    }

    /**
     * Called with null when the user closes the dialog or a bindPartnerCompany request succeeds.
     * Called with a PatientDTO from onCompanyAdded.
     */
    private var resultBlock: ((PatientDTO?) -> Unit)? = null
    /**
     * Set only by onPick. While it is null, tryEnableVerifyBtn keeps the button disabled and
     * createCompany returns immediately.
     */
    private var selectedCompany: ExtPartnerCompany? = null
    override fun provideLayout() = R.layout.dialog_verify_corporation
    override fun providePresenter() = CorporateInfoPresenter()

    /**
     * Supplies the presenter with the companies from arguments, not the partner list loaded by the
     * view model.
     */
    override fun provideCompanies(): ArrayList<CompanyDTO>? {
        return this.list()
    }

    /**
     * Koin's sharedViewModel is scoped to the host activity. The loading flag and the request
     * results are therefore shared with other fragments of that activity.
     */
    private val viewModel: CorporateInfoViewModel by sharedViewModel()
    /**
     * One LoadingDialog instance is created with this dialog and reused by observeLoading for
     * every request.
     */
    private val loadingDialog = LoadingDialog.newInstance()

    /**
     * Observers are registered before the listeners. Every text, OTP or date listener re-runs
     * tryEnableVerifyBtn, so the button follows whichever input form is currently visible.
     */
    override fun onViewCreated(view: View) {
        observeLoading()
        observePartnerCompanies()

        // Dismisses first, then reports null so the caller knows nothing was bound.
        view.ivClose.onClick {
            dismiss()
            resultBlock?.invoke(null)
        }
        view.btnVerify.onClick {
            // The OTP field is visible only after onOtpRequested shows it, and until onPick hides
            // it again. While it is visible, verify submits the code through the presenter instead
            // of starting a new binding.
            if (this.root.ldetOtpCode.isVisible)
                verifyOptCompany()
            else
                createCompany()
        }

        view.etInfoInput.onTextChange { tryEnableVerifyBtn() }
        // OTP edits count toward the exact six-character rule in tryEnableVerifyBtn.
        view.ldetOtpCode.setOnTextChanged { tryEnableVerifyBtn() }

        // Opens SupportActivity. Nothing happens once the dialog is detached and context is null.
        view.tvContactUs1.onClick(null, arrayOf(view.tvContactUs2)) {
            context?.let { context ->
                SupportActivity.start(context)
            }
        }

        // The id card, phone and birthdate listeners feed the length and non-null checks of the
        // VIEW_BLA branch in tryEnableVerifyBtn.
        view.letIdCard.editText.onTextChange {
            tryEnableVerifyBtn()
        }
        view.letPhoneNumber.editText.onTextChange {
            tryEnableVerifyBtn()
        }
        view.dptvBirthdate.onDateChanged = {
            tryEnableVerifyBtn()
        }
        // The three policy fields re-run the button check. The VIEW_GENERALI branch enables the
        // button whenever the form is visible, whatever these fields contain.
        view.etPolicyNumber.onTextChange {
            tryEnableVerifyBtn()
        }
        view.etInsuredMemberPart1.onTextChange {
            tryEnableVerifyBtn()
        }
        view.etInsuredMemberPart2.onTextChange {
            tryEnableVerifyBtn()
        }
    }

    /**
     * Maps every Result to the shared loading flag: Loading sets it true and any other Result sets
     * it false, which hides the loading dialog. Success with data fills the company picker.
     * Success without data, and Error, show an information dialog. NetworkError shows the network
     * dialog, whose cancel closes this dialog.
     */
    private fun observePartnerCompanies() {
        viewModel.getPartnerCompanies().observing(this) { result ->
            if (result is Result.Loading) viewModel.isLoading().postValue(true)
            if (result !is Result.Loading) viewModel.isLoading().postValue(false)

            if (result is Result.Success) {
                result.code
                val errorMessage = result.message
                val partnerCompanies = result.data
                if (partnerCompanies != null) {
                    setPartnerCompanies(partnerCompanies)
                } else {
                    // The first argument becomes the title and the second the body. For example,
                    // message "Not found" with code 404 gives the title "Not found" and the body
                    // "Not found [404]". An empty or null message uses something_went_wrong in
                    // both places.
                    displayError(
                        if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }, "${if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }} [${result.code}]")
                }
            }

            // Only the message and code reach the user. errorCodeString and throwable are read but
            // not shown.
            if (result is Result.Error) {
                result.code
                result.errorCodeString
                val errorMessage = result.message
                result.throwable

                displayError(
                    if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }, "${if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }} [${result.code}]")
            }

            // Retry and cancel are handled only through the handler passed to the
            // NetworkConnectionDialog.
            if (result is Result.NetworkError) {
                val errorMessage = result.message
                val throwable = result.throwable

                displayNetworkErrorDialog(networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(onRetry = {
                }, onCancel = {
                    dismiss()
                }))
            }
        }
    }

    /**
     * Fills rsCompany with the loaded companies. The local onPick reacts to a pick from the picker
     * and to the programmatic preselection below.
     */
    private fun setPartnerCompanies(extPartnerCompanies: ArrayList<ExtPartnerCompany>) {
        // Order of steps: store the selection, re-check the button, load the logo and set the
        // field hint, then hide the OTP field. The layout switch comes last. The button check here
        // still sees the previous layout; the dynamic branch checks again inside
        // renderServerDrivenUI.
        fun onPick(extPartnerCompany: ExtPartnerCompany) {
            selectedCompany = extPartnerCompany
            tryEnableVerifyBtn()
            root.ivCompanyLogo.load(extPartnerCompany.logo)
            // An empty fieldName falls back to the partner_company_field_name string.
            root.tvFieldHint.text =
                extPartnerCompany.fieldName.ifEmpty { getString(R.string.partner_company_field_name) }

            // Hiding the OTP field leaves OTP mode, so the next verify goes through createCompany
            // again.
            root.ldetOtpCode.hide()

            // Routing table. With src 0, the partner id from the partner_generali resource gets
            // VIEW_GENERALI and every other partner gets VIEW_NORMAL. With src 1, a bindingUi gets
            // VIEW_DYNAMIC, partnerId 1 gets VIEW_BLA, and anything else gets VIEW_NORMAL. Any
            // other src gets VIEW_NORMAL. createCompany repeats this tree to choose which inputs
            // to submit, so the two must stay in step.
            when (extPartnerCompany.src) {
                0 -> {
                    if (extPartnerCompany.partnerId == resources.getInteger(R.integer.partner_generali)) {
                        switchInputView(VIEW_GENERALI)
                    } else {
                        switchInputView(VIEW_NORMAL)
                    }
                }
                1 -> {
                    if (extPartnerCompany.bindingUi != null) {
                        switchInputView(VIEW_DYNAMIC)
                        // bindingUi is JSON re-serialised to a string for Converter. If conversion
                        // yields null, renderServerDrivenUI is not called and the dynamic
                        // container keeps whatever children it already had.
                        val bindingUi =
                            Converter.convertViewComponent(extPartnerCompany.bindingUi!!.asJsonObject!!.toString())
                        bindingUi?.let { renderServerDrivenUI(arrayListOf(it)) }
                    } else {

                        if (extPartnerCompany.partnerId == PARTNER_BLA) {
                            switchInputView(VIEW_BLA)
                        } else {
                            switchInputView(VIEW_NORMAL)
                        }
                    }
                }
                else -> {
                    switchInputView(VIEW_NORMAL)
                }
            }
        }
        // Each pick in rsCompany calls onPick with the chosen company.
        this.root.rsCompany.setItems(extPartnerCompanies) { extPartnerCompany: ExtPartnerCompany ->
            onPick(extPartnerCompany)
        }

        // Re-selects the company passed to show() once, when the list arrives. indexOf depends
        // on ExtPartnerCompany equality and gives -1 when no entry matches.
        selected()?.let {
            val selected = ExtPartnerCompany(it)
            val i = extPartnerCompanies.indexOf(selected)
            this.root.rsCompany.selectedPosition = i
            if (i >= 0) onPick(extPartnerCompanies[i])
        }
    }

    /**
     * Clears the previous dynamic form, then builds only top-level Container, VerticalStack and
     * HorizontalStack components. Other top-level kinds are skipped. The button check runs while
     * the dynamic container is visible, so it yields true whenever a company is selected.
     */
    private fun renderServerDrivenUI(uiData: ArrayList<ViewComponent>) {
        this.root.dynamicInputContainer.removeAllViews()
        tryEnableVerifyBtn()
        uiData.forEach {
            when (it) {
                is ViewComponent.Container -> {
                    this.root.dynamicInputContainer.addView(getContainer(it))
                }
                is ViewComponent.VerticalStack -> {
                    this.root.dynamicInputContainer.addView(getVerticalStack(it))
                }
                is ViewComponent.HorizontalStack -> {
                    this.root.dynamicInputContainer.addView(getHorizontalStack(it))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds a vertical LinearLayout from a Container. Weight, margins, padding and weightSum come
     * from the style, with dp values converted by toPx. Children are built recursively. Leaf
     * builders receive this container's align string, while nested stacks and containers use their
     * own style.
     */
    private fun getContainer(container: ViewComponent.Container): View {
        var parent: LinearLayout = LinearLayout(this.context)
        val layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                container.props.style.weight
            )
        layoutParam.weight = container.props.style.weight
        layoutParam.setMargins(
            container.props.style.margin.left.toPx(),
            container.props.style.margin.top.toPx(),
            container.props.style.margin.right.toPx(),
            container.props.style.margin.bottom.toPx()
        )
        // This gravity places the layout inside its parent. Leaf builders use the same align
        // mapping for their content gravity. Any align string other than start, center or end maps
        // to START.
        layoutParam.gravity = when (container.props.style.align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.layoutParams = layoutParam
        parent.orientation = LinearLayout.VERTICAL
        parent.weightSum = container.props.style.weightSum
        parent.setPadding(
            container.props.style.padding.left.toPx(),
            container.props.style.padding.top.toPx(),
            container.props.style.padding.right.toPx(),
            container.props.style.padding.bottom.toPx()
        )
        // The when is an expression with no else, so the compiler requires every child type to be
        // handled. A new component subtype will not compile until each of the three builders
        // handles it.
        container.children.forEach {
            val layout: View = when (it) {
                is ViewComponent.TextInput -> getTextInput(it, container.props.style.align)
                is ViewComponent.DatePicker -> getDatePicker(it, container.props.style.align)
                is ViewComponent.Label -> getLabel(it, container.props.style.align)
                is ViewComponent.Image -> getImage(it, container.props.style.align)
                is ViewComponent.Spacer -> getSpacer(it)
                is ViewComponent.VerticalStack -> getVerticalStack(it)
                is ViewComponent.HorizontalStack -> getHorizontalStack(it)
                is ViewComponent.Container -> getContainer(it)
                is ViewComponent.Selector -> getSelector(it, container.props.style.align)
            }

            parent.addView(layout)
        }
        return parent
    }

    /**
     * Matches getContainer step for step, but for a VerticalStack. Any layout change made in one
     * builder has to be repeated in the others to keep them consistent.
     */
    private fun getVerticalStack(verticalStack: ViewComponent.VerticalStack): View {
        var parent: LinearLayout = LinearLayout(this.context)
        val layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                verticalStack.props.style.weight
            )
        layoutParam.weight = verticalStack.props.style.weight
        layoutParam.setMargins(
            verticalStack.props.style.margin.left.toPx(),
            verticalStack.props.style.margin.top.toPx(),
            verticalStack.props.style.margin.right.toPx(),
            verticalStack.props.style.margin.bottom.toPx()
        )
        layoutParam.gravity = when (verticalStack.props.style.align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.layoutParams = layoutParam
        parent.orientation = LinearLayout.VERTICAL
        parent.weightSum = verticalStack.props.style.weightSum
        parent.setPadding(
            verticalStack.props.style.padding.left.toPx(),
            verticalStack.props.style.padding.top.toPx(),
            verticalStack.props.style.padding.right.toPx(),
            verticalStack.props.style.padding.bottom.toPx()
        )
        verticalStack.children.forEach {
            val layout: View = when (it) {
                is ViewComponent.TextInput -> getTextInput(it, verticalStack.props.style.align)
                is ViewComponent.DatePicker -> getDatePicker(it, verticalStack.props.style.align)
                is ViewComponent.Label -> getLabel(it, verticalStack.props.style.align)
                is ViewComponent.Image -> getImage(it, verticalStack.props.style.align)
                is ViewComponent.Spacer -> getSpacer(it)
                is ViewComponent.VerticalStack -> getVerticalStack(it)
                is ViewComponent.HorizontalStack -> getHorizontalStack(it)
                is ViewComponent.Container -> getContainer(it)
                is ViewComponent.Selector -> getSelector(it, verticalStack.props.style.align)
            }
            parent.addView(layout)
        }
        return parent
    }

    /**
     * Same as getVerticalStack but horizontal. Weighted children with zero width split the
     * leftover width by weight over weightSum. For example, weights 1 and 2 with weightSum 3 take
     * one third and two thirds of the width inside the padding.
     */
    private fun getHorizontalStack(horizontalStack: ViewComponent.HorizontalStack): View {
        var parent: LinearLayout = LinearLayout(this.context)
        val layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                horizontalStack.props.style.weight
            )
        layoutParam.weight = horizontalStack.props.style.weight
        layoutParam.setMargins(
            horizontalStack.props.style.margin.left.toPx(),
            horizontalStack.props.style.margin.top.toPx(),
            horizontalStack.props.style.margin.right.toPx(),
            horizontalStack.props.style.margin.bottom.toPx()
        )
        layoutParam.gravity = when (horizontalStack.props.style.align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.layoutParams = layoutParam
        // Only this builder lays its children out side by side. Zero-width weighted leaves such as
        // spacers and images get their width from this row.
        parent.orientation = LinearLayout.HORIZONTAL
        parent.weightSum = horizontalStack.props.style.weightSum
        parent.setPadding(
            horizontalStack.props.style.padding.left.toPx(),
            horizontalStack.props.style.padding.top.toPx(),
            horizontalStack.props.style.padding.right.toPx(),
            horizontalStack.props.style.padding.bottom.toPx()
        )
        horizontalStack.children.forEach {
            val layout: View = when (it) {
                is ViewComponent.TextInput -> getTextInput(it, horizontalStack.props.style.align)
                is ViewComponent.DatePicker -> getDatePicker(it, horizontalStack.props.style.align)
                is ViewComponent.Label -> getLabel(it, horizontalStack.props.style.align)
                is ViewComponent.Image -> getImage(it, horizontalStack.props.style.align)
                is ViewComponent.Spacer -> getSpacer(it)
                is ViewComponent.VerticalStack -> getVerticalStack(it)
                is ViewComponent.HorizontalStack -> getHorizontalStack(it)
                is ViewComponent.Container -> getContainer(it)
                is ViewComponent.Selector -> getSelector(it, horizontalStack.props.style.align)
            }
            parent.addView(layout)
        }
        return parent
    }

    /**
     * An empty view whose width is zero plus its weighted share in a horizontal parent. Its
     * margins and padding add further space. this.context!! throws if the dialog is detached.
     */
    private fun getSpacer(spacer: ViewComponent.Spacer): View {
        var parent: LinearLayout = LinearLayout(this.context!!)
        val layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                spacer.props.style.weight
            )

        layoutParam.setMargins(
            spacer.props.style.margin.left.toPx(),
            spacer.props.style.margin.top.toPx(),
            spacer.props.style.margin.right.toPx(),
            spacer.props.style.margin.bottom.toPx()
        )
        parent.layoutParams = layoutParam
        parent.setPadding(
            spacer.props.style.padding.left.toPx(),
            spacer.props.style.padding.top.toPx(),
            spacer.props.style.padding.right.toPx(),
            spacer.props.style.padding.bottom.toPx()
        )
        return parent
    }

    /**
     * Builds a read-only TextView for a Label. Text styling comes from setTextStyles, and gravity
     * from the parent's align string.
     */
    private fun getLabel(label: ViewComponent.Label, align: String): View {
        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout parents
        // built here accept it. Width 0 plus weight gives the label its share of a horizontal row.
        val layoutParam: TableRow.LayoutParams =
            TableRow.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                label.props.style.weight
            )
        layoutParam.setMargins(
            label.props.style.margin.left.toPx(),
            label.props.style.margin.top.toPx(),
            label.props.style.margin.right.toPx(),
            label.props.style.margin.bottom.toPx()
        )
        layoutParam.weight = label.props.style.weight
        var parent = TextView(this.context)

        parent.layoutParams = layoutParam
        parent.text = label.props.text
        parent.setPadding(
            label.props.style.padding.left.toPx(),
            label.props.style.padding.top.toPx(),
            label.props.style.padding.right.toPx(),
            label.props.style.padding.bottom.toPx()
        )

        setTextStyles(parent, label.props.style.textFormat)

        val alignment = when (align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.gravity = alignment
        return parent
    }

    /**
     * Wraps an ImageView of fixed style width and height in a weighted LinearLayout slot. The slot
     * takes the row share, and its gravity positions the image inside it.
     */
    private fun getImage(image: ViewComponent.Image, align: String): View {
        var parent = LinearLayout(this.context!!)
        val weight = image.props.style.weight
        var layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                weight
            )
        layoutParam.setMargins(
            image.props.style.margin.left.toPx(),
            image.props.style.margin.top.toPx(),
            image.props.style.margin.right.toPx(),
            image.props.style.margin.bottom.toPx()
        )
        parent.layoutParams = layoutParam
        parent.setPadding(
            image.props.style.padding.left.toPx(),
            image.props.style.padding.top.toPx(),
            image.props.style.padding.right.toPx(),
            image.props.style.padding.bottom.toPx()
        )
        val alignment = when (align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.gravity = alignment


        val width: Int = image.props.style.width.toPx()
        val height: Int = image.props.style.height.toPx()
        val layoutParams = LinearLayout.LayoutParams(width, height)


        var imageView = ImageView(this.context)
        imageView.layoutParams = layoutParams
        // fit maps to FIT_CENTER and fill to FIT_XY. crop, and any unknown value, map to
        // CENTER_CROP.
        val scaleType = when (image.props.style.scaleType) {
            ScaleType.fit.scaleType -> {
                ImageView.ScaleType.FIT_CENTER
            }
            ScaleType.fill.scaleType -> {
                ImageView.ScaleType.FIT_XY
            }
            ScaleType.crop.scaleType -> {
                ImageView.ScaleType.CENTER_CROP
            }
            else -> {
                ImageView.ScaleType.CENTER_CROP
            }
        }
        imageView.scaleType = scaleType
        parent.addView(imageView)

        // Image loading is started with image.props.imageSource. The wrapper is returned without
        // waiting for the image.
        GlideUtil.load(
            this.context!!,
            image.props.imageSource,
            imageView,
            null,
            null
        )
        return parent
    }

    /**
     * Builds an EditText for a TextInput. Its tag holds the bindingId, which getAllInputData later
     * uses as the key for the typed text.
     */
    private fun getTextInput(textInput: ViewComponent.TextInput, align: String): View {
        val layoutParam: TableRow.LayoutParams =
            TableRow.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                textInput.props.style.weight
            )
        layoutParam.setMargins(
            textInput.props.style.margin.left.toPx(),
            textInput.props.style.margin.top.toPx(),
            textInput.props.style.margin.right.toPx(),
            textInput.props.style.margin.bottom.toPx()
        )
        layoutParam.weight = textInput.props.style.weight

        var parent = EditText(this.context)

        parent.layoutParams = layoutParam
        parent.setPadding(
            textInput.props.style.padding.left.toPx(),
            textInput.props.style.padding.top.toPx(),
            textInput.props.style.padding.right.toPx(),
            textInput.props.style.padding.bottom.toPx()
        )


        setTextStyles(parent, textInput.props.style.textFormat)

        parent.hint = textInput.props.placeholder
        // Unknown input types fall back to plain text. The email variant also turns off
        // suggestions.
        parent.inputType = when (textInput.props.inputType) {
            InputType.text.inputType -> {
                android.text.InputType.TYPE_CLASS_TEXT
            }
            InputType.number.inputType -> {
                android.text.InputType.TYPE_CLASS_NUMBER
            }
            InputType.email.inputType -> {
                android.text.InputType.TYPE_CLASS_TEXT or
                        android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                        android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            }
            else -> {
                android.text.InputType.TYPE_CLASS_TEXT
            }
        }
        // Assigning filters replaces the whole filter array. Each edit must pass both the
        // RegexInputFilter built from validation and the length cap; a maxLength of 0 would reject
        // every character.
        parent.filters = arrayOf(
            RegexInputFilter(textInput.props.validation),
            InputFilter.LengthFilter(textInput.props.maxLength)
        )

        val alignment = when (align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.gravity = alignment

        // getAllInputData reads tag.toString() as the map key. If two inputs share a bindingId,
        // the one visited later overwrites the earlier value.
        parent.tag = textInput.props.bindingId
        return parent
    }

    /**
     * Builds a DatePickerTextView with its label hidden. Its tag carries the bindingId, so
     * getAllInputData can submit its date under that key.
     */
    private fun getDatePicker(datePicker: ViewComponent.DatePicker, align: String): View {
        val layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                datePicker.props.style.weight
            )
        layoutParam.setMargins(
            datePicker.props.style.margin.left.toPx(),
            datePicker.props.style.margin.top.toPx(),
            datePicker.props.style.margin.right.toPx(),
            datePicker.props.style.margin.bottom.toPx()
        )

        var parent = DatePickerTextView(this.context!!)
        parent.displayLabel = false
        // Starts at the current moment, so a date is submitted even if the user never opens the
        // picker.
        parent.dateTime = DateTime.now()
        parent.layoutParams = layoutParam
        parent.setPadding(
            datePicker.props.style.padding.left.toPx(),
            datePicker.props.style.padding.top.toPx(),
            datePicker.props.style.padding.right.toPx(),
            datePicker.props.style.padding.bottom.toPx()
        )

        val alignment = when (align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.gravity = alignment

        parent.tag = datePicker.props.bindingId
        return parent
    }

    /**
     * Builds a Spinner over selector.props.items. getAllInputData later reads the selected entry
     * back as a SelectorItem and submits its value under the bindingId tag.
     */
    private fun getSelector(selector: ViewComponent.Selector, align: String): View {
        val layoutParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                selector.props.style.weight
            )

        layoutParam.setMargins(
            selector.props.style.margin.left.toPx(),
            selector.props.style.margin.top.toPx(),
            selector.props.style.margin.right.toPx(),
            selector.props.style.margin.bottom.toPx()
        )

        var parent = Spinner(this.context)
        parent.layoutParams = layoutParam
        parent.setPadding(
            selector.props.style.padding.left.toPx(),
            selector.props.style.padding.top.toPx(),
            selector.props.style.padding.right.toPx(),
            selector.props.style.padding.bottom.toPx()
        )
        // ArrayAdapter shows each item's toString() in the closed spinner and in the dropdown,
        // which uses the layout set on the next line.
        val adapter = ArrayAdapter(
            parent.context,
            android.R.layout.simple_spinner_item,
            selector.props.items
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        parent.adapter = adapter
        val alignment = when (align) {
            Align.start.align -> Gravity.START
            Align.center.align -> Gravity.CENTER
            Align.end.align -> Gravity.END
            else -> {
                Gravity.START
            }
        }
        parent.gravity = alignment

        parent.tag = selector.props.bindingId

        return parent
    }

    /**
     * Applies size in sp, colour, font and style to a TextView. An empty colour uses cadet_blue.
     * Any other string goes through Color.parseColor, which throws IllegalArgumentException for
     * text it cannot parse.
     */
    private fun setTextStyles(parent: TextView, textStyle: ViewTextStyle) {
        parent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.textSize.toFloat())

        val textColor: Int = if (textStyle.textColor.isNotEmpty()) {
            Color.parseColor(textStyle.textColor)
        } else {
            ContextCompat.getColor(this.context!!, R.color.cadet_blue)
        }
        parent.setTextColor(textColor)

        // An unknown weight falls back to the regular font, and an unknown style to NORMAL.
        // setTypeface(font, style) lets Android synthesise bold or italic when the font lacks that
        // style.
        val font = when (textStyle.textWeight) {
            TextWeight.regular.weight -> {
                ResourcesCompat.getFont(this.context!!, R.font.regular)
            }
            TextWeight.light.weight -> {
                ResourcesCompat.getFont(this.context!!, R.font.light)
            }
            TextWeight.medium.weight -> {
                ResourcesCompat.getFont(this.context!!, R.font.medium)
            }
            else -> {
                ResourcesCompat.getFont(this.context!!, R.font.regular)
            }
        }
        val typeface = when (textStyle.textStyle) {
            TextStyle.regular.style -> {
                Typeface.NORMAL
            }
            TextStyle.bold.style -> {
                Typeface.BOLD
            }
            TextStyle.italic.style -> {
                Typeface.ITALIC
            }
            else -> {
                Typeface.NORMAL
            }
        }
        parent.setTypeface(font, typeface)
    }

    // region listeners
    override fun onOtpRequested() {
        // Switches to OTP mode. The error text is cleared and the three static input forms are
        // hidden. Showing ldetOtpCode makes the verify click go to verifyOptCompany. The button
        // check runs before the field appears, so it is enabled again once six characters are
        // typed.
        tryEnableVerifyBtn()
        root.tvErrorField.text = ""
        root.etInfoInput.hide()
        root.blaInputContainer.hide()
        root.genInputContainer.hide()
        root.ldetOtpCode.show()
        root.tvFieldHint.setText(getString(R.string.enter_otp_send_to_you).htmlText())
    }

    /**
     * error is a string resource id and is shown in the inline error field.
     */
    override fun onOtpError(error: Int) {
        root.tvErrorField.setText(error)
    }

    /**
     * Clears the inline error and passes the bound patient to the caller before dismissing.
     * verifyBindingAccount also calls this on a successful verification.
     */
    override fun onCompanyAdded(patientDTO: PatientDTO) {
        root.tvErrorField.text = ""
        resultBlock?.invoke(patientDTO)
        dismiss()
    }

    /**
     * Closes without invoking resultBlock, so the caller gets no callback on this path.
     */
    override fun onOtpVerified() {
        dismiss()
    }

    /**
     * Holds (src, partnerId) pairs accepted during this dialog's lifetime, in memory only.
     * createCompany skips TermsActivity for any company whose pair is listed.
     */
    private val acceptedTerms: MutableList<Pair<Int, Int>> = mutableListOf()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from TermsActivity's own request counts. The pair is built as (src,
        // partnerId) to match the lookup in createCompany; for example, src 1 and partner 7 give
        // Pair(1, 7). The submission then resumes immediately.
        if (TermsActivity.isResultFromThis(requestCode) && resultCode == Activity.RESULT_OK) {
            val partnerId = TermsActivity.getCompanyId(data)
            val itemSource = TermsActivity.getSrc(data)

            val acceptedTerm = Pair(itemSource, partnerId)
            acceptedTerms.add(acceptedTerm)
            createCompany()
        }
    }
    // endregion
    private fun switchInputView(requestView: String) {
        // Shows exactly one of the four input containers. The logo, hint and inline error are
        // shown in every mode except VIEW_DYNAMIC, where the server-built form replaces them. The
        // OTP field is not touched here.
        when (requestView) {
            VIEW_BLA -> {
                root.etInfoInput.visibility = View.GONE
                root.blaInputContainer.visibility = View.VISIBLE
                root.genInputContainer.visibility = View.GONE
                root.dynamicInputContainer.visibility = View.GONE

                root.ivCompanyLogo.visibility = View.VISIBLE
                root.tvFieldHint.visibility = View.VISIBLE
                root.tvErrorField.visibility = View.VISIBLE
            }
            VIEW_NORMAL -> {
                root.etInfoInput.visibility = View.VISIBLE
                root.blaInputContainer.visibility = View.GONE
                root.genInputContainer.visibility = View.GONE
                root.dynamicInputContainer.visibility = View.GONE

                root.ivCompanyLogo.visibility = View.VISIBLE
                root.tvFieldHint.visibility = View.VISIBLE
                root.tvErrorField.visibility = View.VISIBLE
            }
            VIEW_GENERALI -> {
                root.etInfoInput.visibility = View.GONE
                root.blaInputContainer.visibility = View.GONE
                root.genInputContainer.visibility = View.VISIBLE
                root.dynamicInputContainer.visibility = View.GONE

                root.ivCompanyLogo.visibility = View.VISIBLE
                root.tvFieldHint.visibility = View.VISIBLE
                root.tvErrorField.visibility = View.VISIBLE
            }
            VIEW_DYNAMIC -> {
                root.etInfoInput.visibility = View.GONE
                root.blaInputContainer.visibility = View.GONE
                root.genInputContainer.visibility = View.GONE
                root.dynamicInputContainer.visibility = View.VISIBLE

                root.ivCompanyLogo.visibility = View.GONE
                root.tvFieldHint.visibility = View.GONE
                root.tvErrorField.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    /**
     * Enabled when any of these holds: the free-text field is visible and not blank; the OTP field
     * is visible with exactly 6 characters; the VIEW_BLA form has a 13-character id card, a
     * 10-character phone and a birthdate; or the policy or dynamic form is visible. The result is
     * then ANDed with a non-null selectedCompany. For example, a 12-character id card fails the
     * VIEW_BLA test and falls through to false.
     */
    private fun tryEnableVerifyBtn() {
        root.btnVerify.isEnabled = when {
            root.etInfoInput.isVisible && !root.etInfoInput.text.isNullOrBlank() -> true
            root.ldetOtpCode.isVisible && root.ldetOtpCode.text.length == 6 -> true
            else -> {
                when {
                    root.blaInputContainer.isVisible &&
                            root.letIdCard.text?.isNotEmpty() == true &&
                            root.letIdCard.text?.length == 13 &&
                            root.letPhoneNumber.text?.isNotEmpty() == true &&
                            root.letPhoneNumber.text?.length == 10 &&
                            root.dptvBirthdate.dateTime.isNotNull() -> true
                    else -> {
                        // The policy and dynamic forms enable the button as soon as they are
                        // shown. Their contents are not checked here.
                        root.genInputContainer.isVisible || root.dynamicInputContainer.isVisible
                    }
                }
            }
        }.and(selectedCompany != null)
    }

    /**
     * Runs in two phases: first the terms check, then the submission chosen by the same src and
     * partnerId tree that onPick uses.
     */
    private fun createCompany() {
        val memberNumberOrPolicyNumber = this.root.etInfoInput.text.toString()
        // Without a selected company, verify does nothing.
        val selectedPartnerCompany = selectedCompany ?: return
        // When the company has terms and its (src, partnerId) pair is not yet accepted,
        // TermsActivity opens instead of submitting. The binding continues only when
        // onActivityResult calls back into this method.
        if (selectedPartnerCompany.hasTerm && !acceptedTerms.contains(
                Pair(
                    selectedPartnerCompany.src,
                    selectedPartnerCompany.partnerId
                )
            )
        ) {
            // src 0 opens TermsActivity without term text. Every other src passes
            // selectedPartnerCompany.term.
            when (selectedPartnerCompany.src) {
                0 -> {
                    TermsActivity.startForResult(
                        this,
                        selectedPartnerCompany.partnerId,
                        null,
                        selectedPartnerCompany.src
                    )
                }
                1 -> {
                    TermsActivity.startForResult(
                        this,
                        selectedPartnerCompany.partnerId,
                        selectedPartnerCompany.term,
                        selectedPartnerCompany.src
                    )
                }
                else -> {
                    TermsActivity.startForResult(
                        this,
                        selectedPartnerCompany.partnerId,
                        selectedPartnerCompany.term,
                        selectedPartnerCompany.src
                    )
                }
            }
        } else {
            // src 0 with the partner_generali id sends the three policy fields joined without
            // separators, so "P12", "34" and "5" become "P12345". Other src 0 partners send the
            // free-text field. src 1 sends the dynamic form map, the VIEW_BLA fields or the free
            // text. Any other src submits nothing.
            when (selectedPartnerCompany.src) {
                0 -> {
                    if (selectedPartnerCompany.partnerId == resources.getInteger(R.integer.partner_generali)) {
                        this.verifyBindingAccount(
                            selectedPartnerCompany.partnerId,
                            this.root.etPolicyNumber.text.toString() +
                                    this.root.etInsuredMemberPart1.text.toString() +
                                    this.root.etInsuredMemberPart2.text.toString()
                        )
                    } else {
                        this.verifyBindingAccount(
                            selectedPartnerCompany.partnerId,
                            memberNumberOrPolicyNumber
                        )
                    }
                }
                1 -> {
                    if (selectedPartnerCompany.bindingUi != null) {
                        // Collects every tagged input of the server-built form into a
                        // bindingId-to-value map.
                        val viewData = getAllInputData(this.root.dynamicInputContainer)
                        bindNewPartnerCompany(selectedPartnerCompany.partnerId, viewData)
                    } else {
                        if (selectedPartnerCompany.partnerId == PARTNER_BLA) {
                            verifyBindingBLAAccount(
                                selectedPartnerCompany.partnerId,
                                this.root.letIdCard.text.toString(),
                                this.root.letPhoneNumber.text.toString(),
                                this.root.dptvBirthdate.dateTime,
                                selectedPartnerCompany.frontendSettings
                            )
                        } else {
                            bindNewPartnerCompany(
                                selectedPartnerCompany.partnerId,
                                memberNumberOrPolicyNumber
                            )
                        }
                    }
                }

                else -> {

                }
            }
        }


    }

    /**
     * Builds the bindingId-to-value map. EditText contributes its text and DatePickerTextView its
     * dateTime's toString() form. A Spinner's selected item must be a SelectorItem, or the cast
     * throws. A view with no tag is stored under the key "null".
     */
    private fun getAllInputData(dynamicInputContainer: LinearLayout): Map<String, String> {
        val result = hashMapOf<String, String>()
        val inputViews = arrayListOf<View>()
        getAllInputView(dynamicInputContainer, inputViews)
        inputViews.forEach {
            when (it) {
                is EditText -> {
                    result.put(it.tag.toString(), it.text.toString())
                }
                is DatePickerTextView -> {
                    result.put(it.tag.toString(), it.dateTime.toString())
                }
                is Spinner -> {
                    result.put(it.tag.toString(), (it.adapter.getItem(it.selectedItemPosition) as SelectorItem).value)
                }
                else -> {

                }
            }
        }
        return result
    }

    /**
     * Walks the tree depth-first and collects EditText, DatePickerTextView and Spinner views in
     * layout order, skipping labels and images. The LinearLayout test comes first, so any input
     * view that is itself a LinearLayout would be searched rather than collected.
     */
    private fun getAllInputView(
        parent: LinearLayout,
        inputViews: ArrayList<View>
    ): ArrayList<View> {
        parent.children.forEach {
            if (it is LinearLayout) {
                getAllInputView(it, inputViews)
            } else if (it is EditText) {
                inputViews.add(it)
            } else if (it is DatePickerTextView) {
                inputViews.add(it)
            } else if (it is Spinner) {
                inputViews.add(it)
            }
        }
        return inputViews
    }

    /**
     * First of two steps for the VIEW_BLA form. This step verifies the id card, phone and
     * birthdate. A successful response carrying data goes to authorizeBLAAccount, which performs
     * the actual binding.
     */
    internal fun verifyBindingBLAAccount(
        partnerId: Int,
        idCard: String,
        phoneNumber: String,
        birthdate: DateTime?,
        frontendSettings: FrontendSettings?
    ) {
        // Returns silently on an empty id card or phone, or a missing birthdate, without calling
        // the view model.
        if (idCard.isEmpty()) return
        if (phoneNumber.isEmpty()) return
        if (birthdate == null) return

        // 'T' and 'z' are quoted, so both are printed as literal letters. A birthdate of
        // 1990-05-01 at midnight prints as "1990-05-01T00:00:00.000z", in the DateTime's own zone.
        val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'z'")
        val date = dateFormatter.print(birthdate)
        viewModel.verifyBLAAccount(
            idCard,
            phoneNumber,
            date,
            frontendSettings
        ).observing(this) {
            // Loading sets the shared loading flag and any other Result clears it, which shows and
            // hides the loading dialog.
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            if (it is Result.Success) {
                it.code
                val errorMessage = it.message
                val blaResponse = it.data
                if (blaResponse != null) {
                    authorizeBLAAccount(
                        partnerId,
                        blaResponse
                    )
                } else {
                    displayError(
                        if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }, "${if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }} [${it.code}]"
                    )
                }
            }

            if (it is Result.Error) {
                it.code
                it.errorCodeString
                val errorMessage = it.message
                it.throwable
                displayError(
                    if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    },
                    "${if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }} [${it.code}]"
                )
            }

            // Retry repeats the whole verification with the same captured arguments. Cancel closes
            // this dialog.
            if (it is Result.NetworkError) {
                val errorMessage = it.message
                val throwable = it.throwable

                displayNetworkErrorDialog(networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(onRetry = {
                    verifyBindingBLAAccount(
                        partnerId,
                        idCard,
                        phoneNumber,
                        birthdate,
                        frontendSettings
                    )
                }, onCancel = {
                    dismiss()
                }))
            }
        }
    }

    /**
     * Binds using a member or policy code and passes null for the second argument. Success with
     * data only reports null to resultBlock and dismisses; the returned data is not passed on.
     */
    internal fun bindNewPartnerCompany(partnerId: Int, policyCode: String) {
        viewModel.bindPartnerCompany(
            partnerId,
            null,
            policyCode
        ).observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            if (it is Result.Success) {
                it.code
                val errorMessage = it.message
                val blaResponse = it.data
                if (blaResponse != null) {
                    resultBlock?.invoke(null)
                    dismiss()
                } else {
                    displayError(
                        if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }, "${if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }} [${it.code}]"
                    )
                }
            }

            if (it is Result.Error) {
                it.code
                it.errorCodeString
                val errorMessage = it.message
                it.throwable

                displayError(
                    if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }, "${if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }} [${it.code}]"
                )
            }

            if (it is Result.NetworkError) {
                val errorMessage = it.message
                val throwable = it.throwable

                // Retry re-issues the same binding with the captured partnerId and policyCode.
                displayNetworkErrorDialog(networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(onRetry = {
                    bindNewPartnerCompany(
                        partnerId,
                        policyCode
                    )
                }, onCancel = {
                    dismiss()
                }))
            }
        }
    }

    /**
     * Overload used for server-built forms: sends the whole bindingId-to-value map instead of a
     * single code. Results are handled the same way as in the single-code version.
     */
    internal fun bindNewPartnerCompany(partnerId: Int, data: Map<String, String>) {
        viewModel.bindPartnerCompany(partnerId, data).observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            if (it is Result.Success) {

                it.code
                val errorMessage = it.message
                val blaResponse = it.data
                if (blaResponse != null) {
                    resultBlock?.invoke(null)
                    dismiss()
                } else {
                    displayError(
                        if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }, "${if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }} [${it.code}]"
                    )
                }
            }

            if (it is Result.Error) {
                it.code
                it.errorCodeString
                val errorMessage = it.message
                it.throwable

                displayError(
                    if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }, "${if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }} [${it.code}]"
                )
            }

            if (it is Result.NetworkError) {
                val errorMessage = it.message
                val throwable = it.throwable

                // Retry re-sends the same map. Input changes made after it was collected are not
                // included.
                displayNetworkErrorDialog(networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(onRetry = {
                    bindNewPartnerCompany(
                        partnerId,
                        data
                    )
                }, onCancel = {
                    dismiss()
                }))
            }
        }
    }

    /**
     * Second step for the VIEW_BLA form. It binds with the memberAccessToken from the verification
     * response and passes null as the code. On success it reports null to resultBlock and
     * dismisses.
     */
    fun authorizeBLAAccount(partnerId: Int, blaResponse: BLAResponse) {
        viewModel.bindPartnerCompany(
            partnerId,
            blaResponse.memberAccessToken,
            null
        ).observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            if (it is Result.Success) {
                it.code
                val errorMessage = it.message
                // This val shadows the parameter only inside the Success block. The retry lambda
                // below still captures the original verification response.
                val blaResponse = it.data
                if (blaResponse != null) {
                    resultBlock?.invoke(null)
                    dismiss()
                } else {
                    displayError(
                        if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }, "${if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }} [${it.code}]"
                    )
                }
            }

            if (it is Result.Error) {
                it.code
                it.errorCodeString
                val errorMessage = it.message
                it.throwable

                displayError(
                    if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }, "${if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }} [${it.code}]"
                )
            }

            if (it is Result.NetworkError) {
                val errorMessage = it.message
                val throwable = it.throwable

                displayNetworkErrorDialog(networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(onRetry = {
                    authorizeBLAAccount(partnerId, blaResponse)
                }, onCancel = {
                    dismiss()
                }))
            }
        }
    }

    /**
     * Verifies a company with a single code and returns immediately when companyId is null.
     * Success logs true and Error logs false through logBindingPartneredCompany. A successful
     * response that carries a patient goes to onCompanyAdded.
     */
    private fun verifyBindingAccount(companyId: Int?, code: String) {
        if (companyId == null) return
        viewModel.verifyCorporateCompany(companyId, code).observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            if (it is Result.Success) {
                val code = it.code
                val errorMessage = it.message
                val data = it.data
                // Logged as true on every Success, including one whose data is null and which then
                // shows an error.
                viewModel.logBindingPartneredCompany(companyId, true)
                data?.let { patientDTO ->
                    onCompanyAdded(patientDTO)
                } ?: run {
                    // With a single argument, the "message [code]" text becomes the dialog title
                    // and the body falls back to R.string.error_occurred.
                    displayError(
                        "${if (errorMessage.isNullOrEmpty()) {
                            getString(R.string.something_went_wrong)
                        } else {
                            errorMessage
                        }} [$code]"
                    )
                }
            }

            if (it is Result.Error) {
                it.code
                val errorCodeString = it.errorCodeString
                val errorMessage = it.message
                it.throwable
                viewModel.logBindingPartneredCompany(companyId, false)
                // Uses woops as the title. The body shows the message followed by errorCodeString
                // in brackets, rather than the numeric code.
                displayError(
                    getString(R.string.woops),
                    "${if (errorMessage.isNullOrEmpty()) {
                        getString(R.string.something_went_wrong)
                    } else {
                        errorMessage
                    }} [$errorCodeString]"
                )
            }

            if (it is Result.NetworkError) {
                val message = it.message
                val throwable = it.throwable
                displayNetworkErrorDialog(networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(onRetry = {
                }, onCancel = {
                    dismiss()
                }))
            }
        }
    }

    /**
     * Sends the OTP text to the presenter, which answers through onOtpVerified or onOtpError.
     * Nothing happens while the presenter is null.
     */
    private fun verifyOptCompany() {
        val value = this.root.ldetOtpCode.text
        presenter?.verifyCompanyByOTP(value)
    }

    /**
     * Company lists handed in by the presenter are ignored. The picker is filled only from the
     * view model in setPartnerCompanies.
     */
    override fun setCompanies(items: List<CompanyDTO>) {

    }

    /**
     * Returns this dialog as the View that the presenter talks to.
     */
    override fun provideView() = this
    // region helpers

    private fun observeLoading() {
        // The flag is shared with the whole activity, so requests from other fragments can also
        // toggle this loading dialog. The isAdded check keeps the single instance from being shown
        // twice; dismiss runs only while it is visible.
        viewModel.isLoading().observing(this) { isLoading ->
            if (isLoading) {
                if (!loadingDialog.isAdded) {
                    loadingDialog.show(parentFragmentManager, "LoadingDialog")
                }
            } else {
                if (loadingDialog.isVisible) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Creates a new NetworkConnectionDialog on each call, shown with the network_error tag in the
     * parent fragment manager.
     */
    fun displayNetworkErrorDialog(networkConnectionHandler: NetworkConnectionDialog.NetworkConnectionHandler) {
        NetworkConnectionDialog.newInstance(networkConnectionHandler)
            .show(parentFragmentManager, "network_error")
    }

    /**
     * A DecisionDialog is used only when both the negative label and its handler are given;
     * otherwise an InformationDialog with a single button is shown. Every call in this class
     * passes at most a title and a message, so each gets an InformationDialog whose ok button does
     * nothing extra.
     */
    fun displayError(
        title: String = "",
        message: String = getString(R.string.error_occurred),
        positiveButtonLabel: String = getString(R.string.ok),
        negativeButtonLabel: String? = null,
        onPositiveButtonClicked: () -> Unit = {},
        onNegativeButtonClicked: (() -> Unit)? = null
    ) {
        if (onNegativeButtonClicked != null && negativeButtonLabel != null) {
            DecisionDialog.newInstance(
                DecisionDialog.DecisionDialogActionHandler(onPositiveButtonClicked, onNegativeButtonClicked),
                DecisionDialog.DecisionDialogData(title, message, positiveButtonLabel, negativeButtonLabel)
            ).show(parentFragmentManager, "decision_error")
        } else {
            InformationDialog.newInstance(
                InformationDialog.InformationDialogActionHandler(onPositiveButtonClicked),
                InformationDialog.InformationDialogData(title, message, positiveButtonLabel)
            ).show(parentFragmentManager, "information_error")
        }
    }

    // endregion
}
