package util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64

object ImageDecoder {
    /**
     * An image (PNG, JPEG...) given as base64 text, as a drawable for this context's resources.
     */
    @JvmStatic
    fun decodeBase64(base64: String, context: Context): Drawable {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapDrawable(context.resources, BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}
