package com.galribex.util;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Turns a view about its Y axis around (centerX, centerY), depthZ pushing it
 * back: growing with time when reverse, else shrinking.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;

	private final float toDegrees;

	private final float centerX;

	private final float centerY;

	private final float depthZ;

	private final boolean reverse;

	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Made here, not in the constructor; applyTransformation uses it on every frame.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// save and restore leave the camera unturned for the next frame.
		camera.save();
		// Depth goes from 0 to depthZ when reverse, from depthZ to 0 otherwise: at time 0.25 with
		// depthZ 410, 102.5 or 307.5.
		camera.translate(0.0f, 0.0f, depthZ
				* (reverse ? interpolatedTime : 1.0f - interpolatedTime));
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the pivot to (centerX, centerY): shift it to the origin, transform, shift back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * When the first quarter turn ends, shows the second image (already
	 * mirrored) in the ad's image view and turns the remaining quarter.
	 */
	public static class FlipListener implements AnimationListener {
		private final RelativeLayout layout;

		private final Bitmap second;

		/**
		 * @param position
		 *            :the caller's position, not used by the turn
		 */
		public FlipListener(int position, RelativeLayout layout, Bitmap second) {
			this.layout = layout;
			this.second = second;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posted so the swap runs after the ended animation's frame; the layout's first child
			// must be an ImageView.
			layout.post(new Runnable() {
				@Override
				public void run() {
					((ImageView) layout.getChildAt(0)).setImageBitmap(second);
					// Starts at 90°, edge-on, where the first half ended, and comes forward from
					// depth 410 to 0.
					Rotate3dAnimation rotation = new Rotate3dAnimation(90.0f,
							180.0f, layout.getWidth() / 2.0f,
							layout.getHeight() / 2.0f, 410.0f, false);
					rotation.setDuration(400);
					// Keeps the view at 180° once the turn is done.
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());
					layout.startAnimation(rotation);
				}
			});
		}
	}
}
