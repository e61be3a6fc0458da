/*
 * Shows prescription products as list rows, each with image, name, description, packing, quantity
 * and price. Each ViewHolder attaches its click handlers once, when it is created, and those
 * handlers read the item bound at the moment of the tap. bind then fills the row from the
 * product's productInfo, or blanks the row when productInfo is null.
 */
package com.cyvezo.ui.screen.main.profile.consultations.summary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionProduct
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.onClick

class PrescriptionsAdapter(
    private val showInstructionsListener: (PrescriptionProduct) -> Unit,
    private val goToDrugDetailsListener: (PrescriptionProduct) -> Unit
) : AbsRecyclerViewAdapter<PrescriptionProduct, PrescriptionsAdapter.ViewHolder>() {

    override fun provideLayoutId(viewType: Int): Int = R.layout.item_prescription_drug

    /**
     * Each holder receives both callbacks, so the holder itself reports taps without calling back
     * into the adapter.
     */
    override fun getViewHolder(view: View, viewType: Int): ViewHolder =
        ViewHolder(view, showInstructionsListener, goToDrugDetailsListener)

    /**
     * Rows count as the same item when productIds match, whatever else in them differs.
     */
    override fun areItemsTheSame(oldItem: PrescriptionProduct, newItem: PrescriptionProduct): Boolean =
        oldItem.productId == newItem.productId

    class ViewHolder(
        view: View,
        showInstructionsListener: (PrescriptionProduct) -> Unit,
        goToDrugDetailsListener: (PrescriptionProduct) -> Unit
    ) : AbsViewHolder<PrescriptionProduct>(view) {
        /**
         * The handlers are set once, but the holder is reused for other items, so they look up
         * item at tap time; a holder with no item ignores taps.
         */
        init {
            itemView.findViewById<TextView>(R.id.tvInstructions).onClick {
                item?.let {
                    showInstructionsListener.invoke(it)
                }
            }

            // A tap on the row opens details, while a tap on tvInstructions goes to its own
            // handler instead.
            itemView.onClick {
                item?.let {
                    goToDrugDetailsListener.invoke(it)
                }
            }

        }

        override fun bind(item: PrescriptionProduct, position: Int) {
            // Without productInfo the row is cleared, so a recycled row shows nothing of the last item.
            val drug = item.productInfo ?: run {
                itemView.findViewById<ImageView>(R.id.ivDrugImage).setImageDrawable(null)
                itemView.findViewById<TextView>(R.id.tvDrugName).text = ""
                itemView.findViewById<TextView>(R.id.tvDrugDescription).text = ""
                itemView.findViewById<TextView>(R.id.tvDrugPacking).text = ""
                itemView.findViewById<TextView>(R.id.tvDrugPacking)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.tvAmount).text = ""
                itemView.findViewById<TextView>(R.id.tvPrice).text = ""
                return
            }
            itemView.findViewById<ImageView>(R.id.ivDrugImage).load(drug.productThumbnail)
            itemView.findViewById<TextView>(R.id.tvDrugName).text = drug.productName ?: ""
            itemView.findViewById<TextView>(R.id.tvDrugDescription).text = drug.displayProperty2 ?: ""
            itemView.findViewById<TextView>(R.id.tvDrugPacking).text =  drug.displayProperty1 ?: ""
            // A true flag puts the prescription icon at the end of tvDrugPacking and a false flag
            // removes it.
            drug.prescriptionRequired?.let {
                itemView.findViewById<TextView>(R.id.tvDrugPacking)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        if (drug.prescriptionRequired == true) R.drawable.ic_prescription_needed_15dp else 0,
                        0
                    )
            }
            // A requiredQuantity of 3 shows as "x 3".
            itemView.findViewById<TextView>(R.id.tvAmount).text = "x ${item.requiredQuantity}"
            // The fraction is dropped, so 129.75 shows as "฿ 129", and a null price shows as "฿
            // 0".
            itemView.findViewById<TextView>(R.id.tvPrice).text = "฿ ${drug.netPrice?.toInt() ?: 0}"
        }
    }
}
