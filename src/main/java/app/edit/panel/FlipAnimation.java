/*
 * Spins a view once around its vertical axis over one second at constant speed. initialize records
 * the pivot at the view's centre and fixes the duration and interpolator. applyTransformation
 * rotates a Camera by 360 degrees times the progress and shifts the matrix so the rotation turns
 * about that pivot.
 */
package app.edit.panel;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends  Animation {
    public int centerX;
    public int centerY;
    public Camera camera = new Camera();

    @Override
    public void applyTransformation(float f, Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();
        this.camera.save();
        // Progress 0.25 gives 90 degrees, where the view is seen edge-on; progress 0.5 gives 180
        // degrees.
        this.camera.rotateY(360.0f * f);
        this.camera.getMatrix(matrix);
        // Moving the pivot to the origin before the rotation and back after it keeps the spin
        // centred instead of turning about the top-left corner.
        matrix.preTranslate((float) (-this.centerX), (float) ((-this.centerY)));
        matrix.postTranslate((float) this.centerX, (float) this.centerY);
        // restore undoes rotateY, so each frame starts from an unrotated camera.
        this.camera.restore();
    }

    @Override
    public void initialize(int i, int i2, int i3, int i4) {
        super.initialize(i, i2, i3, i4);
        // centerY uses height / 2; for example, a 300 x 200 view gives a pivot of (150, 100).
        int i5 = i / 2;
        this.centerX = i5;
        this.centerY = i2 / 2;
        // These are set inside initialize, so a duration or interpolator a caller set beforehand
        // is overridden.
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
    }



}
