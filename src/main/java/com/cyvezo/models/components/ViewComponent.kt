/*
 * Models a screen layout as a closed set of component kinds. Each subclass carries its own props
 * type and passes its fixed ViewType to the base, so the component field matches the subclass.
 * Container and both stacks also hold child components, forming a tree.
 */
package com.cyvezo.models.components

import com.squareup.moshi.Json

sealed class ViewComponent(@Json(name = "component") val component: ViewType?) {
    /**
     * Children may be any ViewComponent, including other containers, so nesting depth is bounded
     * only by the input.
     */
    data class Container(
        val props: ViewProps.ContainerProps,
        val children: List<ViewComponent>
    ) : ViewComponent(ViewType.CONTAINER)

    data class HorizontalStack(
        val props: ViewProps.HorizontalStackProps,
        val children: List<ViewComponent>
    ) : ViewComponent(ViewType.HORIZONTAL_STACK)

    data class VerticalStack(
        val props: ViewProps.VerticalStackProps,
        val children: List<ViewComponent>
    ) : ViewComponent(ViewType.VERTICAL_STACK)

    data class Spacer(
        val props: ViewProps.SpacerProps
    ) : ViewComponent(ViewType.SPACER)

    data class Label(
        val props: ViewProps.LabelProps
    ) : ViewComponent(ViewType.LABEL)

    data class Image(
        val props: ViewProps.ImageProps
    ) : ViewComponent(ViewType.IMAGE)

    data class TextInput(
        val props: ViewProps.TextInputProps
    ) : ViewComponent(ViewType.TEXT_INPUT)

    data class DatePicker(
        val props: ViewProps.DatePickerProps
    ) : ViewComponent(ViewType.DATE_PICKER)

    data class Selector(
        val props: ViewProps.SelectorProps
    ) : ViewComponent(ViewType.SELECTOR)
}
