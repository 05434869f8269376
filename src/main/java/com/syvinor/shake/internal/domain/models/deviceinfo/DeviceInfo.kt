/*
 * Collects a snapshot of device, app, display, storage, memory, battery, power, network and locale
 * facts, reading each one from Android system services at the moment its property is read. The
 * system-service handles are looked up once at construction and shared by the getters. The getters
 * keep no mutable state between calls, so they can be read in any order. Sizes come back in
 * megabytes, and failures fall back to fixed defaults such as "1.0.0", "0", an empty string or 0.
 * usedDiskSpace is derived from two other getters.
 */
package com.syvinor.shake.internal.domain.models.deviceinfo

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.Process
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.WindowManager

import com.syvinor.shake.internal.LanguageTagHelper
import com.syvinor.shake.internal.Logger
import com.syvinor.shake.internal.PermissionUtils
import com.syvinor.shake.internal.domain.models.Permission

import java.util.Locale
import java.util.TimeZone

/**
 * The context serves service lookups, package and resource queries and the sticky battery
 * broadcast; window and Wi-Fi managers are taken from its application context, the others from the
 * context as passed.
 */
class DeviceInfo(private val context: Context) {

    companion object {
        /**
         * Codes returned by nfcStatus: no adapter, adapter on, adapter off.
         */
        private const val NFC_STATUS_NOT_SUPPORTED = 0
        private const val NFC_STATUS_ENABLED = 1
        private const val NFC_STATUS_DISABLED = 2

        /**
         * Placeholder SSID Android reports when the name is not available; ssid maps it to an
         * empty string.
         */
        private const val UNKNOWN_SSID = "<unknown ssid>"
    }

    private val activityManager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val packageManager: PackageManager = context.packageManager
    private val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    // Difference between the real display height and the usable height
    private fun getNavigationBarHeight(windowManager: WindowManager): Int {
        // One DisplayMetrics is reused, so the usable height must be read before getRealMetrics
        // overwrites it; e.g. real 2340 and usable 2214 give 126, and any non-positive difference
        // gives 0.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        return if (realHeight > usableHeight) realHeight - usableHeight else 0
    }

    private fun hasNavBar(): Boolean {
        val res = context.resources
        // Looks up a framework boolean resource by name; an id of 0 means it does not exist, which
        // is treated as no navigation bar.
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return if (resourceId > 0) {
            res.getBoolean(resourceId)
        } else false
    }

    val appUsedMemory: Long
        get() {
            var used: Long = 0
            // Only this process's pid is queried, so at most one entry comes back and the loop
            // keeps its value; a null manager or result leaves 0.
            val infos = activityManager?.getProcessMemoryInfo(intArrayOf(Process.myPid()))
            if (infos != null) {
                for (memoryInfo in infos) {
                    used = (memoryInfo.totalPrivateDirty + memoryInfo.totalPrivateClean).toLong()
                }
            }
            // The private dirty and clean totals are in kilobytes, so 51200 becomes 50 MB.
            return used / 1024
        }

    val appVersion: String
        get() {
            val version: String = try {
                val pInfo = packageManager.getPackageInfo(
                    context.packageName,
                    0
                )
                // A null versionName becomes empty here so the blank check below also covers it.
                pInfo.versionName ?: ""
            } catch (ignored: Exception) {
                ""
            }
            // Blank version names fall back to a default
            return if (version.trim { it <= ' ' } == "") "1.0.0" else version
        }

    val authentication: Int
        get() {
            val keyguard =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // 1 when the lock screen is protected by a PIN, pattern or password (or a locked SIM),
            // otherwise 0.
            return if (keyguard.isKeyguardSecure) 1 else 0
        }

    val availableDiskSpace: Long
        get() {
            val sdExternal =
                Environment.getExternalStorageDirectory()
            val stats = StatFs(sdExternal.absolutePath)
            // Block count times block size is the volume's whole capacity, not its free space;
            // e.g. 16777216 blocks of 4096 bytes give 65536 MB.
            val total = stats.blockCountLong * stats.blockSizeLong
            return total / (1024 * 1024)
        }

    val availableMemory: Long
        get() {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(memoryInfo)
            // Total RAM in MB; with a null manager MemoryInfo keeps its zero default, so 0.
            return memoryInfo.totalMem / (1024 * 1024)
        }

    val batteryLevel: Float
        get() {
            val batteryStatus: Intent?
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

            // Registering a null receiver for this sticky broadcast only returns the last battery
            // intent without subscribing.
            batteryStatus = context.registerReceiver(null, ifilter)
            val level: Int
            val scale: Int
            if (batteryStatus != null) {
                level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            } else {
                level = 0
                // 0/0 would be NaN, which the report's JSON cannot carry.
                scale = 1
            }
            // A fraction rather than a percentage: level 45 over scale 100 gives 0.45, and missing
            // extras give -1 over -1, which is 1.0.
            return level.toFloat() / scale
        }

    val batteryStatus: Int
        get() {
            val batteryStatus: Intent?
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            batteryStatus = context.registerReceiver(null, ifilter)
            val status =
                batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            // One of BatteryManager's status codes; 0 only when no battery intent is available,
            // distinct from BATTERY_STATUS_UNKNOWN.
            return status ?: 0
        }

