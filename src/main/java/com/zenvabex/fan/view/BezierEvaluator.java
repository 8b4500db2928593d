/*
 * Computes points on a cubic Bezier curve for property animations, with two control points fixed
 * at construction and the animator's start and end values as endpoints. evaluate casts both values
 * to PointF and passes them to interpolate, which returns a new PointF on each call.
 */
package com.zenvabex.fan.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线求值器
 *
 */
public class BezierEvaluator implements TypeEvaluator {

  private PointF startControl;

  private PointF endControl;

  public BezierEvaluator(PointF startControl, PointF endControl) {
    this.startControl = startControl;
    this.endControl = endControl;
  }

  @Override
  public Object evaluate(float fraction , Object startValue , Object endValue) {
    return interpolate(fraction, (PointF) startValue, (PointF) endValue);
  }

  public PointF interpolate(float t, PointF startValue, PointF endValue) {
    // At t=0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, so the control points pull
    // hardest mid-curve; t=0 returns the start point and t=1 the end point.
    float ft = 1 - t;
    PointF base = new PointF();
    base.x = ft * ft * ft * (startValue.x)
      + 3 * t * ft * ft * (startControl.x)
      + 3 * t * t * ft * (endControl.x)
      + t * t * t * (endValue.x);

    base.y =
      ft * ft * ft * (startValue.y)
        + 3 * t * ft * ft * (startControl.y)
        + 3 * t * t * ft * (endControl.y)
        + t * t * t * (endValue.y);
    return base;
  }
}
