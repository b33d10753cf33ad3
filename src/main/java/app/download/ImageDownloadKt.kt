/*
 * Starts an image download through the system DownloadManager after checking that the system
 * download provider is enabled; if it is not, the user is sent to that provider's settings.
 * downloadImage rewrites the url to request the "large" variant, picks a public external directory
 * from the app's downloadPath setting, then enqueues the request, and the system service carries
 * out the download.
 */
package app.download

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R

import app.util.ViewUtils
import com.hjq.toast.ToastUtils

fun downloadImage(context: Context, url: String, fileName: String, desc: String) {
    // When the provider is disabled, the user gets a toast and the settings page, and no request
    // is made.
    if (!isDownloadManagerEnabled(context)) {
        ToastUtils.show(ViewUtils.getString(R.string.download_enable_alert))
        openDownloadSettings(context)
        return
    }
    ToastUtils.show(ViewUtils.getString(R.string.download_start))
    // Only the first listed token found is replaced, and replace swaps every occurrence of that
    // token; a url with none of them is used unchanged.
    val dUrl =
            when {
                url.contains("orj1080") -> url.replace("orj1080", "large")
                url.contains("orj960") -> url.replace("orj960", "large")
                url.contains("woriginal") -> url.replace("woriginal", "large")
                url.contains("bmiddle") -> url.replace("bmiddle", "large")
                url.contains("webp360") -> url.replace("webp360", "large")

                url.contains("wap720") -> url.replace("wap720", "large")
                url.contains("or480") -> url.replace("or480", "large")
                url.contains("or360") -> url.replace("or360", "large")
                url.contains("thumbnail") -> url.replace("thumbnail", "large")

                else -> url
            }

    val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val request = DownloadManager.Request(Uri.parse(dUrl))
    // When the setting equals the system DCIM path resource, files go to
    // DCIM/VEPor_pic/<fileName>.
    if (GlobalApp.getAppSetting().downloadPath == ViewUtils.getString(R.string.system_dcim_path)) {
        request
                // 设置允许使用的网络类型，这里是移动网络和wifi都可以
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                // 设置不允许漫游状态下下载
                .setAllowedOverRoaming(false)
                .setTitle(fileName)
                .setDescription(desc)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "VEPor_pic/$fileName")
    } else {
        var destinationDir: String
        var mDirectoryString: String
        // Any other path is placed under DCIM if, without the /storage/emulated/0/ prefix, it
        // starts with DCIM, and under Pictures otherwise.
        if (GlobalApp.getAppSetting().downloadPath.replace("/storage/emulated/0/", "").startsWith("DCIM")) {
            // For example, "/storage/emulated/0/DCIM/Foo" gives "/Foo", so the file lands at
            // DCIM/Foo/<fileName>.
            destinationDir = GlobalApp.getAppSetting().downloadPath.replace("/storage/emulated/0/DCIM", "")
            mDirectoryString = Environment.DIRECTORY_DCIM
        } else {
            destinationDir = GlobalApp.getAppSetting().downloadPath.replace("/storage/emulated/0/Pictures", "")
            mDirectoryString = Environment.DIRECTORY_PICTURES
        }
        //特殊情况，下载到根目录，加个文件分隔符
        if (destinationDir.isBlank()) {
            // A path equal to the DCIM or Pictures root strips to an empty string, so the file
            // goes directly under that root.
            destinationDir = "/$fileName"
        } else {
            destinationDir += "/$fileName"
        }
        request
                // 设置允许使用的网络类型，这里是移动网络和wifi都可以
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                // 设置不允许漫游状态下下载
                .setAllowedOverRoaming(false)
                .setTitle(fileName)
                .setDescription(desc)
                .setDestinationInExternalPublicDir(mDirectoryString, destinationDir)
    }
    downloadManager.enqueue(request)
}

/**
 * 跳转到应用程序信息详情页面
 * @param context
 */
fun openDownloadSettings(context: Context) {
    try {
        //Open the specific App Info page:
        val downloadIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Points the details page at the download provider package that isDownloadManagerEnabled
        // inspects.
        downloadIntent.data = Uri.parse("package:com.android.providers.downloads")
        context.startActivity(downloadIntent)
    } catch (e: ActivityNotFoundException) {
        // When that details screen cannot be opened, the code falls back to the general list of
        // apps.
        e.printStackTrace()
        //Open the generic Apps page:
        val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
        context.startActivity(intent)
    }
}

fun isDownloadManagerEnabled(context: Context): Boolean {
    val applicationEnabledSetting =
            context.applicationContext.packageManager.getApplicationEnabledSetting("com.android.providers.downloads")
    // Only the three disabled states count as off; the default and enabled states both return
    // true.
    return !(applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
            || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
}
