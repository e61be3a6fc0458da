/*
 * Context extensions that hand a URL to the system DownloadManager, show a short toast, and return
 * the id of the queued download.
 */
package com.cyvezo.services.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.widget.Toast

fun Context.downloadViaManager(path: String?): Long {
    // Null or blank paths enqueue nothing and return 0.
    if (path == null || path.isBlank()) return 0L
    val uri = Uri.parse(path)

    return downloadViaManager(uri)
}

fun Context.downloadViaManager(uri: Uri): Long {
    // For /files/report.pdf the title is report.pdf; a path ending in a slash gives an empty
    // title.
    val fileName = uri.path?.split(Regex("/"))?.last() // To extract the file name from the url

    val request = DownloadManager.Request(uri)
        .setTitle(fileName)
        .setVisibleInDownloadsUi(true)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

    val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    Toast.makeText(this, "Download started...", Toast.LENGTH_SHORT).show()

    return manager.enqueue(request)
}
