/*
 * Provides network helpers built on ConnectivityManager and OkHttp: header flattening, connection
 * checks, receiver registration and multipart file parts. Both connection checks read the active
 * network and look only at its type.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal object NetworkUtils {
    /**
     * Joins with commas, e.g. ["a", "b"] gives "a,b". Null or empty input returns early with an
     * empty result.
     */
    private fun joinValues(values: List<String>?): String {
        if (values.isNullOrEmpty()) {
            return ""
        }

        val joinedValues = StringBuilder()
        for (value in values) {
            joinedValues.append(value).append(',')
        }

        // Drops the comma appended after the last value; the early return guarantees that at least
        // one value was appended.
        joinedValues.deleteCharAt(joinedValues.length - 1)
        return joinedValues.toString()
    }

    @JvmStatic
    fun flattenHeaders(headers: Map<String, List<String>>): Map<String, String> {
        val flattenedHeaders = HashMap<String, String>()

        val headerNames = headers.keys
        headerNames.forEach { headerName ->
            flattenedHeaders[headerName] = joinValues(headers[headerName])
        }

        return flattenedHeaders
    }

    @JvmStatic
    fun getConnectionType(context: Context): Int {
        val networkType = getNetworkTypeCode(context)
        return when (networkType) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
    }

    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        return (activeNetwork != null &&
                (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.type == ConnectivityManager.TYPE_MOBILE))
    }

    @JvmStatic
    fun registerConnectivityReceiver(context: Context) {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Each call registers a new ConnectivityReceiver for the connectivity-change broadcast.
        context.registerReceiver(ConnectivityReceiver(), intentFilter)
    }

    // 1 for Wi-Fi, 2 for mobile, 0 otherwise
    fun getNetworkTypeCode(context: Context): Int {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                return 1
            } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                return 2
            }
        }

        return 0
    }

    fun toFilePart(file: File): MultipartBody.Part {
        // Falls back to the generic binary type when FileUtils returns no MIME type. The part goes
        // out under form field "file" with the file's own name.
        val mimeType = FileUtils.getMimeType(file) ?: "application/octet-stream"
        return MultipartBody.Part.createFormData(
            "file",
            file.name,
            file.asRequestBody(mimeType.toMediaTypeOrNull())
        )
    }
}
