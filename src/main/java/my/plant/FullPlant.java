/*
 * Holds one plant bitmap with its position, scale and frame counter; the matrix starts as a
 * translation to that position.
 */
package my.plant;

import android.graphics.Bitmap;
import android.graphics.Matrix;

//点中植物的大图，先弹起放大再下落
public class FullPlant {
	Bitmap p;
	Matrix m;
	float x;
	float y;
	float z=1f;//缩放
	int i=0;//动画帧

	FullPlant(Bitmap p, int x, int y) {
		this.p = p;
		this.x = x;
		this.y = y;
		m = new Matrix();
		m.setTranslate(x, y);
	}
}
