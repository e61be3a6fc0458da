/*
 * Adds a check for whether a category belongs to the highlight group.
 */
@file:JvmName("CategoryDTOKt")

package com.cyvezo.services.rest.dto.categories

private const val GROUP_HIGHLIGHT = "highlight-group"

fun CategoryDTO.isHighlight(): Boolean = this.groupName == GROUP_HIGHLIGHT
