/*
 * Holds one falling object's bitmap, x/y position and an index tag.
 */
package my.plant;

import android.graphics.Bitmap;

public class OnePlant {
	Bitmap p;
	int x;
	int y;
	int index;

	OnePlant(Bitmap p, int x, int y,int index) {
		this.p = p;
		this.x = x;
		this.y = y;
		this.index=index;
	}
}
