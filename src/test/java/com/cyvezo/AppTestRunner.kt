package com.cyvezo

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** Robolectric runner that leaves the backend replacement outside the sandbox, so one server serves every test class. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.cyvezo.backend")
            .build()
}

/**
 * Base of the app's tests: a fresh backend state before each test; after it, the process-wide singletons that
 * App.onCreate sets up again for each test's new Application (Koin, FirebaseApp) are cleared.
 */
@org.junit.runner.RunWith(AppTestRunner::class)
abstract class AppTest {
    // Started in @Before, not in the constructor, so that @After still clears the singletons if it fails.
    protected val backend: com.cyvezo.backend.BackendServer get() = com.cyvezo.backend.BackendServer.start()

    @org.junit.Before
    fun resetBackend() = backend.reset()

    @org.junit.After
    fun clearProcessSingletons() {
        org.koin.core.context.stopKoin()
        com.google.firebase.FirebaseApp.clearInstancesForTest()
    }
}
