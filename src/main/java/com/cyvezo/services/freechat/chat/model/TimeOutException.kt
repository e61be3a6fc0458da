/*
 * Plain Exception subclass that carries only a message, named for timeouts.
 */
package com.cyvezo.services.freechat.chat.model

class TimeOutException(message: String) : Exception(message) {}
