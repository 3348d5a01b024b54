package com.jallarix.kankan

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule
import config2.StoragePaths

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    /**
     * Images are cached on disk under StoragePaths.imageDir, capped at 250 * 1024 * 1024 =
     * 262,144,000 bytes.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 图片磁盘缓存，最多250M
        builder.setDiskCache(
            DiskLruCacheFactory(
                StoragePaths.imageDir, 250L * 1024 * 1024
            )
        )
    }

    override fun isManifestParsingEnabled(): Boolean {
        /** 不解析 AndroidManifest.xml 中的 GlideModule 配置 **/
        return false
    }
}
