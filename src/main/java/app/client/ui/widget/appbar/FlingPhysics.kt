/*
 * Converts between fling velocity and fling distance using a spline deceleration model, scaled by
 * screen density and the platform scroll friction. getVelocityByDistance inverts the distance part
 * of getSplineFlingDistance. The coefficient lives in the companion, so each new instance
 * overwrites it for every instance.
 */
package app.client.ui.widget.appbar

import android.content.Context
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

class FlingPhysics(context: Context) {

  init {
    val dpi = context.resources.displayMetrics.density * 160f
    // 386.0878f 为以英寸计的重力加速度
    physicalCoef = dpi * 386.0878f * 0.84f
  }

  companion object {
    private const val DECELERATION_RATE = 0.78
    private const val INFLEXION = 0.35f
    //物理系数 与屏幕密度相关
    private var physicalCoef = 0f
    //减速度 参数 一般不变化
    private val deceleration = (ln(DECELERATION_RATE) / ln(0.9)).toFloat()

    /**
     * [ViewConfiguration.getScrollFriction] 滚动摩擦系数
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val friction = ViewConfiguration.getScrollFriction()
  }

  /**
   * 由滑动距离换算初速度
   */
  fun getVelocityByDistance(distance: Double): Double {
    // Solves the distance formula for velocity; dividing by 0.35 undoes the INFLEXION factor.
    val velocity = exp(
      ln(distance / (friction * physicalCoef)) * (deceleration - 1.0) / deceleration
    ) * friction * physicalCoef
    val percent = 0.35f
    return if (velocity != 0.0) velocity / abs(percent) else 0.0
  }

  /**
   * 由初速度计算滑动距离和时长[Pair]
   */
  fun getSplineFlingDistance(velocity: Int): Pair<Double, Double> {
    val l: Double = ln(
      (INFLEXION * abs(
        velocity
      ) / (friction * physicalCoef)).toDouble()
    )
    val decelMinusOne = deceleration - 1.0
    // With deceleration about 2.36, distance grows as velocity raised to about 1.74.
    val distance: Double = friction * physicalCoef * exp(deceleration / decelMinusOne * l)
    val duration: Double = exp(l / decelMinusOne)
    return Pair(distance, duration)
  }


}
