/*
 * Draws an HSV color picker and keeps the chosen color as a hue, saturation and value triple in
 * mHsv. In the central disc, the touch angle sets the hue and the distance from the centre sets
 * the saturation. On the right half ring, the touch angle from top to bottom sets the value, while
 * the left half ring is filled with the current color. onSizeChanged derives every radius from the
 * width and prebuilds the disc bitmap and ring paths; it must run before onDraw, which reads them.
 * Touches update mHsv and invalidate, and mHsv is saved and restored with the view's instance
 * state.
 */
package creator.logo.maker.scopic.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {
	private Paint mHuePaint, mSatPaint, mSatColorPaint, mSelectPaint,
			mTrianglePaint, mMarkerPaint;
	private RectF mWheelRect, mSatRect, mSelectRect;
	private Bitmap mBitmap;
	private Path mHuePath, mSatPath, mTrianglePath;
	private Matrix mSatShaderMat;
	/**
	 * Hue 0, saturation 0, value 1: the picker starts at white.
	 */
	private float[] mHsv = new float[] { 0, 0, 1 };

	/**
	 * Pixel sizes set in onSizeChanged. mInnerRadius and mWheelWidth are the outer and inner edges
	 * of the ring, mWheelRadius is the disc radius, and mRadius is how far the value triangle
	 * reaches beyond the ring.
	 */
	private int mWheelGap, mRadius, mSaturationWidth, mRingWidth, mInnerRadius,
			mWheelWidth, mWheelRadius;
	private final int DEFAULT_PADDING = 5,
			DEFAULT_RADIUS = 10, DEFAULT_STROKE_WIDTH = 2, DEFAULT_GAP = 4;

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorPicker(Context context) {
		super(context);
		init();
	}

	/**
	 * Renders the hue and saturation disc once per size, so onDraw only copies the bitmap.
	 */
	private Bitmap createWheelBitmap(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// hold the colors
		int[] presetColors = new int[13];

		float[] baseHsv = new float[] { 0, 1, 1 };

		// generate color of the colors through the input of HSV
		for (int index = 0; index < presetColors.length; index++) {
			// Hues step by 30 degrees starting at 180: index 0 is 180, index 6 wraps to 0, and
			// index 11 is 150. The sweep starts on the positive x axis and turns clockwise on
			// screen. This puts hue 180 on the right and hue 270 at the bottom, matching the angle
			// plus 180 that onTouchEvent computes.
			baseHsv[0] = (180 + index * 30) % 360;
			presetColors[index] = Color.HSVToColor(baseHsv);
		}

		// close the sweep by repeating the first color
		presetColors[12] = presetColors[0];

		// initialize the colors base on the above 13 colors
		SweepGradient sweep = new SweepGradient(width / 2, height / 2,
				presetColors, null);

		// white fading out from the center
		RadialGradient radial = new RadialGradient(width / 2, height / 2,
				mWheelRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);

		// SRC_OVER draws the radial layer on top of the sweep. The centre is white, saturation 0,
		// fading to pure hues at mWheelRadius, which matches saturation = distance / mWheelRadius
		// in onTouchEvent.
		ComposeShader hueShader = new ComposeShader(sweep, radial,
				PorterDuff.Mode.SRC_OVER);

		mHuePaint.setShader(hueShader);
		
		Canvas canvas = new Canvas(bitmap);

		canvas.drawCircle(width / 2, height / 2, mWheelRadius, mHuePaint);

		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int centerX = w / 2;
		int centerY = h / 2;

		// Every size is a percentage of the width, and onMeasure keeps the view square. Example
		// for w = 1000: gap 20, mRadius 40, ring width 100, inner radius 440, wheel width 340,
		// saturation width 50, wheel radius 290.
		mSaturationWidth = w * 5 / 100;
		mWheelGap = w * 2 / 100;
		mRadius = w * 4 / 100;
		mRingWidth = w * 10 / 100;

		mInnerRadius = w / 2 - mWheelGap - mRadius;
		mWheelWidth = mInnerRadius - mRingWidth;
		mWheelRadius = mWheelWidth - mSaturationWidth;

		mSatRect.set(centerX - mInnerRadius, centerY - mInnerRadius, mInnerRadius + centerX, mInnerRadius + centerY);
		mWheelRect.set(centerX - mWheelWidth, centerY - mWheelWidth, mWheelWidth + centerX, mWheelWidth + centerY);

		// The bitmap side is twice the disc radius. A width of 1 makes mWheelRadius 0, which
		// Bitmap.createBitmap rejects, so the view needs a few pixels to size itself.
		mBitmap = createWheelBitmap(mWheelRadius * 2, mWheelRadius * 2);
		mSatShaderMat = new Matrix();
		// Rotating the value gradient by 270 degrees puts black at the top and the full color at
		// the bottom. Along the right half ring, value therefore runs from 0 at the top to 1 at
		// the bottom, the same mapping onTouchEvent uses.
		mSatShaderMat.preRotate(360 - 90f, w / 2, h / 2);

		// The left half ring between mWheelWidth and mInnerRadius, filled with the current color.
		// Both paths are emptied first, so the rings of an earlier size are not drawn again.
		mHuePath.reset();
		mSatPath.reset();
		mHuePath.arcTo(mSatRect, 270, -180);
		mHuePath.arcTo(mWheelRect, 90, 180);

		// mSatPath mirrors the left ring on the right side; onDraw fills it with the
		// black-to-color gradient.
		mSatPath.arcTo(mSatRect, 270, 180);
		mSatPath.arcTo(mWheelRect, 90, -180);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			int cx = x - getWidth() / 2;
			int cy = y - getHeight() / 2;
			double d = Math.sqrt(cx * cx + cy * cy);

			// Inside the disc, the angle gives the hue and the distance gives the saturation. A
			// touch straight below the centre at half the radius gives atan2 = 90 degrees, so hue
			// 270 and saturation 0.5.
			if (d <= mWheelRadius) {
				mHsv[0] = (float) (Math.toDegrees(Math.atan2(cy, cx)) + 180);
				mHsv[1] = Math.max(0F, Math.min(1f, (float) (d / mWheelRadius)));

				invalidate();
			} else {
				// Only the right half, from the ring's inner edge outward, changes the value, with
				// no outer bound. Touches between mWheelRadius and mWheelWidth, or on the left,
				// are ignored. A touch straight right gives rad 0 and value 0.5; straight up gives
				// -π/2 and value 0.
				if (x >= getWidth() / 2 && d >= mWheelWidth) {
					double rad = Math.atan2(cy, cx);
					mHsv[2] = (float) Math.max(0.0,
							Math.min(1.0, rad / Math.PI + 0.5));
					invalidate();
				}
			}

			// Returning true for down keeps the following move events coming to this view.
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the smaller spec size for both sides and ignores the spec modes. The view is
		// always square, so onSizeChanged can size everything from the width.
		final int width = Math.min(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));

		setMeasuredDimension(width, width);
	}

	private void init() {
		mSelectPaint = new Paint();

		mSelectPaint.setStyle(Paint.Style.STROKE);
		mSelectPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);

		int alpha = 128;
		mSelectPaint.setARGB(alpha, 0, 0, 0);

		mMarkerPaint = new Paint();
		mMarkerPaint.setStyle(Paint.Style.STROKE);
		mMarkerPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);

		mTrianglePaint = new Paint();

		mHuePaint = new Paint();
		mHuePaint.setAntiAlias(true);
		mHuePaint.setDither(true);

		mSatPaint = new Paint();
		mSatPaint.setAntiAlias(true);
		mSatPaint.setDither(true);

		mSatColorPaint = new Paint();
		mSatColorPaint.setAntiAlias(true);

		mHuePath = new Path();
		mSatPath = new Path();
		mTrianglePath = new Path();

		mWheelRect = new RectF();
		mSatRect = new RectF();
		mSelectRect = new RectF();
	}

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		final int centerX = getWidth() / 2;
		final int centerY = getHeight() / 2;

		// draw the rainbow
		canvas.drawBitmap(mBitmap, centerX - mWheelRadius, centerY - mWheelRadius, null);

		// fill the left arc with the current color
		mSatColorPaint.setColor(Color.HSVToColor(mHsv));
		canvas.drawPath(mHuePath, mSatColorPaint);

		// draw the brightness gradient on the right arc
		float[] fullHsv = new float[] { mHsv[0], mHsv[1], 1 };

		int fullColor = Color.HSVToColor(fullHsv);
		SweepGradient sweep = new SweepGradient(centerX, centerY, new int[] { Color.BLACK,
				fullColor, Color.WHITE }, null);
		sweep.setLocalMatrix(mSatShaderMat);
		mSatPaint.setShader(sweep);
		canvas.drawPath(mSatPath, mSatPaint);

		// draw the selector
		final float angle = (float) Math.toRadians(mHsv[0]);
		// Reverses the touch mapping: since hue = angle + 180, negating the cosine and sine of the
		// hue gives the touch direction. Hue 180 at saturation 1 gives deltaX = mWheelRadius and
		// deltaY = 0, the right edge of the disc.
		final int deltaX = (int) (-Math.cos(angle) * mHsv[1] * mWheelRadius);
		final int deltaY = (int) (-Math.sin(angle) * mHsv[1] * mWheelRadius);
		// The selector's diameter scales with the disc: 21.75 px for an mWheelRadius of 290.
		final float selectorWidth = 0.075F * mWheelRadius ;
	
		final float targetX = deltaX + centerX;
		final float targetY = deltaY + centerY;
		final float left = (int) (targetX - selectorWidth / 2);
		final float top = (int) (targetY - selectorWidth / 2);

		mSelectRect.set(left, top, left + selectorWidth, top + selectorWidth);

		canvas.drawOval(mSelectRect, mSelectPaint);

		// Grey at 1 minus the value makes the marker line light on dark parts of the ring and dark
		// on light ones.
		mMarkerPaint.setColor(Color.HSVToColor(new float[] { 0, 0, 1 - mHsv[2] }));
		// Inverse of the value touch mapping: value 0 gives -π/2 at the top, 0.5 gives 0 on the
		// right, and 1 gives π/2 at the bottom.
		final double rad = (mHsv[2] - 0.5F) * Math.PI;
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);

		canvas.drawLine(cos * mWheelWidth + centerX, sin * mWheelWidth + centerY, cos
				* mInnerRadius + centerX, sin * mInnerRadius + centerY, mMarkerPaint);

		// mRadius is w * 4 / 100, which is 0 for widths under 25, leaving the triangle no depth.
		if (mRadius > 0)
			drawTriangle(canvas);
	}

	private void drawTriangle(Canvas canvas) {
		final int halfHeight = getHeight() / 2;
		final int halfWidth = getWidth() / 2;
		final double rad = (mHsv[2] - 0.5F) * Math.PI;
		// The tip sits on the ring's outer edge at the value angle. The two base corners lie
		// mRadius further out, offset by this many radians to either side, so the arrow points
		// inward.
		final double radAdded = rad + 0.032724923474893676D;
		final double radSubbed = rad - 0.032724923474893676D;
		final float tipX = (float) (Math.cos(rad) * mInnerRadius);
		final float tipY = (float) (Math.sin(rad) * mInnerRadius);
		final float addX = (float) (Math.cos(radAdded) * (mInnerRadius + mRadius));
		final float addY = (float) (Math.sin(radAdded) * (mInnerRadius + mRadius));
		final float subX = (float) (Math.cos(radSubbed) * (mInnerRadius + mRadius));
		final float subY = (float) (Math.sin(radSubbed) * (mInnerRadius + mRadius));

		mTrianglePath.reset();
		mTrianglePath.moveTo(tipX + halfWidth, tipY + halfHeight);
		mTrianglePath.lineTo(addX + halfWidth, addY + halfHeight);
		mTrianglePath.lineTo(subX + halfWidth, subY + halfHeight);
		mTrianglePath.lineTo(tipX + halfWidth, tipY + halfHeight);
		// The same path is filled with the current color, then outlined in black.
		mTrianglePaint.setColor(Color.HSVToColor(mHsv));
		mTrianglePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(mTrianglePath, mTrianglePaint);
		mTrianglePaint.setStyle(Paint.Style.STROKE);
		mTrianglePaint.setStrokeJoin(Paint.Join.ROUND);
		mTrianglePaint.setColor(Color.BLACK);
		canvas.drawPath(mTrianglePath, mTrianglePaint);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The stored array replaces mHsv as a whole instead of being copied into it.
			mHsv = bundle.getFloatArray("color");
			super.onRestoreInstanceState(bundle.getParcelable("super"));
		} else
			super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putFloatArray("color", mHsv);
		// Saving the superclass state under "super" lets onRestoreInstanceState hand it back
		// unchanged.
		bundle.putParcelable("super", super.onSaveInstanceState());

		return bundle;
	}

	public int getColor() {
		// HSVToColor returns an opaque color, so any alpha in a color given to setColor is lost.
		return Color.HSVToColor(mHsv);
	}

	public void setColor(int color) {
		// Writes into the existing mHsv array and does not invalidate, so the view shows the new
		// color on its next redraw.
		Color.colorToHSV(color, mHsv);
	}
}
