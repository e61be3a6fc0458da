/*
 * Lets the user enter a payment card's holder name, number, expiry and CVV, by typing or by
 * scanning with card.io, and saves it through CardViewModel. Every change to the four inputs
 * re-runs one check that turns the save button on or off. Saving registers the card, then adds a
 * card channel with the returned data. The activity ends with RESULT_OK only when both steps
 * succeed. The companion builds the launch intent and gives callers helpers to recognise the
 * request and result codes.
 */
package com.cyvezo.ui.screen.payment.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyvezo.R
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.Card
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.viewmodel.CardViewModel
import com.cyvezo.ui.view.text.LabeledEditText
import com.cyvezo.ui.view.text.dashed.LabeledDashedEditText
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.startForResult
import com.cyvezo.util.ext.toDp
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.koin.androidx.viewmodel.ext.android.viewModel

class CardActivity : AbsToolbarActivity<CardPresenter, CardPresenter.View>(), CardPresenter.View {

    companion object {
        fun intent(context: Context): Intent = context.create(navConfig {
            clazz = CardActivity::class.java
        })

        fun start(context: Context) {
            intent(context).start(context)
        }

        /**
         * Launches with REQUEST_ADD_NEW_CARD, so the caller's onActivityResult can pair isIt with
         * isCardSaved to learn whether a card was added.
         */
        fun startForResult(activity: Activity) {
            intent(activity).startForResult(activity, REQUEST_ADD_NEW_CARD)
        }

        fun startForResult(fragment: Fragment) {
            intent(fragment.requireContext()).startForResult(fragment, REQUEST_ADD_NEW_CARD)
        }

        /**
         * This screen sets RESULT_OK only after both save steps succeed, so leaving any other way
         * gives false.
         */
        fun isCardSaved(resultCode: Int): Boolean {
            return resultCode == RESULT_OK
        }

        fun isIt(requestCode: Int): Boolean {
            return requestCode == REQUEST_ADD_NEW_CARD
        }

        /**
         * The two codes differ, so the scanner's reply handled below never matches the code
         * callers use for this screen.
         */
        private const val REQUEST_CARD = 1023
        private const val REQUEST_ADD_NEW_CARD = 1024
    }

    override fun provideToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun provideLayout(): Int? = R.layout.activity_payment_card

    override fun providePresenter(): CardPresenter = CardPresenter()

    /**
     * Koin supplies this view model lazily, scoped to this activity.
     */
    private val cardViewModel: CardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultToolbarNavigation()
        setToolbarTitle(R.string.add_credit_card)

        // Opens the card.io scanner with manual entry turned off and the card image requested
        // back. The reply arrives in onActivityResult under REQUEST_CARD.
        findViewById<ImageView>(R.id.ivCardPlaceholder).onClick {
            startActivityForResult(Intent(this, CardIOActivity::class.java)
                .putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
                .putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
                .putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true)
                .putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true)
                .putExtra("io.card.payment.intentSenderIsPayPal", false)
                .putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, color(R.color.v2_accent))
                .putExtra(CardIOActivity.EXTRA_RETURN_CARD_IMAGE, true), REQUEST_CARD)
        }

        // All four inputs feed the same check, so the save button always reflects the current
        // contents of every field.
        findViewById<LabeledEditText>(R.id.letCardHolderName).editText.onTextChange {
            tryEnableSaveButton()
        }

        findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).setOnTextChanged {
            tryEnableSaveButton()
        }

        findViewById<LabeledDashedEditText>(R.id.ldetExpDate).setOnTextChanged {
            tryEnableSaveButton()
        }

        findViewById<LabeledDashedEditText>(R.id.ldetCvv).setOnTextChanged {
            tryEnableSaveButton()
        }

        findViewById<Button>(R.id.btnSave).onClick {
            // Saved as the store's add-card flow does: the card is tokenised, then the token saved as a CARD channel.
            val card = Card(findViewById<LabeledEditText>(R.id.letCardHolderName).text.toString(),
                findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).text,
                findViewById<LabeledDashedEditText>(R.id.ldetExpDate).text, findViewById<LabeledDashedEditText>(R.id.ldetCvv).text)
            // An error from registration shows a dialog and stops. Only a success goes on to the
            // second call, which is observed inside the first observer.
            cardViewModel.registerCard(card).observing(this) { registered ->
                if (registered is Result.Error) showDialog(getString(R.string.card_verification_failed), registered.message.orEmpty(), getString(R.string.ok))
                // The registration result's data becomes the channel's value, with null turned
                // into its empty form; the second argument is passed as null.
                if (registered is Result.Success) cardViewModel.addCardChannel(registered.data.orEmpty(), null).observing(this) { saved ->
                    if (saved is Result.Error) showDialog(getString(R.string.card_verification_failed), saved.message.orEmpty(), getString(R.string.ok))
                    // Errors and any other non-success state leave the screen open, so the user
                    // can correct the fields and tap save again.
                    if (saved !is Result.Success) return@observing
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs only for the scanner's reply that carries a scan result; a cancelled scan brings no
        // such extra and changes nothing.
        if (requestCode == REQUEST_CARD && data != null && data.hasExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT)) {
            val scanResult = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)

            if (scanResult != null) {
                // Only the holder name and number are copied from the scan; the other fields keep
                // what the user typed.
                findViewById<LabeledEditText>(R.id.letCardHolderName).text = scanResult.cardholderName
                findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).setText(scanResult.cardNumber)
            }

            // The captured image is shown even when the parsed result is null.
            val cardImage = CardIOActivity.getCapturedCardImage(data)

            findViewById<ImageView>(R.id.ivCardPlaceholder).load(cardImage) {
                // Applied in order: fit, then crop to the view's bounds, then round the corners
                // with a radius from toDp(19f).
                RequestOptions().transform(
                    MultiTransformation(
                        FitCenter(),
                        CenterCrop(),
                        RoundedCorners(toDp(19f).toInt())
                    )
                )
            }
        }
    }

    // Enabled only for a non-blank holder name, a 16-digit number, an MMYY date with a valid month and a 3-digit CVV.
    private fun tryEnableSaveButton() {
        // The && chain stops at the first false, so substring(0, 2) runs only once the date has 4
        // characters; input "0" would otherwise fail there. For example, "0725" gives month 7 and
        // passes, while "1325" gives 13 and fails.
        findViewById<Button>(R.id.btnSave).isEnabled =
            !findViewById<LabeledEditText>(R.id.letCardHolderName).text.isNullOrBlank() &&
                findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).text.length == 16 &&
                findViewById<LabeledDashedEditText>(R.id.ldetExpDate).text.length == 4 &&
                findViewById<LabeledDashedEditText>(R.id.ldetExpDate).text.substring(0, 2).toInt() in 1..12 &&
                findViewById<LabeledDashedEditText>(R.id.ldetCvv).text.length == 3
    }

    /**
     * The activity serves as its own presenter view.
     */
    override fun provideView(): CardActivity = this
}
