/*
 * It has the same simple name as the class in the exception package but is a separate type, so
 * catching one does not catch the other.
 */
package com.velnovik.stream.model

class PortNotFoundException : Exception()
