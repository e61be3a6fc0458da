/*
 * Empty callback value; invoking it has no effect and returns Unit.
 */
package com.cyvezo.ui.screen.store.ui

val HandleOrderResultNoOp: () -> Unit = {}
