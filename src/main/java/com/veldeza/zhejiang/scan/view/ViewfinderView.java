/*
 * Two threads share the point lists, both under the view's lock: addPossibleResultPoint runs on
 * the decoder's thread and onDraw on the UI thread. Each draw recomputes the square from the view
 * size, paints mask, border and laser, then swaps the lists. New points are thus shown once at
 * full strength and once more faded. onDraw keeps itself going by asking for the square to be
 * redrawn after ANIMATION_DELAY, and setPreviewSize decides how decoder coordinates map onto the
 * view.
 */
package com.veldeza.zhejiang.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.veldeza.zhejiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The view over the camera preview: it darkens everything outside a centered square, draws the
 * square's border and a laser line sweeping down it, and marks the candidate points the decoder
 * reports.
 */
public final class ViewfinderView extends View {

	/** Delay between two laser steps, in ms. **/
	private static final long ANIMATION_DELAY = 30L;
	/** Width of the square's border and height of the laser line, in px. **/
	private static final int FRAME_LINE = 4;
	/** At most this many points are kept between two draws. **/
	private static final int MAX_POINTS = 20;
	private static final float POINT_RADIUS = 6.0f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int pointColor;
	private final Rect frame = new Rect();
	/**
	 * Starts out of range, so the first draw puts the laser at the top.
	 */
	private int laserTop = -1;

	/** Size of the decoded frames, and whether they are shown turned 90 degrees clockwise. **/
	private int previewWidth;
	private int previewHeight;
	private boolean previewRotated;
	/** Points added since the last draw, and the ones drawn last time (shown faded). **/
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private List<ResultPoint> lastPossibleResultPoints = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
		pointColor = getResources().getColor(R.color.possible_result_points);
	}

	/**
	 * Size of the camera frames whose points are added, as the camera delivers them; rotated when
	 * the preview is shown turned 90 degrees clockwise (portrait). The frame is taken to fill the
	 * view. Until it is set, points are taken as view coordinates.
	 */
	public void setPreviewSize(int width, int height, boolean rotated) {
		previewWidth = width;
		previewHeight = height;
		previewRotated = rotated;
	}

	/** Called from the decoder's ResultPointCallback; the view redraws soon after. **/
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			// Points over the cap are dropped until the next draw empties the list.
			if (possibleResultPoints.size() < MAX_POINTS) {
				possibleResultPoints.add(point);
			}
		}
		// postInvalidate is used because this method runs off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square takes 3/5 of the shorter side, centered.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + FRAME_LINE, paint);
		canvas.drawRect(frame.left, frame.bottom - FRAME_LINE, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + FRAME_LINE, frame.bottom, paint);
		canvas.drawRect(frame.right - FRAME_LINE, frame.top, frame.right, frame.bottom, paint);

		// The laser moves down a step per draw and starts again at the top.
		if (laserTop < frame.top || laserTop > frame.bottom - 2 * FRAME_LINE) {
			laserTop = frame.top + FRAME_LINE;
		} else {
			laserTop += FRAME_LINE;
		}
		paint.setColor(laserColor);
		canvas.drawRect(frame.left + FRAME_LINE, laserTop, frame.right - FRAME_LINE,
				laserTop + FRAME_LINE, paint);

		List<ResultPoint> current;
		List<ResultPoint> last;
		synchronized (this) {
			current = possibleResultPoints;
			last = lastPossibleResultPoints;
			// A fresh list replaces the current one instead of clearing it, because the old one
			// lives on as lastPossibleResultPoints for the faded pass.
			possibleResultPoints = new ArrayList<ResultPoint>();
			lastPossibleResultPoints = current;
		}
		paint.setColor(pointColor);
		// setAlpha after setColor overrides the colour's own alpha: 128 for the older points, 255
		// for the new ones.
		drawPoints(canvas, last, POINT_RADIUS / 2, 128);
		drawPoints(canvas, current, POINT_RADIUS, 255);

		// Only the square is invalidated, which is enough to move the laser.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	private void drawPoints(Canvas canvas, List<ResultPoint> points, float radius, int alpha) {
		paint.setAlpha(alpha);
		for (ResultPoint point : points) {
			float x = point.getX();
			float y = point.getY();
			if (previewWidth > 0 && previewHeight > 0) {
				if (previewRotated) {
					// Turned clockwise: the frame's y runs right to left, its x top to bottom.
					x = (previewHeight - point.getY()) * getWidth() / previewHeight;
					y = point.getX() * getHeight() / previewWidth;
				} else {
					x = point.getX() * getWidth() / previewWidth;
					y = point.getY() * getHeight() / previewHeight;
				}
			}
			canvas.drawCircle(x, y, radius, paint);
		}
	}

}
