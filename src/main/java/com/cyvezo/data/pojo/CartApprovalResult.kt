/*
 * Lists four outcomes for a cart approval, including error and connectivity cases.
 */
package com.cyvezo.data.pojo

enum class CartApprovalResult {
    APPROVE,
    REJECT,
    ERROR,
    CONNECTIVITY_ISSUE
}
