/*
 * Wraps a sticker with a MatrixHolder of separate matrices and composes them into the sticker's
 * matrices. buildMatrix(false) gives the display matrix, used for hit tests and for placing the
 * selection frame. buildMatrix(true) also folds in the sticker's own translate, scale and rotate
 * values and is pushed to the sticker as its full matrix before drawing. The concat methods
 * post-concatenate edits onto single matrices, so changes build up across calls.
 */
package app.sticker.anim;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.transform.MatrixHolder;

public class StickerItem extends BaseSticker2 implements Cloneable {
    public BaseSticker sticker;
    public MatrixHolder matrices;

    /**
     * Copies the sticker's size into width and height, which containsPoint uses as the local hit
     * rectangle.
     */
    public StickerItem(BaseSticker baseSticker) {
        this.sticker = baseSticker;
        this.width = this.sticker.getWidth();
        this.height = this.sticker.getHeight();
        if (this.sticker != null) {
            this.matrices = new MatrixHolder();
        }
    }

    public void applyToSticker() {
        this.sticker.setMatrix(getFullMatrix());
        this.sticker.displayMatrix = buildMatrix(false);
    }

    public void draw(Canvas canvas) {
        if (this.visible && this.sticker.isActive()) {
            // The zero translation leaves imageMatrix unchanged; clearing locked makes this branch
            // run once per lock.
            if (this.sticker.getLabel().equals("fordiy") && this.sticker.locked) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(0, 0);
                Matrix matrix2 = this.matrices.imageMatrix;
                matrix2.postConcat(matrix);
                this.sticker.locked = false;
            }
            // Animations are updated before both matrices are rebuilt and the sticker draws.
            this.sticker.updateAnimations();
            this.sticker.setMatrix(getFullMatrix());
            this.sticker.displayMatrix = buildMatrix(false);
            this.sticker.draw(canvas);
        }
    }

    /**
     * Object.clone copies fields shallowly, so the copy gets its own matrices from
     * MatrixHolder.clone but shares the same sticker object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        StickerItem stickerItem = (StickerItem) super.clone();
        stickerItem.matrices = this.matrices.clone();
        return stickerItem;
    }

    /**
     * A point passes through: shift by minus half size, baseMatrix, translateMatrix, mirror,
     * sticker scale (z), rotateMatrix, savedMatrix, shift back to centre, sticker translate (z),
     * imageMatrix, scaleMatrix, sticker rotateMatrix (z); mirroring and rotation therefore pivot
     * on the sticker centre.
     */
    public Matrix buildMatrix(boolean z) {
        Matrix matrix = new Matrix();
        matrix.reset();
        // Integer division happens before the cast: a width of 101 gives a centre of 50.
        matrix.setTranslate((float) (this.sticker.getWidth() / 2), (float) (this.sticker.getHeight() / 2));
        if (z) {
            matrix.postTranslate(this.sticker.translateX, this.sticker.translateY);
        }
        matrix.preConcat(this.matrices.savedMatrix);
        matrix.preConcat(this.matrices.rotateMatrix);
        if (z) {
            matrix.preScale(this.sticker.scaleX, this.sticker.scaleY);
        }
        if (this.sticker.isMirrored()) {
            matrix.preScale(-1.0f, 1.0f);
        }
        matrix.preConcat(this.matrices.translateMatrix);
        matrix.preConcat(this.matrices.baseMatrix);
        // Java truncates toward zero, so width 101 gives -50, cancelling the +50 above exactly.
        matrix.preTranslate((float) ((-this.sticker.getWidth()) / 2), (float) ((-this.sticker.getHeight()) / 2));
        matrix.postConcat(this.matrices.imageMatrix);
        matrix.postConcat(this.matrices.scaleMatrix);
        if (z) {
            matrix.postConcat(this.sticker.rotateMatrix);
        }
        return matrix;
    }

    /**
     * Maps the touch point back into sticker-local coordinates and tests it against 0..width by
     * 0..height; a matrix that cannot be inverted, such as one scaled to zero, counts as a miss.
     */
    public boolean containsPoint(float f, float f2) {
        Matrix matrix = new Matrix();
        if (!buildMatrix(false).invert(matrix)) {
            return false;
        }
        float[] fArr = {f, f2};
        matrix.mapPoints(fArr);
        return new RectF(0.0f, 0.0f, this.width, this.height).contains(fArr[0], fArr[1]);
    }

    public Matrix getFullMatrix() {
        return buildMatrix(true);
    }

    /**
     * Each concat method uses postConcat, so the argument's effect applies after what that matrix
     * already holds.
     */
    public void concatSaved(Matrix matrix) {
        Matrix matrix2 = this.matrices.savedMatrix;
        matrix2.postConcat(matrix);
    }

    public void concatTranslate(Matrix matrix) {
        Matrix matrix2 = this.matrices.translateMatrix;
        matrix2.postConcat(matrix);
    }

    public void concatImage(Matrix matrix) {
        Matrix matrix2 = this.matrices.imageMatrix;
        matrix2.postConcat(matrix);
    }
}
