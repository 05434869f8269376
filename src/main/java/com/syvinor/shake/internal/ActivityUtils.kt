/*
 * Sorts activities into the SDK's own screens (shake, chat launcher, permission request) and the
 * host app's regular ones, and adds a running-service check and a URL opener. Every activity
 * predicate builds on isRegularActivity, which combines the three class-name checks. The other
 * predicates either negate it or add lifecycle checks on top of it.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syvinor.shake.ui.ChatLauncherActivity
import com.syvinor.shake.ui.ShakeActivity
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

internal object ActivityUtils {
    @JvmStatic
    fun isRegularActivity(activity: Activity?): Boolean {
        // A null activity fails all three checks, so null counts as regular here. Callers that
        // need a real activity must test for null themselves, as isValidActivity does.
        return !isShakeActivity(activity) && !isChatActivity(activity) && !isPermissionActivity(activity)
    }

    /**
     * The SDK's own activities: while one of them is shown, invocation stays off.
     */
    @JvmStatic
    fun isTransientActivity(activity: Activity?): Boolean = !isRegularActivity(activity)

    /**
     * Gives the same result as isTransientActivity, isExcluded and isAlive: the negation of
     * isRegularActivity, so it is false for null.
     */
    @JvmStatic
    fun isExcludedActivity(activity: Activity?): Boolean = !isRegularActivity(activity)

    @JvmStatic
    fun isExcluded(activity: Activity?): Boolean = !isRegularActivity(activity)

    /**
     * True while one of the SDK's own activities is current, so nothing is attached over it.
     */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = !isRegularActivity(activity)

    /**
     * A live activity of the app itself, one that the SDK may show something over.
     */
    @JvmStatic
    fun isValidActivity(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed && isRegularActivity(activity)

    /**
     * Unlike isValidActivity, this returns true for null and for finishing or destroyed
     * activities.
     */
    @JvmStatic
    fun isTrackableActivity(activity: Activity?): Boolean = isRegularActivity(activity)

    /**
     * Scans the services that ActivityManager reports and matches on the fully qualified class
     * name. It returns false when the list is empty or nothing matches.
     */
    @JvmStatic
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for the whole list, with no cap on its length.
        val services = manager.getRunningServices(Integer.MAX_VALUE)
        for (serviceInfo in services) {
            if (serviceClass.name == serviceInfo.service.className) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isChatActivity(activity: Activity?): Boolean {
        // Compares localClassName with the fully qualified class name, and the same pattern is
        // used for the permission and shake checks. A null activity yields null, which never
        // equals the name.
        return activity?.localClassName == ChatLauncherActivity::class.java.name
    }

    @JvmStatic
    fun isPermissionActivity(activity: Activity?): Boolean {
        return activity?.localClassName == RequestPermissionActivity::class.java.name
    }

    @JvmStatic
    fun isShakeActivity(activity: Activity?): Boolean {
        return activity?.localClassName == ShakeActivity::class.java.name
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW for the parsed Uri.
     */
    fun openUrl(context: Context, url: String) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, " You don't have any browser to open the web page", Toast.LENGTH_LONG).show()
            Logger.debugWithStack("No browser installed on the device.", e)
        }
    }
}
