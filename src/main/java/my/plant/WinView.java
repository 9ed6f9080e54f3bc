/*
 * Shows the level-cleared screen on a SurfaceView: first an animated score panel, then a button
 * image that slides up from the bottom. Two inner threads share the view's fields. CalThread
 * advances the tick counter time, the frame index i and btnY every 40 ms, while TutorialThread
 * keeps locking the canvas and calling onDraw, which picks what to draw from those values. Touches
 * are ignored until time passes 190; after that they send a message code to the activity's handler
 * to change screens. Both threads start in surfaceCreated and are stopped and joined in
 * surfaceDestroyed.
 */
package my.plant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 闯关成功界面
 */

public class WinView extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Shared game activity: supplies nowPass, the score counters, the sound pool and the handler
	 * that switches screens.
	 */
	Plant activity;
	TutorialThread thread;
	CalThread calThread;
	/**
	 * Index into win of the animation frame to draw; CalThread cycles it through 0 to 6 and onDraw
	 * reads it.
	 */
	int i=0;
	Bitmap[] win;
	Bitmap w,winRes, resBack, winBack;
	float x,y;
	Paint picPaint,scorePaint,rightPaint,wrongPaint;
    /**
     * Starts at -1 and CalThread stops raising it at 191, so with 40 ms ticks the buttons accept
     * touches after about 192 ticks, roughly 7.7 s.
     */
    int time=-1;//计时器，用于控制闯关成功画面的切换
	/**
	 * btnY starts at 533, the bottom edge of the 534-pixel-tall region the draw thread locks, and
	 * is where the top of the button image is drawn.
	 */
	int btnX,btnY=533;
	//////音乐
	SoundPool soundPool;
	HashMap<Integer, Integer> soundPoolMap; 
	
	public WinView(Plant activity) {
		super(activity);
		this.activity=activity;
		this.getHolder().addCallback(this);
		initBitmap();
		initSounds();
		thread=new TutorialThread(this.getHolder(), this);
		calThread=new CalThread(this);
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				setEventXY(event);
				return false;
			}
		});
	}
	
	/**
	 * Hit-tests a press against three stacked bands sharing the x range 62–256: y 130–210, 224–294
	 * and 304–374. Presses outside them, and any non-down action, do nothing. For example, a press
	 * at (100, 250) once time is 191 plays sound 1 and sends message 3.
	 */
	public void setEventXY(MotionEvent e){
	 	x=e.getX();
		y=e.getY();
		if(e.getAction()==MotionEvent.ACTION_DOWN && time>190){
			if(x>62&&x<256){//在x的范围内
				if(y>130&&y<210){//下一关
					playSound(1, 0);
					// Level numbers stop at 9, so at 9 a toast is shown and no message is sent;
					// below 9, nowPass is raised before message 2 so the handler sees the new
					// level.
					if(activity.nowPass<9){
					   activity.nowPass++;
					   activity.myHandler.sendEmptyMessage(2);//_pass
					}
					else{
						Toast.makeText(getContext(), "这已经是最后一关。", Toast.LENGTH_SHORT).show();
					}

				}else if(y>224&&y<294){//返回主界面
					playSound(1, 0);
					activity.myHandler.sendEmptyMessage(3);//_main
				}else if(y>304&&y<374){//重新挑战
					playSound(1, 0);
					// Same message as the next-level band but with nowPass unchanged, so the same
					// level is started again.
					activity.myHandler.sendEmptyMessage(2);//_pass
				}
			}
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so when the surface is created again the finished
		// threads are replaced; the new CalThread keeps using this view's time, i and btnY, which
		// are not reset.
		if(thread.getState()!=Thread.State.NEW){//surface重建时，跑完的线程不能再start，换新线程
			thread=new TutorialThread(this.getHolder(), this);
			calThread=new CalThread(this);
		}
		thread.setFlag(true);
		thread.start();
		calThread.setFlag(true);
		calThread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Flags are cleared before joining so both loops exit. If an InterruptedException cuts a
		// join short, both joins are retried until they complete, so neither thread is still
		// running when this method returns.
		boolean retry=true;
		thread.setFlag(false);
		calThread.setFlag(false);
		while(retry){	
			try{
				thread.join();
				calThread.join();
				retry=false;
			}catch(InterruptedException e){
			}
		}
		
	}
	
	public void initSounds() {
		//用主活动已载入点击音的声音池，不再每次新建
		soundPool = activity.soundPool;
		soundPoolMap = activity.soundPoolMap;
    }
	
	/**
	 * Plays the sound whose pool id is stored under key sound, at the music stream's current
	 * volume as a fraction of its maximum (e.g. 6 of 15 gives 0.4 on both channels), at priority 1
	 * and normal rate; loop is passed to SoundPool, where 0 plays once.
	 */
	public void playSound(int sound, int loop) {
		AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumn = volumnCurrent / audioMaxVolumn;
        soundPool.play(soundPoolMap.get(sound), volumn, volumn, 1, loop, 1f);
    }
	
	/**
	 * The background is chosen by level band: nowPass 1–3, 4–6, 7–8 and 9 each select their own
	 * image, and other values leave winBack unassigned.
	 */
	public void initBitmap(){
		//此处可根据情况更改背景图片
		if(activity.nowPass>=1 && activity.nowPass<=3)
			winBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.pauseback1);
		else if(activity.nowPass>=4 && activity.nowPass<=6)
			winBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.pauseback2);
		else if(activity.nowPass>=7 && activity.nowPass<=8)
			winBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.pauseback3);
		else if(activity.nowPass==9)//全部通关
			winBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.wincompletely);
		// Seven frames, matching the modulo 7 in CalThread and the 0–6 range checked in onDraw.
		win=new Bitmap[7];//声明动画数组
		win[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win1);
		win[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win2);
		win[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win3);
		win[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win4);
		win[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win5);
		win[5]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win6);
		win[6]=BitmapFactory.decodeResource(this.getResources(), R.drawable.win7);
		w=BitmapFactory.decodeResource(this.getResources(), R.drawable.win);//分数面板画面
		winRes=BitmapFactory.decodeResource(this.getResources(), R.drawable.winres);//分数面板的按钮画面
		resBack=BitmapFactory.decodeResource(this.getResources(), R.drawable.resback);
		
		picPaint=new Paint();
		scorePaint=new Paint();
		scorePaint.setColor(Color.WHITE);
		scorePaint.setTextSize(20);//设定字体大小
		rightPaint=new Paint();
		rightPaint.setColor(Color.GREEN);
		rightPaint.setTextSize(20);//设定字体大小
		wrongPaint=new Paint();
		wrongPaint.setColor(Color.RED);
		wrongPaint.setTextSize(20);//设定字体大小
	}
	
	/**
	 * What is drawn depends on time. Below 150 it draws the background plus the score panel, the
	 * current frame and five counters at x 196. Above 150 it draws resBack and the button image at
	 * btnY. When nowPass is 9, only the background is drawn in the first phase.
	 */
	@Override
	public void onDraw(Canvas canvas){
		if(i>=0&&i<7&&time<150){
			canvas.drawBitmap(winBack, 0, 0,picPaint);
			if(activity.nowPass==9)
				return ;
			canvas.drawBitmap(w, 0, 0,picPaint);
			canvas.drawBitmap(win[i], 85, 360, picPaint);
			canvas.drawText(""+activity.score, 196, 190, scorePaint);
			canvas.drawText(""+activity.rightPlantNum, 196, 226, rightPaint);
			canvas.drawText(""+activity.wrongPlantNum, 196, 261, wrongPaint);
			canvas.drawText(""+activity.propScoreUp, 196, 296, scorePaint);
			canvas.drawText(""+activity.propScoreDown, 196, 332, scorePaint);
		}
		if(time>150){//在适当的时候加载分数面板
			canvas.drawBitmap(resBack, 0, 0,picPaint);
			canvas.drawBitmap(winRes, 0,btnY,picPaint);
		}
	}
	//绘制画面的线程
	class TutorialThread extends Thread{
		private SurfaceHolder surfaceHolder;
		private WinView winView;
		private volatile boolean flag=false;
		/**
		 * Only this 320×534 region is locked and redrawn on each pass.
		 */
		private Rect r=new Rect(0,0,320,534);
		public TutorialThread(SurfaceHolder surfaceHolder , WinView winView){
			this.surfaceHolder = surfaceHolder;
			this.winView=winView;
		}
		public void setFlag(boolean flag){
			this.flag=flag;
		}
		
		@Override
		public void run(){
			Canvas c;
			// Loops without sleeping, drawing whatever state CalThread last left.
			while (this.flag) {
				c = null;
				try {
					c = surfaceHolder.lockCanvas(r);
					synchronized (surfaceHolder) {
						winView.onDraw(c);
					}
				} finally {
					if(c!=null){
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}

			}
		}
	}
	//计算动画帧与按钮位置的线程
	class CalThread extends Thread{
		private int sleepSpan=40;
		private WinView winView;
		volatile boolean flag;
		
		public CalThread(WinView winView){
			this.winView=winView;
		}
		public void setFlag(boolean flag){
			this.flag=flag;
		}
		@Override
		public void run(){
			// Each 40 ms tick raises time by one from -1 to 191, after which it holds.
			while(flag){
				if(time<=190)
					time++;//递增到191为止
				// Frames advance when time is 0, 5, 10 and so on below 150. Starting from -1, the
				// first tick makes time 0 and i 1, and later frames change every 5 ticks, about
				// 200 ms.
				if(time%5==0&&time<150){//到150时，动画就不再画了
					winView.i=(winView.i+1)%7;
				}
				if(time>=150)
				{
					// From the tick where time reaches 150, the buttons move up 14 px per tick:
					// 533 − 38×14 = 1, so the 39th tick overshoots to −13 and the clamp sets 0.
					// That happens at time 188, before touches are accepted at 191.
					if(btnY>0)
						btnY-=14;
					if(btnY<0)
						btnY=0;
				}

				try{
					Thread.sleep(sleepSpan);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
