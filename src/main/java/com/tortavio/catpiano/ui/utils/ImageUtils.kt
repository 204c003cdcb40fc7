package com.tortavio.catpiano.ui.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.StrictMode
import android.widget.Toast

class ImageUtils {

    fun openImage(imageUri: Uri?, activity: Activity) {
        try {
            // Reset the VM policy to an empty one so URIs can be handed to other apps
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            val intent = Intent(Intent.ACTION_VIEW)

            // A null URI skips the grants but still launches the viewer with null data.
            if (imageUri != null) {
                val resInfoList: MutableList<ResolveInfo> =
                    activity.packageManager.queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                // Grants are made per package, so an empty list grants nothing.
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    activity.grantUriPermission(
                        packageName,
                        imageUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }

            intent.setDataAndType(imageUri, "image/*")
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.flags = Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "No picture viewing app found on the device.\nPlease install one in order to view the pictures.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
