/*
 * Declares Stream, an empty class with no fields, methods or initialization logic.
 */
package com.velnovik.stream

class Stream {
}
