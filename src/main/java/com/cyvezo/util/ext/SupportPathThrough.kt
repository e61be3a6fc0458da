/*
 * Declares an empty marker interface with no members.
 */
package com.cyvezo.util.ext

interface SupportPathThrough
