/*
 * Turns a JSON string into a tree of ViewComponent objects through one Moshi adapter built on
 * first use. Each node's "component" field picks the subclass, and nested child lists decode
 * through the same adapter.
 */
package com.cyvezo.models.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType

object Converter {
    val viewType: ParameterizedType = Types.newParameterizedType(
        ViewComponent::class.java,
        ViewComponent::class.java
    )
    /**
     * Moshi tries factories in the order they were added, so the polymorphic factory claims
     * ViewComponent ahead of the reflective one. A label with no registered subtype makes decoding
     * throw.
     */
    val moshiAdapter: JsonAdapter<ViewComponent> = Moshi.Builder().add(
        PolymorphicJsonAdapterFactory.of(
            ViewComponent::class.java,
            "component"
        ).withSubtype(ViewComponent.Container::class.java, ViewType.CONTAINER.value)
            .withSubtype(ViewComponent.HorizontalStack::class.java, ViewType.HORIZONTAL_STACK.value)
            .withSubtype(ViewComponent.VerticalStack::class.java, ViewType.VERTICAL_STACK.value)
            .withSubtype(ViewComponent.Spacer::class.java, ViewType.SPACER.value)
            .withSubtype(ViewComponent.Label::class.java, ViewType.LABEL.value)
            .withSubtype(ViewComponent.Image::class.java, ViewType.IMAGE.value)
            .withSubtype(ViewComponent.TextInput::class.java, ViewType.TEXT_INPUT.value)
            .withSubtype(ViewComponent.DatePicker::class.java, ViewType.DATE_PICKER.value)
            .withSubtype(ViewComponent.Selector::class.java, ViewType.SELECTOR.value)
    ).add(KotlinJsonAdapterFactory()).build().adapter(viewType)

    /**
     * Null or empty input returns null instead of reaching Moshi, but malformed JSON still throws.
     */
    fun convertViewComponent(json: String?): ViewComponent? {
        if (json == null || json.isEmpty())
            return null
        return moshiAdapter.fromJson(json)
    }
}
