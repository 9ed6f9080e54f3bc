/*
 * Draws the plant guide screen on a SurfaceView: a background picture and, after a touch on one of
 * 25 grid cells, that cell's info picture on top. Touches reach setEventXY on the UI thread, which
 * closes an open picture, sends message 3 to the activity's handler for the back area, or maps the
 * touch to a cell and decodes that plant's picture into p. DrawThread keeps calling onDraw on a
 * locked canvas while CalThread only sleeps; both start in surfaceCreated and stop when their
 * flags are cleared, in surfaceDestroyed or by the activity's handler.
 */
package my.plant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;

public class PlantInfo extends SurfaceView implements SurfaceHolder.Callback {
	Plant activity;
	float x;
	float y;

	DrawThread drawThread;
	CalThread calThread;
	
	SoundPool soundPool; 							//声音池
	/** 自己维护的音乐Map */
	HashMap<Integer, Integer> soundPoolMap;
	
	Matrix m;
	
	Bitmap p;
	Bitmap background;
	
	Paint picPaint;
	Paint t;
	Paint backPaint;
	
	/**
	 * -1 means no picture is open; otherwise 1 to 25, computed as row*5 + column + 1.
	 */
	int infoIndex = -1;
	/**
	 * True while p holds a picture; the next touch anywhere only closes it.
	 */
	boolean ifHaveInfo = false;
	
	public final float[] zoom = {0,0,0,0,0,0,1};
	
