package app.balloon

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import app.dimens.DimensionRounder
import com.skydoves.balloon.IconFormDsl

/**
 * [IconForm] is the data form for `Balloon` icon to set up an icon to a `TextView`.
 * Use [IconForm.Builder] for creating the [IconForm].
 */
class IconForm constructor(builder: Builder) {

    /** A body drawable property for the `Balloon`. */
    val icon: Drawable? = builder.icon

    /** A res int id for the icon. */
    @DrawableRes
    var iconRes: Int? = builder.iconRes

    /** A position property of the icon. */
    val position: ArrowPosition = builder.position

    /** A width property which covers the icon width. */
    @Px
    val width: Int = builder.width

    /** A height property which covers the icon height. */
    @Px
    val height: Int = builder.height

    /** A padding property which covers the icon padding. */
    @Px
    val padding: Int = builder.padding

    /** A color property which covers the icon color int. */
    @ColorInt
    val color: Int = builder.color

    /** A property which covers the text. */
    val text: CharSequence = builder.text

    /** The [Builder] class for building an [IconForm] using chaining. */
    @IconFormDsl
    class Builder(val context: Context) {

        internal var icon: Drawable? = null

        /**
         * No Builder setter touches iconRes, so build() passes null unless module code assigns it.
         */
        @DrawableRes
        internal var iconRes: Int? = null
        internal var position: ArrowPosition = ArrowPosition.START
        /**
         * Width and height default to 28dp and padding to 8dp, converted with system display
         * metrics rather than the context; at density 2.0 that gives 56px and 16px.
         */
        internal var width: Int = DimensionRounder.roundToInt(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics)
        )
        internal var height: Int = DimensionRounder.roundToInt(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics)
        )
        internal var padding: Int = DimensionRounder.roundToInt(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
        )
        internal var color: Int = Color.WHITE
        /**
         * No setter exists for text, so it stays empty unless it is assigned within the module.
         */
        internal var text: CharSequence = ""

        /** a [Drawable] object to display an icon. */
        fun setIcon(value: Drawable?): Builder {
            this.icon = value
            return this
        }
        /** gravity of the icon. */
        fun setPosition(value: ArrowPosition): Builder {
            this.position = value
            return this
        }
        /** color of the icon. */
        fun setColor(@ColorInt value: Int): Builder {
            this.color = value
            return this
        }
        /** padding value of the icon. */
        fun setPadding(@Px value: Int): Builder {
            this.padding = value
            return this
        }
        /** height value of the icon pixel sized. */
        fun setHeight(@Px value: Int): Builder {
            this.height = value
            return this
        }

        /** width value of the icon pixel sized. */
        fun setWidth(@Px value: Int): Builder {
            this.width = value
            return this
        }

        /**
         * Values are copied into IconForm at build time, so later Builder changes do not affect
         * it; icon still refers to the same Drawable object.
         */
        fun build(): IconForm = IconForm(this)
    }
}
