package com.example.hrv_homeopathy

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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

/** Lays out the list [id] of [activity] at 1080x1920 and returns its rows; none while it is hidden. */
fun rows(activity: Activity, id: Int): List<View> {
    val rv = activity.findViewById<RecyclerView>(id)
    if (rv == null || rv.visibility != View.VISIBLE) return emptyList()
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}
