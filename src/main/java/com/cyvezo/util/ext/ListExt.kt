/*
 * Adds an index search over iterables and a conversion from Bundle to HashMap.
 */
package com.cyvezo.util.ext

import android.os.Bundle

/**
 * For listOf(3, 8, 8) with { it == 8 } this gives 1.
 */
fun <T> Iterable<T>.firstIndexOrNull(predicate: (T) -> Boolean): Int? {
    for (pair in withIndex())
        if (predicate(pair.value))
            return pair.index
    return null
}

fun Bundle?.toMap() : HashMap<String, Any> {
    val map = hashMapOf<String, Any>()
    if(this != null) {
        for(key in this.keySet()) {
            // Null values are skipped, and a null Bundle gives an empty map.
            this.get(key)?.let { map.put(key, it) }
        }
    }
    return map
}
