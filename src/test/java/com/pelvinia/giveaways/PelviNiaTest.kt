/*
 * Checks that starting the app makes the application a PelviNia, fills PelviNia.prefs and
 * PelviNia.storage and plants a LogTree, then reruns onCreate as the :Metrica process and expects
 * the same two instances back.
 */
package com.pelvinia.giveaways

import android.app.ActivityManager
import android.os.Process
import com.pelvinia.giveaways.utils.LogTree
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

class PelviNiaTest : AppTest() {

    @Test
    fun startSetsPrefsStorageAndLogTree() {
        assertTrue(RuntimeEnvironment.getApplication() is PelviNia)
        assertNotNull(PelviNia.prefs)
        assertNotNull(PelviNia.storage)
        assertTrue(Timber.forest().any { it is LogTree })
    }

    @Test
    fun metricaProcessLeavesPrefsAndStorageAlone() {
        val app = RuntimeEnvironment.getApplication() as PelviNia
        val prefs = PelviNia.prefs
        val storage = PelviNia.storage
        // Lists the current pid under the package name plus :Metrica; the guard reset lets the
        // second onCreate install LeakCanary again.
        val metrica = ActivityManager.RunningAppProcessInfo("${app.packageName}:Metrica", Process.myPid(), null)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(metrica))

        clearLeakCanaryInstall()
        app.onCreate()

        assertSame(prefs, PelviNia.prefs)
        assertSame(storage, PelviNia.storage)
    }
}
