/*
 * Shows three help pages with left and right arrows and a back button. ACTION_DOWN touches are
 * tested against fixed rectangles that match the positions onDraw uses. A hit plays the click
 * sound and either changes the page index or sends message 3 to the activity's handler.
 * surfaceCreated starts a drawing thread and a CalThread, and surfaceDestroyed stops and joins
 * both.
 */
package my.plant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;

public class HelpView extends SurfaceView implements SurfaceHolder.Callback {
	int frame = 0;
	int index = 0;
	TutorialThread thread;
	Paint picPaint;
	Bitmap[] pages;
	Bitmap toLeft;
	Bitmap toRight;
	Bitmap Back;
	Plant activity;
	SoundPool soundPool;
	HashMap<Integer, Integer> soundPoolMap;
	CalThread calThread;
	float x;
	float y;

	HelpView(final Plant activity) {
		super(activity);
		this.activity = activity;
		this.getHolder().addCallback(this);
		this.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				setEventXY(event);
				return false;
			}
		});
		initBitmap();
		initSounds();
		thread = new TutorialThread(getHolder(), this);
		calThread = new CalThread(this);
	}

	public void setEventXY(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The back button is drawn at (270, 480); any press right of 260 and below 470 counts
			// as a hit.
			if (x > 260.0f && y > 470.0f) {
				playSound(1, 0);
				activity.myHandler.sendEmptyMessage(3);
			} else if (x > 5.0f && x < 5.0f + 36.0f && y > 225.0f
					&& y < 225.0f + 90.0f) {
				playSound(1, 0);
				// Adding 2 mod 3 steps back one page with wraparound, so page 0 goes to page 2.
				index = (index + 2) % 3;
			} else if (x > 285.0f && x < 285.0f + 36.0f && y > 225.0f
					&& y < 225.0f + 90.0f) {
				playSound(1, 0);
				// Steps forward with wraparound, so page 2 goes to page 0.
				index = (index + 1) % 3;
			}
		}
	}

	public void initBitmap() {
		picPaint = new Paint();
		pages = new Bitmap[3];
		pages[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.help1);
		pages[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.help2);
		pages[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.help3);
		toLeft = BitmapFactory.decodeResource(getResources(),
				R.drawable.toleft);
		toRight = BitmapFactory.decodeResource(getResources(),
				R.drawable.toright);
		Back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
	}

	public void initSounds() {
		// 用主活动已载入点击音的声音池，不再每次新建
		soundPool = activity.soundPool;
		// Shares the activity's loaded sound pool and id map; they must be ready before the view
		// is built.
		soundPoolMap = activity.soundPoolMap;
	}

	public void playSound(int sound, int loop) {
		AudioManager mgr = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Plays at the current share of the music stream's volume; for example 7 of 15 gives about
		// 0.47. The sound key must be in soundPoolMap, or unboxing the missing id fails.
		float volume = streamVolumeCurrent / streamVolumeMax;
		
		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
	}

	public void onDraw(Canvas c) {
		c.drawBitmap(pages[index], 0f, 0f, picPaint);
		c.drawBitmap(toLeft, 5.0f, 225.0f, picPaint);
		c.drawBitmap(toRight, 285.0f, 225.0f, picPaint);
		c.drawBitmap(Back, 270f, 480f, picPaint);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Thread cannot be started again, so after a surface is recreated both threads
		// are replaced.
		if (thread.getState() != Thread.State.NEW) {// surface重建时，跑完的线程不能再start，换新线程
			thread = new TutorialThread(getHolder(), this);
			calThread = new CalThread(this);
		}
		thread.setFlag(true);
		thread.start();

		calThread.setFlag(true);
		calThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		thread.setFlag(false);
		calThread.setFlag(false);

		// If join is interrupted, the loop retries until both threads have ended.
		while (retry) {
			try {
				thread.join();

				calThread.join();

				retry = false;
			} catch (InterruptedException e) {
				// do nothing
			}
		}
	}

	class CalThread extends Thread {
		volatile boolean flag;
		private HelpView helpView;
		private int sleepSpan = 20;

		public CalThread(HelpView helpView) {
			this.helpView = helpView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			// This loop only sleeps; the help screen has no animation state to update.
			while (flag) {

				try {
					Thread.sleep(sleepSpan);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	class TutorialThread extends Thread {
		HelpView helpView;
		private SurfaceHolder surfaceHolder;
		private volatile boolean flag = false;

		/**
		 * Canvas area locked on each frame: 320 × 534 from the top-left corner.
		 */
		private Rect r = new Rect(0, 0, 320, 534);

		public TutorialThread(SurfaceHolder surfaceHolder, HelpView helpView) {
			this.surfaceHolder = surfaceHolder;
			this.helpView = helpView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			Canvas c;
			// There is no sleep, so frames are drawn as fast as the canvas lock allows. A null
			// canvas is never posted back.
			while (flag) {

				c = null;
				try {
					c = surfaceHolder.lockCanvas(r);
					synchronized (surfaceHolder) {
						helpView.onDraw(c);
					}
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
}
