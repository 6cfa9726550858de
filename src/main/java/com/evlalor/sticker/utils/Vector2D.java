/*
 * Plane vector on PointF with in-place unit scaling and the signed angle, in degrees, between two
 * vectors.
 */
package com.evlalor.sticker.utils;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public void normalize() {
        // A zero-length vector divides by zero, leaving both parts NaN.
        float h = (float) Math.sqrt(this.y * this.y + this.x * this.x);
        this.x = this.x / h;
        this.y = this.y / h;
    }

    /**
     * Normalizes both arguments in place, then returns v2's angle minus v1's, between -360 and
     * 360; for example, (1,0) to (0,1) gives 90.
     */
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();
        double theta_k = Math.atan2(v1.y, v1.x);
        double theta_k1 = Math.atan2(v2.y, v2.x);
        return (float) ((theta_k1 - theta_k) * (180 / Math.PI));
    }

}
