package com.solratra.common.model

/**
 * Activity 状态标志
 */
annotation class ActivtyStatus {
    /**
     * Values rise in lifecycle order; BaseMvpActivity.isStatusResumed() matches only StatusOnResume.
     */
    companion object {
        //未知
        const val StatusUnknow = 0
        //onCreate
        const val StatusOnCreate = 1
        //onStart
        const val StatusOnStart = 2
        //onResume
        const val StatusOnResume = 3
        //onPause
        const val StatusOnPause = 4
        //onStop
        const val StatusOnStop = 5
        //onDestroy
        const val StatusOnDestroy = 6
    }
}