	public PlantInfo(Plant activity){
		super(activity);
		this.activity=activity;
		this.getHolder().addCallback(this);
		this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setEventXY(event);
				return false;
			}
		});
		
		initSounds(); // 初始化声音池
		initBitmap(); // 初始化各图片

		// Threads are created here but started only in surfaceCreated, once the surface exists.
		drawThread=new DrawThread(this.getHolder(),this);
		calThread=new CalThread(this);
		
	}
	
	//处理触摸事件，坐标存储在x,y中
	public void setEventXY(MotionEvent event){
		  x=event.getX();
		  y=event.getY();
		  
		  // While a picture is open, any touch closes it, including one on the back area, so
		  // leaving takes a second touch.
		  if(ifHaveInfo){
			  playSound(1, 0);
			  p=null;
			  ifHaveInfo=false;
			  infoIndex=-1;
		  }else{
			  // Back area, edges included: x 14 to 40 and y 500 to 532; message 3 stops this
			  // view's threads and reloads the menu.
			  if(x<=40&&x>=14&&y<=532&&y>=500){
				  playSound(1, 0);
				  activity.myHandler.sendEmptyMessage(3);
			  }else{
				  //计算X
				  int i;
				  // Column bounds are strict, so a touch on an edge or in a gap (say x = 70)
				  // matches no column and the loop ends with i = 5.
				  float tempX[][]={{14,66},{74,126},{134,186},{193,247},{254,307}};
				  for(i=0;i<5;i++){
					  if(x<tempX[i][1]&&x>tempX[i][0]){
						  break;
					  }
				  }
				  int j;
				  float tempY[][]={{82,134},{170,222},{252,305},{341,394},{427,480}};
				  for(j=0;j<5;j++){
					  if(y<tempY[j][1]&&y>tempY[j][0]){
						  break;
					  }
				  }
				  // If either loop found nothing, the touch is ignored and infoIndex keeps its
				  // value.
				  if((i==5)|(j==5)){
					  return;  //不进入
				  }else{
					  // Example: x = 100 falls in column 1 and y = 200 in row 1, giving 1*5 + 1 +
					  // 1 = 7 and the picture info7; with i and j both 0 to 4 the index is always
					  // 1 to 25.
					  infoIndex=j*5+i+1;
					  if(infoIndex>0&&infoIndex<26){
						  playSound(1, 0);
						  switch(infoIndex){
							  case 1:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info1);
								  break;
							  case 2:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info2);
								  break;
							  case 3:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info3);
								  break;
							  case 4:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info4);
								  break;
							  case 5:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info5);
								  break;
							  case 6:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info6);
								  break;
							  case 7:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info7);
								  break;
							  case 8:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info8);
								  break;
							  case 9:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info9);
								  break;
							  case 10:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info10);
								  break;
							  case 11:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info11);
								  break;
							  case 12:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info12);
								  break;
							  case 13:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info13);
								  break;
							  case 14:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info14);
								  break;
							  case 15:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info15);
								  break;
							  case 16:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info16);
								  break;
							  case 17:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info17);
								  break;
							  case 18:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info18);
								  break;
							  case 19:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info19);
								  break;
							  case 20:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info20);
								  break;
							  case 21:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info21);
								  break;
							  case 22:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info22);
								  break;
							  case 23:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info23);
								  break;
							  case 24:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info24);
								  break;
							  case 25:
								  p=BitmapFactory.decodeResource(this.getResources(), R.drawable.info25);
								  break;
						  }
						  ifHaveInfo=true;
					  }
				  }
			  }
		  }
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(drawThread.getState()!=Thread.State.NEW){//surface重建时，跑完的线程不能再start，换新线程
			drawThread=new DrawThread(this.getHolder(),this);
			calThread=new CalThread(this);
		}
		// Flags go true before start, or the run loops would exit at once.
		drawThread.setFlag(true);
		calThread.setFlag(true);
		drawThread.start();
		calThread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears both flags, then joins until both threads have ended, retrying after an
		// interrupt, so no frame is drawn on the destroyed surface.
		drawThread.setFlag(false);
		calThread.setFlag(false);
		boolean retry = true;
		while (retry) {
	      try {
	        drawThread.join();
	        calThread.join();
	        
	        retry = false;
	      } catch (InterruptedException e) {
	      
	      }
	    }
	}
	
	public void initBitmap(){
		background= BitmapFactory.decodeResource(this.getResources(), R.drawable.choose);
		
		picPaint=new Paint();
		
		p=null;
		//文字画笔
		t=new Paint();
		t.setTextSize(30);
		t.setColor(Color.RED);
		
		// An identity matrix, so each info picture is drawn at the top-left at its decoded size.
		m = new Matrix();
	}

	// 初始化声音池
	public void initSounds() {
       // 用主活动已载入点击音的声音池，不再每次新建
       soundPool = activity.soundPool;
       // Relies on the activity's initSounds, which onCreate runs before any screen exists; key 1
       // is the only sound loaded.
       soundPoolMap = activity.soundPoolMap;
	}

	// 播放音效 反复播放次数
	public void playSound(int sound, int loop) {
       AudioManager mgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);    
       float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);    
       float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
       float volume = streamVolumeCurrent / streamVolumeMax;    
       // Same volume rule as the activity's playSound: the music stream's current level over its
       // maximum.
       soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
	}
	
	
	@Override
	public void onDraw(Canvas c) {
		// The background is drawn first on every frame and covers the previous frame.
		c.drawBitmap(background, 0, 0, picPaint);
		Bitmap p=this.p;//触摸关闭时会置空，先取到本地再画
		if(p!=null){
			c.drawBitmap(p, m, picPaint);
		}
	}
	
	/**
	 * Redraws in a loop with no sleep while flag is true; flag is volatile, so a change made on
	 * the UI thread is seen by the loop.
	 */
	class DrawThread extends Thread {
		private volatile boolean flag = false;
		private SurfaceHolder surfaceHolder;
		private PlantInfo plantInfo;

		public DrawThread(SurfaceHolder surfaceHolder, PlantInfo plantInfo) {
			this.surfaceHolder = surfaceHolder;
			this.plantInfo = plantInfo;
		}
			
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		
		@Override
		public void run() {
			Canvas c;
			while (flag) {			
				
				c = null;
				try { 
					//锁定整个画布
					c = surfaceHolder.lockCanvas();
					synchronized (surfaceHolder) {
						plantInfo.onDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						//结束锁定画图，并提交改变。
						   surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
	

	/**
	 * Sleeps in 100 ms steps until flag is cleared; the shown loop does no other work.
	 */
	class CalThread extends Thread{
		volatile boolean flag;
		private int sleepSpan = 100;
		PlantInfo plantInfo;
		int car=0;
		int index=-1;
		
		public CalThread(PlantInfo plantInfo){
			this.plantInfo=plantInfo;
		}
		
		public void setFlag(boolean flag){
			this.flag=flag;
		}
		
		@Override
		public void run(){
			while(flag){
				try{
					Thread.sleep(sleepSpan);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
}
