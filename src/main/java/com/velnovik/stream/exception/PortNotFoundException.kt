/*
 * An exception with no message or cause, so callers can tell it apart only by its type.
 */
package com.velnovik.stream.exception

class PortNotFoundException : Exception()
