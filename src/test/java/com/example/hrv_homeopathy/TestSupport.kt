package com.example.hrv_homeopathy

import com.example.hrv_homeopathy.data.AppDatabase
import org.robolectric.shadows.ShadowLooper

/** Idles the main looper until [cond] holds (background coroutines run on real threads). */
fun waitUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Closes and clears AppDatabase's shared instance, so the next test opens its own. */
fun resetDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
}

/**
 * Clears FileProvider's static cache of roots: each test has its own app folders, so roots cached
 * by an earlier test would refuse this test's files.
 */
fun resetFileProvider() {
    val field = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (field.get(null) as HashMap<*, *>).clear()
}
