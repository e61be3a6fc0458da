/*
 * Generic abstract base type with no members, parameterized by T.
 */
package com.cyvezo.services.rest

abstract class UploadPayload<T>
