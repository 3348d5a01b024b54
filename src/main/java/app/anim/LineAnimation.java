/*
 * Holds one line segment as two endpoint vectors measured from its midpoint and, as an Android
 * Animation, fades its Paint's alpha linearly between two opacities on each frame. startFade
 * stores the bounds before starting, and draw paints the current alpha.
 */
package app.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {
	
	public final Paint paint = new Paint();
	
	public int segmentIndex;
	//Endpoints relative to the midpoint of the line
	public PointF startVector;
	public PointF endVector;
	public PointF midpoint;
	
	public float jitter;
	
	//Start and end opacity of the fade
	public float fromAlpha = 1f;
	public float toAlpha = 0.4f;
	
	public LineAnimation(int segment, PointF start, PointF end, int color, int opacity) {
		segmentIndex = segment;
		// Storing the ends relative to the midpoint means draw puts the line at its original
		// position only when the canvas origin sits at the midpoint.
		midpoint = new PointF((start.x+end.x)/2,(start.y+end.y)/2);
		startVector = new PointF(start.x-midpoint.x,start.y-midpoint.y);
		endVector = new PointF(end.x-midpoint.x,end.y-midpoint.y);
		setColor(color);
		setStrokeWidth(opacity);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		
	}
	
	public void draw(Canvas canvas) {
		canvas.drawLine(startVector.x, startVector.y, endVector.x, endVector.y, paint);
	}
	
	public void setJitter(int jitterFactor) {
		// Gives a value from 1 to jitterFactor, for example factor 5 yields 5 minus 0..4; a factor
		// of zero or less makes nextInt throw.
		jitter = -new Random().nextInt(jitterFactor)+jitterFactor;
	}
	
	public void setAlpha(float alpha) {
		// Scales 0..1 to 0..255 by truncation, so 0.4 gives 102.
		paint.setAlpha((int) (alpha*255));
	}
	
	public void setColor(int color) {
		paint.setColor(color);
	}
	
	public void startFade(float fromAlpha,float toAlpha) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		
		// The bounds are set first because applyTransformation reads them on every frame.
		super.start();
	}
	
	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
	}
	
	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend, so with the defaults 1 and 0.4 at time 0.5 alpha is 0.7, painted as 178.
		float alpha = fromAlpha+(toAlpha-fromAlpha)*interpolatedTime;
		
		setAlpha(alpha);
	}
	
}
