/*
 * Marks a position in a list of speeds; with speedSize 3, isFinished is true from index 2.
 */
package com.jallarix.kankan.model

data class LoopSpeed(
    val speed: Float, // 播放速度
    val curIndex: Int, // 当前索引
    val speedSize: Int // 总速度个数
) {
    fun isFinished(): Boolean =
        curIndex >= (speedSize - 1)
}
