package com.velnovik.stream.basic

import com.velnovik.stream.component.Source

/**
 * produce does not suspend, so it hands each element straight to offer.
 */
internal class BasicSource<T> : Source<T>() {

    /**
     * Dosyalardan veya listlerden akış başlatırken bu metodu kullanabilirsiniz.
     */
    fun produce(element: T) {
        offer(element)
    }

}
