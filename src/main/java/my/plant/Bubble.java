/*
 * Decodes three frame sets for the effects shown when a plant is hit: splash, flash and large
 * plant images. All are loaded once, when the object is constructed from the view's resources.
 */
package my.plant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//点中植物后的特效图片
public class Bubble {
	Bitmap[] b;//水花
	Bitmap[] s;//闪光
	Bitmap[] p;//植物大图

	public Bubble(PlayView playView)
	{
		// The arrays hold 12 splash frames, 11 flash frames and 25 plant images, so any frame
		// index used on them must stay within those lengths.
		b=load(playView, new int[]{R.drawable.bubble1, R.drawable.bubble2, R.drawable.bubble3, R.drawable.bubble4,
			R.drawable.bubble5, R.drawable.bubble6, R.drawable.bubble7, R.drawable.bubble8,
			R.drawable.bubble9, R.drawable.bubble10, R.drawable.bubble11, R.drawable.bubble12});
		s=load(playView, new int[]{R.drawable.star1, R.drawable.star2, R.drawable.star3, R.drawable.star4, R.drawable.star5,
			R.drawable.star6, R.drawable.star7, R.drawable.star8, R.drawable.star9, R.drawable.star10,
			R.drawable.star11});
		p=load(playView, new int[]{R.drawable.planth1, R.drawable.planth2, R.drawable.planth3, R.drawable.planth4,
			R.drawable.planth5, R.drawable.planth6, R.drawable.planth7, R.drawable.planth8,
			R.drawable.planth9, R.drawable.planth10, R.drawable.planth11, R.drawable.planth12,
			R.drawable.planth13, R.drawable.planth14, R.drawable.planth15, R.drawable.planth16,
			R.drawable.planth17, R.drawable.planth18, R.drawable.planth19, R.drawable.planth20,
			R.drawable.planth21, R.drawable.planth22, R.drawable.planth23, R.drawable.planth24,
			R.drawable.planth25});
	}

	/**
	 * Decodes each id into the slot of the same index, so frame k is the k-th id passed; an empty
	 * id array gives an empty result.
	 */
	Bitmap[] load(PlayView playView, int[] id)
	{
		Bitmap[] bitmaps=new Bitmap[id.length];
		for(int i=0;i<id.length;i++)
			bitmaps[i]=BitmapFactory.decodeResource(playView.getResources(), id[i]);
		return bitmaps;
	}
}