    val buildVersion: String
        get() = try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // From Android P the long version code is used; it also carries the major version in
            // its high bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
        } catch (ex: Exception) {
            Logger.debugWithStack("Failed retrieving build version", ex)
            "0"
        }

    val density: Int
        get() {
            return context.resources.displayMetrics.densityDpi
        }

    val device: String
        get() {
            // The Char separator is concatenated into the string, e.g. manufacturer and model
            // joined by one space.
            return Build.MANUFACTURER + ' ' + Build.MODEL
        }

    val fontScale: Float
        get() {
            return context.resources.configuration.fontScale
        }

    val freeDiskSpace: Long
        get() {
            val sdExternal =
                Environment.getExternalStorageDirectory()
            val stats = StatFs(sdExternal.absolutePath)
            // Only blocks available to apps are counted, converted to MB as above.
            val total = stats.availableBlocksLong * stats.blockSizeLong
            return total / (1024 * 1024)
        }

    val locale: String
        get() {
            val currentLocale = Locale.getDefault()
            return LanguageTagHelper.languageTag(currentLocale)
        }

    val networkType: String
        get() {
            val currentNetworkType: NetworkType
            // No active network or no capabilities for it both report offline.
            val network = connectivityManager.activeNetwork
            var networkCapabilities: NetworkCapabilities? = null
            networkCapabilities = if (network != null) {
                connectivityManager.getNetworkCapabilities(network)
            } else {
                return NetworkType.OFFLINE.value
            }
            if (networkCapabilities == null) {
                return NetworkType.OFFLINE.value
            }
            // Wi-Fi is tested first, so a network offering both Wi-Fi and cellular reports Wi-Fi;
            // transports such as Ethernet or VPN fall through to offline.
            currentNetworkType =
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    NetworkType.WIFI
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // The cellular network type code, such as 13 for LTE; 0 when it is unknown.
                    return (connectivityManager.activeNetworkInfo?.subtype ?: 0).toString()
                } else {
                    NetworkType.OFFLINE
                }
            return currentNetworkType.value
        }

    val nfcStatus: Int
        get() {
            // The default adapter is null on hardware without NFC.
            val nfcManager = context.getSystemService(Context.NFC_SERVICE) as NfcManager
            val adapter: NfcAdapter? = nfcManager.defaultAdapter
            if (adapter == null) {
                return NFC_STATUS_NOT_SUPPORTED
            } else if (adapter.isEnabled) {
                return NFC_STATUS_ENABLED
            } else if (!adapter.isEnabled) {
                return NFC_STATUS_DISABLED
            }
            return 0
        }

    /**
     * Fixes the Java getter name as getOS instead of the default getOs; the same applies to
     * getOSVersion and getSSID below.
     */
    @get:JvmName("getOS")
    val os: String
        get() = "Android"

    @get:JvmName("getOSVersion")
    val osVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    val orientation: Int
        get() {
            // One of the Surface rotation constants, 0 to 3 for 0, 90, 180 and 270 degrees.
            return windowManager.defaultDisplay.rotation
        }

    val packageName: String
        get() {
            return context.packageName
        }

    val permissions: ArrayList<Permission>
        get() {
            return PermissionUtils.getRequestedPermissions(context)
        }

    val platform: String
        get() = "Android"

    @get:JvmName("getSSID")
    val ssid: String
        get() {
            var ssid: String? = null
            // From Android Q the SSID comes from the active network's transport info; a non-Wi-Fi
            // network leaves it null, which becomes empty at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        val wifiInfo = capabilities.transportInfo as? WifiInfo
                        ssid = wifiInfo?.ssid ?: ""
                    }
                } else {
                    ssid = ""
                }
            } else {
                @Suppress("DEPRECATION")
                ssid = wifiManager.connectionInfo.ssid
            }

            // The placeholder is compared before quotes are stripped; otherwise quotes are
            // removed, so a name reported with surrounding quotes as "Home" becomes Home.
            return if (UNKNOWN_SSID == ssid) {
                ""
            } else {
                ssid?.replace("\"", "") ?: ""
            }
        }

    val screenHeight: String
        get() {
            var screenHeight = 0
            // From Android R the current window's bounds are used; earlier versions read
            // getMetrics, which excludes the navigation bar, so its height is added back when the
            // framework says one is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                screenHeight = bounds.height()
            } else {
                val realMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(realMetrics)
                screenHeight = realMetrics.heightPixels
                if (hasNavBar()) {
                    screenHeight += getNavigationBarHeight(windowManager)
                }
            }
            return screenHeight.toString()
        }

    val screenWidth: String
        get() {
            var screenWidth = 0
            // Unlike screenHeight, the pre-R branch here adds no navigation-bar size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                screenWidth = bounds.width()
            } else {
                val realMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(realMetrics)
                screenWidth = realMetrics.widthPixels
            }
            return screenWidth.toString()
        }

    val timeZone: String
        get() {
            // The zone ID, for example Europe/Berlin.
            return TimeZone.getDefault().id
        }

    val usedDiskSpace: Long
        get() {
            // Capacity minus free space of external storage in MB; each getter creates its own
            // StatFs, so the two figures are taken at slightly different moments.
            return availableDiskSpace - freeDiskSpace
        }

    val usedMemory: Double
        get() {
            val info = ActivityManager.MemoryInfo()
            activityManager!!.getMemoryInfo(info)
            // Shifting right by 20 divides bytes by 1048576; e.g. 8192 MB total and 3072 MB
            // available give 5120.0.
            val free = info.availMem shr 20
            val total = info.totalMem shr 20
            return (total - free).toDouble()
        }

    val isPowerSaveModeEnabled: Boolean
        get() {
            // Reflects the system battery saver setting at the time of the read.
            return powerManager.isPowerSaveMode
        }

}
