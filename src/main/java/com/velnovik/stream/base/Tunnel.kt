/*
 * Merges Inlet and Outlet into one internal type for stages that accept and emit.
 */
package com.velnovik.stream.base

internal interface Tunnel<I, O> : Inlet<I>, Outlet<O>
