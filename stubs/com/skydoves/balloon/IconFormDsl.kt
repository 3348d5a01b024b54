// Stand-in for the Balloon library's DSL marker on the icon form builder (the library is an AAR).
package com.skydoves.balloon

@DslMarker
@Target(AnnotationTarget.CLASS)
annotation class IconFormDsl
