package cn.ralvotor.adshelf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.IOException;

public class ProgressView {
	
	private Context context;
	private ProgressBar progressBar;

	public ProgressView(ProgressBar progressBar, Context context) {
		this.progressBar = progressBar;
		this.context = context;
		try {
			initProgressBar();
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
		}
	}
	
	private void initProgressBar() throws IOException{
		AnimationDrawable anim = new AnimationDrawable();
		BitmapDrawable bitmap1 = new BitmapDrawable(context.getAssets().open("wait1.png"));
		BitmapDrawable bitmap2 = new BitmapDrawable(context.getAssets().open("wait2.png"));
		BitmapDrawable bitmap3 = new BitmapDrawable(context.getAssets().open("wait3.png"));
		BitmapDrawable bitmap4 = new BitmapDrawable(context.getAssets().open("wait4.png"));
		BitmapDrawable bitmap5 = new BitmapDrawable(context.getAssets().open("wait5.png"));
		BitmapDrawable bitmap6 = new BitmapDrawable(context.getAssets().open("wait6.png"));
		BitmapDrawable bitmap7 = new BitmapDrawable(context.getAssets().open("wait7.png"));
		BitmapDrawable bitmap8 = new BitmapDrawable(context.getAssets().open("wait8.png"));
		anim.addFrame(bitmap1, 200);
		anim.addFrame(bitmap2, 200);
		anim.addFrame(bitmap3, 200);
		anim.addFrame(bitmap4, 200);
		anim.addFrame(bitmap5, 200);
		anim.addFrame(bitmap6, 200);
		anim.addFrame(bitmap7, 200);
		anim.addFrame(bitmap8, 200);
		anim.setOneShot(false);
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(anim);
		anim.start();
	}
}
