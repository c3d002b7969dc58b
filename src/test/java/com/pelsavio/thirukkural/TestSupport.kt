package com.pelsavio.thirukkural

import android.content.pm.PackageManager
import android.os.Looper
import com.facebook.FacebookSdk
import com.pelsavio.thirukkural.database.DatabaseAccess
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts each test as a fresh app process would: no state left from an earlier test in the same
 * sandbox (the database singleton, the Facebook SDK), the manifest's permissions granted as at
 * install, and its content providers created before any activity, as Android does (Robolectric
 * creates them only on first use).
 */
fun startApp() {
    DatabaseAccess::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    (FacebookSdk::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }
        .get(null) as AtomicBoolean).set(false)
    val app = RuntimeEnvironment.getApplication()
    val manifest = app.packageManager.getPackageInfo(app.packageName,
        PackageManager.GET_PERMISSIONS or PackageManager.GET_PROVIDERS)
    shadowOf(app).grantPermissions(*manifest.requestedPermissions.orEmpty())
    manifest.providers?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()
