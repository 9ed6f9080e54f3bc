package cn.ralvotor.adshelf.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;

public final class ImageReader {
	private static Context context;
	private static Drawable drawable;
	
	public ImageReader(Context context){
		ImageReader.context = context;
	}
	
	public static Drawable loadImage(String imageName){
		BitmapDrawable bitmap;
		try {
			bitmap = new BitmapDrawable(context.getAssets().open(imageName));
			drawable = bitmap;
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
			bitmap = null;
		}
		return bitmap;
	}
}
