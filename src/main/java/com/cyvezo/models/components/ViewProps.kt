/*
 * Models per-view properties as a sealed hierarchy of immutable data classes, each passing its own
 * fixed ViewType to the base and holding the style kind that view uses. Being sealed, a when over
 * ViewProps can cover every subclass without an else branch.
 */
package com.cyvezo.models.components

/**
 * Only subclass constructors set viewType, so it always matches the subclass and callers cannot
 * choose it.
 */
sealed class ViewProps(val viewType: ViewType) {

    data class ContainerProps(
        val style: ViewStyle.LayoutStyle
    ) : ViewProps(ViewType.CONTAINER)

    data class VerticalStackProps(
        val style: ViewStyle.LayoutStyle
    ) : ViewProps(ViewType.VERTICAL_STACK)

    data class HorizontalStackProps(
        val style: ViewStyle.LayoutStyle
    ) : ViewProps(ViewType.HORIZONTAL_STACK)

    data class SpacerProps(
        val style: ViewStyle.SpacerStyle
    ) : ViewProps(ViewType.SPACER)

    /**
     * inputType, validation and maxLength are stored exactly as given, since nothing here checks
     * them.
     */
    data class TextInputProps(
        val style: ViewStyle.TextStyle,
        val placeholder: String,
        val inputType: String,
        val validation: String,
        val maxLength: Int,
        val bindingId: String
    ) : ViewProps(ViewType.TEXT_INPUT)

    data class LabelProps(
        val style: ViewStyle.TextStyle,
        val text: String
    ) : ViewProps(ViewType.LABEL)

    data class ImageProps(
        val style: ViewStyle.ImageStyle,
        val imageSource: String
    ) : ViewProps(ViewType.IMAGE)

    data class DatePickerProps(
        val style: ViewStyle.CommonViewStyle,
        val bindingId: String
    ) : ViewProps(ViewType.DATE_PICKER)

    data class SelectorProps(
        val style: ViewStyle.CommonViewStyle,
        val items: List<SelectorItem>,
        val bindingId: String
    ) : ViewProps(ViewType.SELECTOR)
}
