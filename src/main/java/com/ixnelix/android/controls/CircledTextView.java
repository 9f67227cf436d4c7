/*
 * TextView that draws a stroked circle over its text after the normal drawing, centered in the
 * canvas clip bounds. Each constructor caches the display density, so the stroke width and inset
 * scale with the screen. setCircleColor swaps the color and requests a redraw.
 */
package com.ixnelix.android.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircledTextView extends TextView {
   private int circleColor = Color.LTGRAY;
   private float density = 1.0F;

   public CircledTextView(Context context) {
      super(context);
      Resources resources = this.getResources();
      this.density = resources.getDisplayMetrics().density;
   }

   public CircledTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Resources resources = this.getResources();
      this.density = resources.getDisplayMetrics().density;
   }

   public CircledTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      Resources resources = this.getResources();
      this.density = resources.getDisplayMetrics().density;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Rect r = canvas.getClipBounds();
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setColor(this.circleColor);
      p.setStrokeWidth(this.density * 3.0F);
      p.setStyle(Style.STROKE);
      // The radius is half the larger clip side minus half the stroke, so the stroke's outer edge
      // touches that side; for example, a 100x60 clip at density 2 gives 50 - 3 = 47.
      canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2.0F - this.density * 1.5F, p);
   }

   public void setCircleColor(int color) {
      this.circleColor = color;
      this.invalidate();
   }
}
