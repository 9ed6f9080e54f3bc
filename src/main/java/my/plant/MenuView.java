/*
 * Main menu: a background with three bobbing bubble images, or an about screen while ifAbout is
 * set. Touches on four vertical button bands send handler messages 1, 6, 8 and 7. Two corner areas
 * switch the about screen on and off. CalThread moves three phase angles every 20 ms and derives
 * Y1–Y3 from their sines, which onDraw reads. TutorialThread redraws under the holder lock, and
 * surfaces are handled as on the help screen.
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

public class MenuView extends SurfaceView implements SurfaceHolder.Callback {
	TutorialThread thread;
	Paint paint;
	Bitmap menuBack;
	Bitmap about;
	Plant activity;
	CalThread calThread;
	float x;
	float y;
	float s = 1f;
	SoundPool soundPool;
	HashMap<Integer, Integer> soundPoolMap;
	float bubY = 0f;
	/**
	 * Different starting phases keep the three bubbles from moving in step.
	 */
	float angle1 = 0f;
	float angle2 = 2f;
	float angle3 = 4.5f;

	Bitmap menubub[];
	float Y1;
	float Y2;
	float Y3;
	boolean ifAbout = false;

	MenuView(final Plant activity) {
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
			// The menu buttons respond only while the about screen is hidden.
			if (x > 74.0f && x < 252.0f && !ifAbout) {
				if (y > 242.0f && y < 291.0f) {
					playSound(1, 0);
					activity.myHandler.sendEmptyMessage(1);
				} else if (y > 309.0f && y < 358.0f) {
					playSound(1, 0);
					activity.myHandler.sendEmptyMessage(6);
				} else if (y > 376.0f && y < 424.0f) {
					playSound(1, 0);
					activity.myHandler.sendEmptyMessage(8);
				} else if (y > 442.0f && y < 491.0f) {
					playSound(1, 0);
					activity.myHandler.sendEmptyMessage(7);
				}
			}
			
			// The about toggles use opposite corners, the top right to open and the bottom left to
			// close, so one press cannot trigger both checks.
			if (x > 266.0f && x < 312.0f && y > 8.0f && y < 52.0f && !ifAbout){
				ifAbout = true;
			}
			if (x > 12.0f && x < 44.0f && y > 483.0f && y < 522.0f && ifAbout){
				ifAbout = false;
			}
		}
	}
	public void initSounds() {
		// 用主活动已载入点击音的声音池，不再每次新建
		soundPool = activity.soundPool;
		soundPoolMap = activity.soundPoolMap;
	}

	public void playSound(int sound, int loop) {
		AudioManager mgr = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		
		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
	}

	public void initBitmap(){
		paint = new Paint();
		menuBack = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu);
		about = BitmapFactory.decodeResource(getResources(),
				R.drawable.about);
		menubub = new Bitmap[3];
		menubub[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menubub1);
		menubub[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menubub2);
		menubub[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menubub3);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A used thread cannot be restarted, so new thread objects are made when the surface
		// returns.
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

		// Retries the joins after an interrupt so neither thread outlives the surface.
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

	public void onDraw(Canvas c) {
		
		if(ifAbout){
			
			c.drawBitmap(about, 0f, 0f, paint);
		}else{
			c.drawBitmap(menuBack, 0f, 0f, paint);
			c.drawBitmap(menubub[0], 50f, Y1, paint);
			c.drawBitmap(menubub[1], 150f, Y2, paint);
			c.drawBitmap(menubub[2], 250f, Y3, paint);
		}
	}

	class CalThread extends Thread {
		volatile boolean flag;
		private MenuView menuView;
		private int sleepSpan = 20;

		public CalThread(MenuView menuView) {
			this.menuView = menuView;

		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			while (flag) {
				// Each tick adds to a phase and wraps it to 0 just past 2π. At 0.03 per tick the
				// first bubble completes a cycle in 210 ticks, about 4.2 s.
				menuView.angle1 += 0.03;
				if (angle1 > 6.28) angle1 = 0;
				angle2 += 0.04;
				if (angle2 > 6.28) angle2 = 0;
				angle3 += 0.04;
				if (angle3 > 6.28) angle3 = 0;
				
				// Bubble heights swing 55–135, 85–125 and 60–120 around their centres.
				Y1 = (float) (95 + 40 * Math.sin(angle1));
				Y2 = (float) (105 + 20 * Math.sin(angle2));
				Y3 = (float) (90 + 30 * Math.sin(angle3));

				try {
					Thread.sleep(sleepSpan);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	class TutorialThread extends Thread {
		MenuView menuView;
		private SurfaceHolder surfaceHolder;
		private volatile boolean flag = false;

		/**
		 * Locks a 320 × 534 region starting at the top-left corner.
		 */
		private Rect r = new Rect(0, 0, 320, 534);

		public TutorialThread(SurfaceHolder surfaceHolder, MenuView menuView) {
			this.surfaceHolder = surfaceHolder;
			this.menuView = menuView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		/**
		 * Loops without sleeping, redrawing as fast as the canvas lock allows, and posts only
		 * canvases that were actually locked.
		 */
		public void run() {
			Canvas c;
			while (flag) {

				c = null;
				try {
					c = surfaceHolder.lockCanvas(r);
					synchronized (surfaceHolder) {
						menuView.onDraw(c);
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
