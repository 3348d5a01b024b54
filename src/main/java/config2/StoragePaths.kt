/*
 * Builds folder paths under AppStorage.externalDir. Every read of apkDir or imageDir calls
 * ensureFolder again, and getImagePath joins imageDir with a file name.
 */
package config2

import app.storage.StoragePaths as AppStorage
import app.util.FileUtils2

object StoragePaths {
    val apkDir: String
        get() = FileUtils2.ensureFolder(
            AppStorage.externalDir + "/apk"
        )

    val imageDir: String
        get() = FileUtils2.ensureFolder(
            AppStorage.externalDir + "/image"
        )

    fun getImagePath(imageName: String): String {
        return imageDir + "/" + imageName
    }
}
