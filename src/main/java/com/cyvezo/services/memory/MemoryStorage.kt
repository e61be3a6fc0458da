/*
 * Holds one mutable, nullable transfer-data slot kept in memory.
 */
package com.cyvezo.services.memory

import com.cyvezo.data.pojo.TrasferData

data class MemoryStorage(
        var transferData: TrasferData? = null
)
