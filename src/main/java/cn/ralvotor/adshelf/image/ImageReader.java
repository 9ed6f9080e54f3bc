/*
 * Loads asset images as drawables through a Context held in a static field, which each constructor
 * call replaces. loadImage therefore works only after an ImageReader has been built. A missing
 * asset is logged and yields null.
 */
package cn.ralvotor.adshelf.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageReader {
	private static Context context;
	private static Drawable drawable;
	
	public ImageReader(Context context){
		ImageReader.context = context;
	}
	
	public static Drawable loadImage(String imageName){
		BitmapDrawable bitmap;
		try {
			InputStream input = context.getAssets().open(imageName);
			bitmap = new BitmapDrawable(input);
			input.close();
			drawable = bitmap;
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
			bitmap = null;
		}
		return bitmap;
	}
}
