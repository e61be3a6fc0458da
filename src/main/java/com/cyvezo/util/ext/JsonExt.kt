/*
 * Converts between strings and JSON, using org.json for lenient parsing and Gson for serialization
 * and typed maps.
 */
package com.cyvezo.util.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.HashMap

import org.json.JSONObject

/**
 * Any parse error gives null instead of an exception.
 */
fun String.toJsonObject(): JSONObject? {
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * Builds a new default Gson on each call.
 */
fun Any.toJSON(): String {
    return Gson().toJson(this)
}

fun <K, V> fromMap(json: String?, keyType: Class<K>?, valueType: Class<V>?): HashMap<K, V> {
    return Gson().fromJson(json, getMapType(keyType, valueType))
}

/**
 * The parameterized HashMap type keeps Gson from falling back to its default key and value types.
 */
fun getMapType(keyType: Class<*>?, valueType: Class<*>?): Type =
        TypeToken.getParameterized(HashMap::class.java, keyType, valueType).type
