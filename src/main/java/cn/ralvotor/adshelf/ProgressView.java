/*
 * Builds a looping eight-frame animation from asset images and installs it as a ProgressBar's
 * indeterminate drawable. All of this happens in the constructor, so callers can throw the
 * instance away. Each frame is read from assets and its stream is closed before the next one is
 * read.
 */
package cn.ralvotor.adshelf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class ProgressView {
	
	private Context context;
	private ProgressBar progressBar;

	public ProgressView(ProgressBar progressBar, Context context) {
		this.progressBar = progressBar;
		this.context = context;
		// If any frame asset fails to open, the exception is only logged. The bar keeps its
		// default drawable, because setIndeterminateDrawable is reached only after all eight reads
		// succeed.
		try {
			initProgressBar();
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
		}
	}
	
	private void initProgressBar() throws IOException{
		AnimationDrawable anim = new AnimationDrawable();
		BitmapDrawable bitmap1 = readFrame("wait1.png");
		BitmapDrawable bitmap2 = readFrame("wait2.png");
		BitmapDrawable bitmap3 = readFrame("wait3.png");
		BitmapDrawable bitmap4 = readFrame("wait4.png");
		BitmapDrawable bitmap5 = readFrame("wait5.png");
		BitmapDrawable bitmap6 = readFrame("wait6.png");
		BitmapDrawable bitmap7 = readFrame("wait7.png");
		BitmapDrawable bitmap8 = readFrame("wait8.png");
		// Each frame shows for 200 ms, so one loop of eight frames takes 1.6 seconds.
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

	// 读出一帧图片，读完关闭资源流
	private BitmapDrawable readFrame(String name) throws IOException {
		InputStream input = context.getAssets().open(name);
		BitmapDrawable bitmap = new BitmapDrawable(input);
		input.close();
		return bitmap;
	}
}
