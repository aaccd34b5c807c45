/*
 * Sets up each app process on start: it skips all work in the LeakCanary analyzer process,
 * installs LeakCanary, activates AppMetrica with activity tracking and two referrer receivers, and
 * plants the Timber tree. After that, only outside the AppMetrica process, it fills the shared
 * prefs and the Firebase Storage root reference held in the companion. Other code, such as
 * GeoIpHandler, reads those two static fields, so they must not be used before onCreate has run in
 * the main process.
 */
package com.pelvinia.giveaways

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.pelvinia.giveaways.utils.InstallReferrerReceiver
import com.pelvinia.giveaways.utils.LogTree
import com.pelvinia.giveaways.utils.SharedPrefs
import com.squareup.leakcanary.LeakCanary
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import timber.log.Timber

class PelviNia : Application() {

    companion object {
        /**
         * Assigned in onCreate only after both process checks pass, so in the analyzer or
         * AppMetrica process it stays uninitialized and reading it throws.
         */
        lateinit var prefs: SharedPrefs

        /**
         * Root reference of the default Firebase Storage bucket, with the same lifetime as prefs.
         */
        lateinit var storage: StorageReference
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }

        LeakCanary.install(this)

        initAppMetrica()
        // Planted before the process check so that a failed package lookup inside it is logged.
        initLogger()

        // If we're in AppMetrica app process, don't do anything
        if (isInMetricaProcess()) return

        prefs = SharedPrefs(applicationContext)
        storage = FirebaseStorage.getInstance().reference
    }

    /**
     * AppMetrica initializer
     */
    private fun initAppMetrica() {
        val config = YandexMetricaConfig
            .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .build()

        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)

        val installReceiver = InstallReferrerReceiver()
        val analyticsReceiver = com.google.android.gms.measurement.a_2()
        YandexMetrica.registerReferrerBroadcastReceivers(installReceiver, analyticsReceiver)
    }

    /**
     * Installs the logging tree
     */
    private fun initLogger() {
        Timber.plant(LogTree())
    }

    /**
     * Checks whether the current process is the AppMetrica process
     */
    private fun isInMetricaProcess(): Boolean {
        val packageInfo: PackageInfo = try {
            packageManager.getPackageInfo(
                applicationContext.packageName,
                PackageManager.GET_SERVICES
            )
        } catch (e: Exception) {
            Timber.e(e, "Could not get package info for " + applicationContext.packageName)
            // An unreadable package counts as the main process, so initialization goes on.
            return false
        }

        val mainProcess = packageInfo.applicationInfo!!.processName
        // Stays empty if no running process matches this pid, which makes the check return false.
        var currentProcess = ""

        val pid = android.os.Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                currentProcess = processInfo.processName
            }
        }

        // For example, a main process "com.pelvinia.giveaways" matches
        // "com.pelvinia.giveaways:Metrica".
        return currentProcess == "$mainProcess:Metrica"
    }
}
