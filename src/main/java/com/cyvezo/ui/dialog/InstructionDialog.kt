/*
 * Shows a bottom-sheet dialog that describes one prescribed product: its name, quantity,
 * description and thumbnail, plus how long, how much, how often and with what instructions to take
 * it. create() stores the PrescriptionProduct as a Parcelable argument. onViewCreated reads it
 * back through the private prescription() extension and fills every view in one pass. There is no
 * presenter or view contract. A missing prescription or missing fields leave texts empty or null
 * rather than failing.
 */
package com.cyvezo.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionProduct
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.mvp.BaseView

class InstructionDialog: AbsViewBottomDialogFragment<Nothing, BaseView>() {

    override fun provideView() = null
    override fun providePresenter() = null

    override fun onViewCreated(view: View) {
        val prescription = prescription()
        val drug = prescription?.productInfo
        view.findViewById<TextView>(R.id.tvDrugName).text = drug?.productName
        view.findViewById<TextView>(R.id.tvDrugQuantity).text = drug?.displayProperty1
        view.findViewById<TextView>(R.id.tvDrugDescription).text = drug?.displayProperty2
        view.findViewById<ImageView>(R.id.ivDrugImage).loadFit(drug?.productThumbnail)

        // With no prescription, the nullable toString() produces the text "null" rather than an
        // empty string.
        view.findViewById<TextView>(R.id.tvDuration).text = prescription?.dosageDays.toString()
        view.findViewById<TextView>(R.id.tvDosage).text = prescription?.usageQuantity
        // The unit and the each_time label share one TextView on two lines, and a null unit is
        // interpolated as "null".
        view.findViewById<TextView>(R.id.tvDosageUnit).text = "${prescription?.usageUnit}\n${getString(R.string.each_time)}"
        view.findViewById<TextView>(R.id.tvDosageInfo).apply {
            // Hints 1 and 2 pick the same index from usage_hint. Any other value, including null,
            // shows empty text, so index 0 of the array is never used here.
            text = when (prescription?.usageHint) {
                1 -> resources.getStringArray(R.array.usage_hint)[1]
                2 -> resources.getStringArray(R.array.usage_hint)[2]
                else -> ""
            }
        }
        // A null or empty instruction is shown as a "-" placeholder.
        view.findViewById<TextView>(R.id.tvInstruction).text =
            if (prescription?.additionalInstruction.isNullOrEmpty()) "-" else prescription?.additionalInstruction

        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tvFrequency).text = buildFrequencyText(prescription?.usageFrequency)
    }

    /**
     * Produces four lines, one per intake slot 1 to 4, each ending in "\n", the last included. For
     * example, [1, 3] gives "A\n-\nC\n-\n", where A and C are the first and third usage_frequency
     * entries. Duplicates and values outside 1 to 4 change nothing.
     */
    private fun buildFrequencyText(usageFrequency: List<Int>?): String {
        val usageFrequencyList = resources.getStringArray(R.array.usage_frequency)

        // A null list returns "" even though the string array has already been read.
        if (usageFrequency == null) {
            return ""
        }

        val builder = StringBuilder().apply {
            // `until` excludes 5, so i runs 1, 2, 3, 4, and i - 1 maps each slot onto array index
            // 0 to 3.
            for (i in 1 until 5) {
                if (usageFrequency.contains(i)) {
                    append(usageFrequencyList[i - 1])
                } else {
                    append("-")
                }
                append("\n")
            }
        }

        return builder.toString()
    }

    override fun provideLayout(): Int? {
        return R.layout.dialog_instruction
    }

    companion object {
        private const val EXTRA_PRESCRIPTION = "extra-prescription"

        /**
         * The product must be read back under the same EXTRA_PRESCRIPTION key by prescription().
         * The Bundle is sized for that single entry.
         */
        fun create(prescription: PrescriptionProduct) = InstructionDialog().apply {
            arguments = Bundle(1).also { bundle ->
                bundle.putParcelable(EXTRA_PRESCRIPTION, prescription)
            }
        }

        fun tag() = "InstructionDialog"

        private fun InstructionDialog.prescription(): PrescriptionProduct? = arguments?.getParcelable(EXTRA_PRESCRIPTION)
    }
}
