/*
 * Shows a paginated list of doctors, a search field and a grid panel of specializations. Searches,
 * refreshes and load-more requests go to DoctorsPresenter, and the presenter sends results back
 * through the View callbacks further down. The first content depends on the fragment arguments: a
 * specialization id filters, else a query searches, else a plain refresh runs. Picking a
 * specialization or submitting text locks the field and shows the clear button, and clearing
 * unlocks it and refreshes. The NoPaginate helper is bound in onViewCreated and unbound in
 * onDestroy.
 */
package com.cyvezo.ui.screen.main.doctors

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.usecase.doctor.DrSpecialization
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.doctor.details.DoctorDetailsFragment
import com.cyvezo.ui.screen.main.AbsMainViewFragment
import com.cyvezo.util.ext.dimNavbar
import com.cyvezo.util.ext.disable
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onRefresh
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.ext.show
import kotlinx.android.synthetic.main.fragment_main_doctors.*
import kotlinx.android.synthetic.main.fragment_main_doctors.view.*
import ru.alexbykov.nopaginate.paginate.NoPaginate

class DoctorsFragment : AbsMainViewFragment<DoctorsPresenter, DoctorsPresenter.View>(),
    DoctorsPresenter.View {

    companion object {
        private const val SPECIALIZATION_ID = "SPECIALIZATION_ID"
        private const val QUERY = "QUERY"

        /**
         * Each argument is put in the bundle only when non-null, so the lazy readers below use
         * containsKey to tell a missing value from a given one; instance(query = "x") stores only
         * QUERY, which later starts a text search.
         */
        fun instance(specializationId: Int? = null, query: String? = null): DoctorsFragment =
            DoctorsFragment().apply {
                arguments = Bundle().apply {
                    if (specializationId != null) putInt(SPECIALIZATION_ID, specializationId)
                    if (query != null) putString(QUERY, query)
                }
            }

        fun tag(): String = "DoctorsFragment"
    }

    private var doctorPaginate: NoPaginate? = null

    /**
     * Read from arguments once, on first access, and kept for the rest of the fragment's life.
     */
    private val specializationId: Int? by lazy {
        if (arguments?.containsKey(SPECIALIZATION_ID) == true) arguments?.getInt(SPECIALIZATION_ID)
        else null
    }

    private val query: String? by lazy {
        if (arguments?.containsKey(QUERY) == true) arguments?.getString(QUERY)
        else null
    }

    override fun provideLayout(): Int? = R.layout.fragment_main_doctors

    override fun providePresenter(): DoctorsPresenter  = DoctorsPresenter()

    override fun provideTag(): String = tag()

    override fun provideView(): DoctorsFragment = this

    /**
     * A null item returns before any UI change; otherwise the presenter searches by the
     * specialization, the clear button shows, the field takes its name and is locked, and the
     * specialization panel is toggled.
     */
    private val specialityAdapter: SpecialityAdapter by lazy {
        SpecialityAdapter().apply {
            onItemClick { dto ->
                presenter?.search(dto ?: return@onItemClick)
                requireView().ivClear.show()
                requireView().etSearch.run {
                    setText(dto!!.name)
                    disable()
                }
                requireView().stvSpecialty.switch()
            }
        }
    }

    /**
     * Null items are ignored; otherwise the selection is logged and DoctorActivity is started for
     * a result, which onActivityResult consumes.
     */
    private val doctorAdapter: DoctorsAdapter by lazy {
        DoctorsAdapter().apply {
            onItemClick { dto ->
                dto?.let {
                    presenter?.logDoctorSelected(it)
                    DoctorActivity.startForResult(this@DoctorsFragment, it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvDoctors.run {
            layoutManager = LinearLayoutManager(context)
            adapter = doctorAdapter
            doctorPaginate = paginate {
                it.setOnLoadMoreListener {
                    // The offset is the number of items already shown, so with 20 doctors listed
                    // the presenter is asked for what follows those 20; with no adapter it sends
                    // 0.
                    presenter?.loadMore(requireView().rvDoctors.adapter?.itemCount ?: 0)
                }
            }
            divide()
        }

        rvSpeciality.run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = specialityAdapter
        }

        srlHolder.onRefresh {
            presenter?.refresh()
        }

        // Opening the panel logs the event and shows its holder, and the navigation bar is dimmed
        // only while the panel is open.
        stvSpecialty.onSwitch = { switched ->
            if (switched) {
                presenter?.logSelectSpeciality()
                flSpecialtyHolder.show()
            } else flSpecialtyHolder.gone()
            activity?.dimNavbar(switched)
        }

        // Empties and unlocks the field, hides the button and calls refresh(true), the same call
        // used for the default first load.
        ivClear.onClick {
            etSearch.setText("")
            requireView().ivClear.gone()
            etSearch.enable()
            presenter?.refresh(true)
        }

        // Only the Done action with non-blank text is consumed; returning false leaves any other
        // action to the default handling.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            val text = etSearch.text.toString()
            if (actionId == EditorInfo.IME_ACTION_DONE && text.isNotBlank()) {
                presenter?.search(text)
                etSearch.disable()
                requireView().ivClear.show()
                true
            } else false
        }

        // The specialization grid is filled from DrSpecialization, not from the presenter, so
        // setSpecializationList has nothing to do.
        specialityAdapter.setList(DrSpecialization.instance(context).specializations)

        // A specialization id takes priority over a query when both arguments are present.
        if (specializationId == null) {
            if (query == null) presenter?.refresh(true)
            else {
                etSearch.setText(query)
                presenter?.search(query!!)
                etSearch.disable()
                ivClear.show()
            }
        } else performFilter(specializationId)
    }

    /**
     * The list is cleared first, so a null id leaves it empty, because performFilter returns early
     * on null.
     */
    fun filter(specializationId: Int?) {
        doctorAdapter.clear()

        performFilter(specializationId)
    }

    /**
     * Unlike filter, this also has the presenter drop its previous search; a null text is searched
     * as an empty string.
     */
    fun search(searchText: String?) {
        doctorAdapter.clear()
        presenter?.clearPreviousSearch()
        presenter?.search(searchText ?: "")

        requireView().etSearch?.run {
            setText(searchText)
            disable()
        }

        requireView().ivClear?.show()
    }

    override fun setSpecializationList(specializations: List<SpecializationDTO>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        doctorPaginate?.unbind()
    }

    /**
     * The id is widened to Long for the lookup; an unknown id returns before searching or touching
     * the field.
     */
    private fun performFilter(specializationId: Int?) {
        if (specializationId == null) return

        val specialization = DrSpecialization.instance(context).getSpecializationById(specializationId.toLong())
        presenter?.search(specialization ?: return)

        requireView().ivClear.show()
        requireView().etSearch.run {
            setText(specialization?.name)
            disable()
        }
    }

    /**
     * A refresh replaces the whole list and a later page is appended; in both cases the
     * pull-to-refresh spinner stops.
     */
    override fun updateDoctorList(doctors: List<DoctorDTO>, refresh: Boolean) {
        srlHolder.isRefreshing = false
        if (refresh) {
            doctorAdapter.clear()
            doctorAdapter.setList(doctors)
        } else doctorAdapter.addList(doctors)
    }

    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) srlHolder.isRefreshing = false
        doctorPaginate?.showError(show)
    }

    override fun setPaginateNoMoreData(show: Boolean) {
        doctorPaginate?.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        doctorPaginate?.showLoading(show)
    }

    /**
     * Adds the status bar height to the switch's existing top margin, so the switch sits below the
     * status bar.
     */
    override fun onStatusBarHeightCalculated(heightPx: Int) {
        requireView().stvSpecialty.layoutParams = (requireView().stvSpecialty.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            setMargins(leftMargin,topMargin + heightPx,rightMargin,bottomMargin)
        }
    }

    /**
     * Request and result codes are not checked: any returned intent that carries a doctor replaces
     * the list item with the same id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            DoctorDetailsFragment.getResultDoctor(it)?.run {
                doctorAdapter.replace(this) { it.id == this.id }
            }
        }
    }

    override fun onResume() {
        // The display is logged before the superclass resume runs.
        presenter?.logDisplayDoctor()
        super.onResume()
    }

    fun ensureHideSpecialtyView() {
        // switch() toggles, so it is only called while the panel is shown.
        if (requireView().stvSpecialty.switched) requireView().stvSpecialty.switch()
    }
}
