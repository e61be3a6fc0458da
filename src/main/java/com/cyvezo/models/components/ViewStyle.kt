/*
 * Sealed hierarchy of immutable style records, one per kind of view; a when over ViewStyle can be
 * exhaustive because every subtype is declared here.
 */
package com.cyvezo.models.components

sealed class ViewStyle {

    /**
     * Only this layout style carries weightSum and align, alongside the weight, padding and margin
     * that every style here shares.
     */
    data class LayoutStyle(
        val weight: Float,
        val weightSum: Float,
        val padding: Padding,
        val margin: Margin,
        val align: String,
    ) : ViewStyle()

    data class SpacerStyle(
        val weight: Float,
        val padding: Padding,
        val margin: Margin,
    ) : ViewStyle()

    data class CommonViewStyle(
        val weight: Float,
        val padding: Padding,
        val margin: Margin,
    ) : ViewStyle()

    data class TextStyle(
        val weight: Float,
        val padding: Padding,
        val margin: Margin,
        val textFormat: ViewTextStyle,
    ) : ViewStyle()

    data class ImageStyle(
        val weight: Float,
        val padding: Padding,
        val margin: Margin,
        val width: Int,
        val height: Int,
        val scaleType: String,
    ) : ViewStyle()
}
