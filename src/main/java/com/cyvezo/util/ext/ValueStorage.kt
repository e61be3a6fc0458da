/*
 * Wraps Hawk key-value storage in typed keys. Each object supplies one fixed key, and the Value
 * defaults read, write, delete and test that key synchronously. RxValue does the same work through
 * Completable and Observable. clear() removes every Hawk entry, not just these keys.
 */
package com.cyvezo.util.ext

import com.orhanobut.hawk.Hawk
import io.reactivex.Completable
import io.reactivex.Observable

object ValueStorage {

    fun clear() {
        Hawk.deleteAll()
    }

    interface Value<T> {

        // apis
        fun provideKey() : String
        fun set(value: T)  = Hawk.put(provideKey(), value)
        fun get() : T      = Hawk.get(provideKey())
        fun get(def: T) : T  = Hawk.get(provideKey(), def)
        fun clear()        = Hawk.delete(provideKey())
        fun has()          = Hawk.contains(provideKey())
    }

    interface RxValue<T> {

        // apis
        fun provideKey() : String
        /**
         * fromAction defers the write until subscription, so nothing is stored unless the
         * Completable is subscribed.
         */
        fun set(value: T) : Completable
                = Completable.fromAction {
            Hawk.put(provideKey(), value)
        }

        /**
         * Emits at most one value and never completes; a missing key ends in onError with a
         * NullPointerException.
         */
        fun get() : Observable<T> = Observable.create {
            val result = Hawk.get<T>(provideKey())
            when(result != null) {
                true -> it.onNext(result)
                else -> it.onError(NullPointerException())
            }
        }

        /**
         * Observable.just reads Hawk when get(def) is called, not when the stream is subscribed;
         * has() below works the same way.
         */
        fun get(def: T) : Observable<T>
                = Observable.just(
                Hawk.get(provideKey(), def)
        )

        fun clear() : Completable
                = Completable.fromAction {
            Hawk.delete(provideKey())
        }

        fun has(): Observable<Boolean> =
            Observable.just(Hawk.contains(provideKey()))
    }

    object Token : Value<String> {
        private const val KEY = "token"
        override fun provideKey() = KEY
        /**
         * A stored empty string counts as absent, and the safe call makes a missing key yield
         * false.
         */
        override fun has() = get()?.isNotEmpty() == true
    }

    object BhToken : Value<String> {
        private const val KEY = "bh-token"
        override fun provideKey() = KEY
    }

    object PaymentOrigin : Value<String> {
        private const val KEY = "payment-origin"
        override fun provideKey() = KEY
    }

    object OnBoardingShown : Value<Boolean> {
        private const val KEY = "onboarding-shown"
        override fun provideKey() = KEY
    }

    /**
     * Groups three Boolean flags, each under its own key.
     */
    object FlatPage {

        object Policy : Value<Boolean> {
            private const val KEY = "flat-page-policy"
            override fun provideKey() = KEY
        }

        object Terms : Value<Boolean> {
            private const val KEY = "flat-page-terms"
            override fun provideKey() = KEY
        }

        object Consent : Value<Boolean> {
            private const val KEY = "flat-page-consent"
            override fun provideKey() = KEY
        }
    }
}
