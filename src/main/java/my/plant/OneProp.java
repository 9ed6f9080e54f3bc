/*
 * Holds one prop's bitmap, x/y position and an integer type code.
 */
package my.plant;

import android.graphics.Bitmap;

public class OneProp {
	Bitmap p;
	int x;
	int y;
	int type;

	OneProp(Bitmap p, int x, int y, int type) {
		this.p = p;
		this.x = x;
		this.y = y;
		this.type=type;
	}
}
