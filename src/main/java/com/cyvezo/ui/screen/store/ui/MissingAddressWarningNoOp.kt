package com.cyvezo.ui.screen.store.ui

// Just a placeholder function instance, won't do anything
val MissingAddressWarningNoOp: () -> Unit = {}
