/*
 * Displays the cart's items as rows showing the product image, name, line total, any discount, and
 * either a quantity stepper or an out-of-stock label. Stepper taps in a ViewHolder call the
 * adapter's countChange lambda, which changes the item's quantity in place, refreshes that row and
 * reports the change with a copy of the whole list. Decreasing at the minimum, or long-pressing a
 * row, goes to onDeleteItem instead. Rows count as the same item when their product ids match.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.cart

import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.strike
import com.cyvezo.util.ext.toNoDecimalString
import kotlinx.android.synthetic.main.view_drug_cart.view.*

class CartAdapter(
        private val onCartChanged: (CartItem, Boolean, ArrayList<CartItem>) -> Unit,
        private val onDeleteItem: (CartItem) -> Unit)
    : AbsRecyclerViewAdapter<CartItem, CartAdapter.ViewHolder>() {

    companion object {
        private const val MIN_ITEM_COUNT = 1
        private const val MAX_ITEM_COUNT = 999
    }

    // Keeps quantity within 1..999. For example, decreasing at 1 deletes rather than reaching 0.
    // Increasing at 999 matches no branch, because 999 is not the minimum, so nothing happens.
    private val countChange: (Int, CartItem, Boolean) -> Unit =             { position, item, increase ->
                if (increase && item.quantity < MAX_ITEM_COUNT) {
                    item.quantity++
                    notifyItemChanged(position, item)
                    // Passes a new ArrayList built from items, so the callback gets a separate
                    // list rather than the adapter's own.
                    onCartChanged(item, true, ArrayList(items))
                } else if (!increase && item.quantity > MIN_ITEM_COUNT) {
                    item.quantity--
                    notifyItemChanged(position, item)
                    onCartChanged(item, false, ArrayList(items))
                } else if (item.quantity == MIN_ITEM_COUNT) {
                    onDeleteItem(item)
                }
            }

    private val onItemLongClickListener : (CartItem?) -> Unit = {
        if (it != null) onDeleteItem(it)
    }

    override fun getViewHolder(view: View, viewType: Int) =
            ViewHolder(view, countChange,onItemLongClickListener)

    override fun provideLayoutId(viewType: Int) = R.layout.view_drug_cart

    // Two items whose products are both null also compare as the same.
    override fun areItemsTheSame(oldItem: CartItem, newItem: CartItem) =
        oldItem.product?.productId == newItem.product?.productId

    class ViewHolder(
            view: View,
            onCountChange: (Int, CartItem, Boolean) -> Unit,
            onLongClickListener:(CartItem?) -> Unit)
        : AbsRecyclerViewAdapter.AbsViewHolder<CartItem>(view) {

        init {
            // The position is read at tap time, and taps are ignored while no item is bound to the
            // holder.
            itemView.ivIncrease.onClick { onCountChange(adapterPosition, item ?: return@onClick, true) }
            itemView.ivDecrease.onClick { onCountChange(adapterPosition, item ?: return@onClick, false) }
            // Returning true consumes the long press so no normal click follows it.
            itemView.setOnLongClickListener {
                onLongClickListener.invoke(item)
                true
            }
        }

        override fun bind(item: CartItem, position: Int) {
            val product = item.product?:return
            with(itemView) {
                ivDrugImage.loadFit(product.productThumbnail)
                tvDrugName.text = product.productName
                tvDrugDescription.text = product.displayProperty1
                // The line total is net price × quantity; for example, 120 × 3 shows "360".
                // netPrice must be non-null here.
                tvPrice.text = context?.getString(R.string.bath_s, (product.netPrice!! * item.quantity).toNoDecimalString())

                // A null discount percent counts as 0, which hides the discount label and the
                // struck-through original price, computed as sales price × quantity.
                if ((product.salesPriceDiscountPercent ?: 0f) > 0) {
                    tvDiscount.text = "-${product.salesPriceDiscountPercent?.toNoDecimalString()}%"
                    tvOriginalPrice.text = context.getString(R.string.bath_s, (product.salesPrice!! * item.quantity).toNoDecimalString()).strike()
                    tvDiscount.show()
                    tvOriginalPrice.show()
                } else {
                    tvDiscount.hide()
                    tvOriginalPrice.hide()
                }

                // Only an explicit true hides the stepper and count; null or false shows them.
                // Long-press deletion still works on out-of-stock rows.
                if(item.outOfStock == true){
                    tvOutOfStock.show()
                    tvOutOfStock.setText(R.string.out_of_stock)
                    ivDecrease.hide();
                    ivIncrease.hide();
                    tvCount.hide();

                } else{
                    tvOutOfStock.hide()
                    ivDecrease.show();
                    ivIncrease.show();
                    tvCount.show();
                    tvCount.text = item.quantity.toString()

                }
            }
        }

    }
}
