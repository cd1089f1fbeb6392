/*
 * Groups six android.graphics.Matrix objects that describe one item's transform state.
 */
package app.transform;

import android.graphics.Matrix;

public class MatrixHolder {
    public Matrix imageMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public Matrix translateMatrix = new Matrix();
    public Matrix scaleMatrix = new Matrix();
    public  Matrix rotateMatrix = new Matrix();
    public Matrix baseMatrix = new Matrix();


    @Override
    public MatrixHolder clone(){
        MatrixHolder mh = new MatrixHolder();
        mh.baseMatrix = new Matrix(baseMatrix);
        mh.translateMatrix =  new Matrix(translateMatrix);
        mh.scaleMatrix =  new Matrix(scaleMatrix);
        mh.imageMatrix =  new Matrix(imageMatrix);
        mh.rotateMatrix = new Matrix(rotateMatrix);
        mh.savedMatrix = new Matrix(savedMatrix);
        return mh;
    }

}
