/*
 * An Animation subclass with an empty body, so it adds no behavior.
 */
package app.animation

import android.view.animation.Animation

class ViewAnimation : Animation()
