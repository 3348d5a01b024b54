/*
 * Builds the app's directory paths once, from the external files path and the cache path, and
 * passes each one through FileUtils2.ensureFolder.
 */
package app.storage

import app.util.DeviceInfo
import app.util.FileUtils2

object StoragePaths {
    // 根目录
    private val rootDir = DeviceInfo.getExternalFilesPath()
    /**
     * dataRoot aliases rootDir, so db, download, Backup and LocalResources sit under the external
     * files path, while temp, log and the others sit under cachePath.
     */
    private val dataRoot = rootDir

    val externalDir: String = DeviceInfo.cachePath
    val dbDir: String = FileUtils2.ensureFolder("$dataRoot/db")
    val tempDir: String = FileUtils2.ensureFolder("$externalDir/temp")
    val downloadDir: String = FileUtils2.ensureFolder("$dataRoot/download")
    val externalDownloadDir: String = FileUtils2.ensureFolder("$externalDir/download")
    val mediaCopyDir: String = FileUtils2.ensureFolder("$externalDir/MediaCopy")
    val backupDir: String = FileUtils2.ensureFolder("$dataRoot/Backup")
    /**
     * Must stay after backupDir because initializers run in order; placed above it, it would be
     * built from null.
     */
    val newWordDir: String = FileUtils2.ensureFolder("$backupDir/Newword")
    val localResourcesDir: String = FileUtils2.ensureFolder("$dataRoot/LocalResources")
    val localDownloadDir: String = FileUtils2.ensureFolder("$localResourcesDir/Download")
    val deDir: String = FileUtils2.ensureFolder("$externalDir/de")
    val logDir: String = FileUtils2.ensureFolder("$externalDir/log")
    /**
     * A getter, unlike the vals above, so ensureFolder runs on every access rather than once at
     * initialization.
     */
    val subtitlesDir get() = FileUtils2.ensureFolder("$localResourcesDir/Subtitles")
}
