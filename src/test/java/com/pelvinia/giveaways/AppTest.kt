/*
 * Subclasses get the Robolectric runner and this reset; PelviNiaTest also calls the reset itself
 * before running onCreate a second time inside one test.
 */
package com.pelvinia.giveaways

import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A device starts PelviNia once a process; Robolectric starts it before every test, so LeakCanary's
 * install-once guard is cleared after each.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @After
    fun clearLeakCanaryInstall() {
        LeakCanaryInternals.installedRefWatcher = null
    }
}
