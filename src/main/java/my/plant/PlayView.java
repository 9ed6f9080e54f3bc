/*
 * Runs one level of a tap-the-correct-plant game on a SurfaceView, choosing per-level art, speed
 * and scene from the activity's nowPass. The constructor only builds the drawing, background and
 * prop threads; surfaceCreated starts them and surfaceDestroyed stops and joins them. Touch
 * handling and each drawn frame both lock the SurfaceHolder, so the plant, prop and effect lists
 * are not changed while a frame is drawn. mMode moves among READY, RUNNING and PAUSE and decides
 * what onDraw shows and how a tap is read. Score and hit counts are kept on the activity, and
 * GasNowY sets the top of the drawn gas bar.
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
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayView extends SurfaceView implements SurfaceHolder.Callback //游戏界面/
{
	/**
	 * Read by the touch handler and by onDraw on the drawing thread; PAUSE shows the menu, READY
	 * shows the countdown, RUNNING draws the game.
	 */
	int mMode=READY;
	public static final int PAUSE=0;
	public static final int READY=1/*准备界面*/, RUNNING=2/*游戏进行中*/, LOSE=3;
	public static final int load=0, draw=1;
	Bitmap back=null;//背景
	Bitmap pause=null;//暂停
	Bitmap pauseBtn=null;
	Bitmap pauseBack=null;//暂停菜单
	Bitmap cut=null;
	Bitmap[] readyNum=null;//准备
	Bitmap Car=null;//车
	/**
	 * The bar is drawn from GasNowY down to gasY1, so starting at gasY1 gives a bar of zero
	 * height.
	 */
	public float GasNowY=gasY1;
	/**
	 * A right tap adds 8 to GasNowY and a wrong tap takes off 6, so a right tap shortens the bar
	 * and a wrong one lengthens it.
	 */
	public float downSpeed=8;
	/**
	 * Start index and count pairs give contiguous plant ranges: desert 0 to 5, wild 6 to 13,
	 * forest 14 to 24.
	 */
	public static final int dp = 0;//荒漠植物起始编号
	public static final int dpn = 6;
	public static final int wp = 6;//荒野植物起始编号
	public static final int wpn = 8;
	public static final int fp = 14;//森林植物起始编号
	public static final int fpn = 11;
	/**
	 * Left, right, bottom and top edges of the gas bar on screen.
	 */
	public static final float gasX1 = 16.666f,gasX2 = 31.333f,gasY1 = 448f,gasY2 = 96f;
	public float gasSpeed;
	public static final int carX=100;
	public static final int carY1=415;
	public static final int carY2=411;
	
	ArrayList<explode> bubbles;
	ArrayList<Flash> flash;
	ArrayList<FullPlant> fullPlant;
	ArrayList<PropAxe> propAxe;
	ArrayList<PropMark> propMark;
	ArrayList<FullCartoon> fullCartoon;
	plantImage plantimage=null;//创建一个plantImage
	Prop prop=null;
	Bubble bubble=null;//轨迹粒子消失的bitmap数组
	Paint paint, picPaint, timePaint, redPaint, gasPaint;
	String time=null;
	/**
	 * rtime picks the countdown frame in readyNum; only 0 to 3 are drawn, so -1 draws nothing.
	 */
	int rtime=-1,lastTime=200;
	double x, y;
	/**
	 * Vibration lengths in milliseconds for a wrong tap and for the axe prop.
	 */
	long wrongP=200, axe=1000;//振动时长
	
	int nowPass;
	/**
	 * Set from nowPass in the constructor and not read elsewhere in this class.
	 */
	float speed;
	/*GameViewBackGroundThread*/
	int backGroundIY=0, i=0;//背景的刷新
	int plantP,plantN;//种类
	int scene;
	/**
	 * The background is drawn at y = -2320 + i, so it starts shifted 2320 pixels up.
	 */
	int dersert=2320;//荒漠卷轴 
	int carY=carY2;//车的跳跃
	Bitmap tree = null;
	Plant activity=null;//主活动
	MediaPlayer mMediaPlayer, startMediaPlayer;//背景音乐播放器，开始
	SoundPool soundPool;//音效池
    /**
     * Keys 1 to 7 are the numbers passed to playSound.
     */
    HashMap<Integer, Integer> soundPoolMap;//声音id与音效池id的对映关系

    Vibrator vibrator;
	
	GameViewBackGroundThread gameThread;
	PropThread propThread;
	
   public PlayView(Plant context)//自定义类的构造函数 
    {
        super(context);
        this.activity=context;
        getHolder().addCallback(this);//注册回调函数
        initBitmap();//调用图片初始化函数，加载图片
        // The start sound can only play after its sample finishes loading, so it is triggered from
        // the load-complete callback and only for the sample mapped to key 3.
        initSounds();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()//开始音效载入后才能播放
        {
        	public void onLoadComplete(SoundPool pool, int sampleId, int status)
        	{
        		if(sampleId==soundPoolMap.get(3)) playSound(3,0);
        	}
        });
        mMode=READY;
        mMediaPlayer = MediaPlayer.create(activity, R.raw.gamemusic);
        mMediaPlayer.setLooping(true);//设置循环播放
        startMediaPlayer = MediaPlayer.create(activity, R.raw.start);
        startMediaPlayer.setLooping(true);
        
		vibrator=(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        nowPass = activity.nowPass;
		
        // Level 1 gives 6, levels 2 and 4 give 6.5, levels 3, 5 and 7 give 7, levels 6 and 8 give
        // 7.5, level 9 gives 8; any other value leaves speed at 0.
        if(nowPass==1){
			speed=6f;
		}
		else if(nowPass==2||nowPass==4){
			speed=6.5f;
		}
		else if(nowPass==3||nowPass==5||nowPass==7){
			speed=7f;
		}
		else if(nowPass==6||nowPass==8){
			speed=7.5f;
		}
		else if(nowPass==9){
			speed=8f;
		}
		
		//背景
        gameThread=new GameViewBackGroundThread(this,activity);
        propThread = new PropThread(this);//创建道具线程
        
        // The activity's counters are reset so each new view starts a level at zero.
        activity.rightPlantNum=0;//正确植物数目
 		activity.wrongPlantNum=0;
 		activity.score=0;//得分
 		
 		activity.propScoreDown=0;//道具加分减分
 		activity.propScoreUp=0;

        thread=new TutorialThread(getHolder(), this);
        setOnTouchListener(new View.OnTouchListener()//可用setOnTouchEvent(MotionEvent m)自定义监听器
        {
        	public boolean onTouch(View v, MotionEvent event)//监听触摸事件
			{
				setEventXY(event);
				// Returning false leaves the event unconsumed; only ACTION_DOWN is used, so the
				// rest of the gesture is not needed.
				return false;
			}
        });
    }
   /**
    * Turns a press into a menu action, a pause, or a hit on a plant or prop, by comparing the
    * press point with fixed screen boxes and sprite positions.
    */
   public void setEventXY(MotionEvent event)
   {
	   if(event.getAction()==MotionEvent.ACTION_DOWN)//只处理按下事件
	   {
		   x=event.getX();//获取相对于对象左顶点的偏移量
		   y=event.getY();
		   if(mMode==PAUSE)
		   {
		   		// The pause menu has one row of buttons from y 278 to 337 with three 60-pixel
		   		// zones: resume, then messages 2 and 3 to the activity's handler.
		   		if(y>278&&y<337)
		   		{
		   			if(x>50&&x<110)
			   		{
			   			mMode=RUNNING;
			   			playSound(4,0);
			   			// Restarts the music that gamePaused paused.
			   			mMediaPlayer.start();
			   		}
			   		else if(x>130&&x<190)
			   		{
			   			playSound(4,0);
			   			activity.myHandler.sendEmptyMessage(2);
			   		}
			   		else if(x>210&&x<270)
			   		{
			   			playSound(4,0);
			   			activity.myHandler.sendEmptyMessage(3);
			   		}
		   		}
		   		
		   }
		   else
		   {
			   // This box covers the pause icon drawn at (275, 8); it only pauses while RUNNING,
			   // so in READY a tap falls through to hit testing.
			   if(x>=275&&x<=302&&y>=8&&y<=45&&mMode==RUNNING)
			   {
				   gamePaused();
			   }
			   //判断是否点击正确的植物或者道具.
			    else
			    {
			    	synchronized(getHolder())//和绘图线程、游戏线程共用一把锁，列表不被同时改动
			    	{
				    	int oldX,oldY;
				    	for(int i=0;i<plantimage.plantList.size();i++)
				    	{
				    		// A hit needs the press to be strictly inside the 80-by-80 box from
				    		// the sprite's top-left: a plant at (100, 200) pressed at (150, 250)
				    		// gives offsets 50 and 50 and counts, while a press at x 100 gives 0
				    		// and misses.
				    		oldX=(int)(x-plantimage.plantList.get(i).x);
				    		oldY=(int)(y-plantimage.plantList.get(i).y);
				    		if(oldX<80&&oldX>0)
				    		{
					 	    	if(oldY<80&&oldY>0)
					    		{
						 	    	playSound(1,0);
							    	activity.rightPlantNum++;
						    	
							    	// The score added depends on the plant's index into the
							    	// activity's onePlantScore table.
							    	activity.score=activity.score+Plant.onePlantScore[plantimage.plantList.get(i).index];
						    	
							    	/*GasPaused*/
							    	GasNowY=GasNowY+downSpeed;
						    	
							    	// Capped at gasY1, so at 444 a right tap gives 452, which is
							    	// cut back to 448.
							    	if(GasNowY>gasY1) GasNowY=gasY1;
							    	bubbles.add(new explode(plantimage.plantList.get(i).x, plantimage.plantList.get(i).y));
							    	flash.add(new Flash(plantimage.plantList.get(i).x,plantimage.plantList.get(i).y));
						    		// The trail bitmap is taken from bubble.p by the same plant
						    		// index.
						    		fullPlant.add(new FullPlant(bubble.p[plantimage.plantList.get(i).index], plantimage.plantList.get(i).x, plantimage.plantList.get(i).y));
						    		plantimage.plantList.remove(i);
					    		}
				    		}
				    	}
				    	// Plants in plantList2 are the wrong ones: sound 2, a 200 ms vibration,
				    	// wrongPlantNum goes up and GasNowY drops by 6.
				    	for(int j=0;j<plantimage.plantList2.size();j++)
				    	{
				    		oldX=(int)(x-plantimage.plantList2.get(j).x);
				    		oldY=(int)(y-plantimage.plantList2.get(j).y);
				    		if(oldX<80&&oldX>0)
				    		{
					   	    	if(oldY<80&&oldY>0)
					    		{
					   	    		playSound(2,0);
						 	    	vibrator.vibrate(wrongP); 
						    		activity.wrongPlantNum++;
						    					GasNowY=GasNowY-(downSpeed-2);
							    	bubbles.add(new explode(plantimage.plantList2.get(j).x, plantimage.plantList2.get(j).y));
						    		plantimage.plantList2.remove(j);
					    		}
				    		}
				    	}
				    	// Props use a larger 90-by-90 hit box than plants.
				    	for(int k=0;k<prop.propList.size();k++)
				    	{
			    		
				    		oldX=(int)(x-prop.propList.get(k).x);
				    		oldY=(int)(y-prop.propList.get(k).y);
				    		if(oldX<90&&oldX>0)
				    		{
					    		if(oldY<90&&oldY>0)
					    		{
					    			// The axe costs 20 points, counted in propScoreDown, bursts
					    			// every plant on screen and empties both plant lists and the
					    			// prop list.
					    			if(prop.propList.get(k).type==Prop.axePro)
					    			{
					    				fullCartoon.add(new FullCartoon(0));//全屏卡通
										vibrator.vibrate(axe); 
					    				activity.propScoreDown=activity.propScoreDown+20;
						    			activity.score=activity.score-20;
					    				//砍动画
						    			propAxe.add(new PropAxe(prop.propList.get(k).x,prop.propList.get(k).y));
					    				for(int wq=0;wq<plantimage.plantList.size();wq++)
					    					bubbles.add(new explode(plantimage.plantList.get(wq).x, plantimage.plantList.get(wq).y));
					    				for(int wq=0;wq<plantimage.plantList2.size();wq++)
					    					bubbles.add(new explode(plantimage.plantList2.get(wq).x, plantimage.plantList2.get(wq).y));
					    				plantimage.plantList.clear();
					    				plantimage.plantList2.clear();
					    				// With propList now empty, the prop loop ends after this
					    				// pass.
					    				prop.propList.clear();
					    			}
					    			else if(prop.propList.get(k).type==Prop.marksPro)
					    			{
					    				// The marks prop adds 30 points, also counted in
					    				// propScoreUp.
					    				playSound(5,0);
					    				activity.propScoreUp=activity.propScoreUp+30;
						    			activity.score=activity.score+30;
						    			propMark.add(new PropMark(prop.propList.get(k).x,prop.propList.get(k).y));
					    				prop.propList.remove(k);
					    			}
					    			else if(prop.propList.get(k).type==Prop.lowPro)
					    			{
					 	    			//游戏减速
					    				playSound(6,0);
					    				prop.propList.remove(k);
					    				// Clearing fullCartoon first keeps only one full-screen
					    				// effect running.
					    				fullCartoon.clear();
					    				fullCartoon.add(new FullCartoon(1));
					    				// Game and prop speeds both scale by 0.8, so 7 becomes
					    				// 5.6; a slow prop then a speed prop gives 7 × 0.8 × 1.2 =
					    				// 6.72, not back to 7.
					    				gameThread.speed=(float) (gameThread.speed*0.8);
					    				propThread.propSpeed=(float) (propThread.propSpeed*0.8);//道具添加速度
					    			}
					    			else if(prop.propList.get(k).type==Prop.speedPro)
					    			{
					    				//游戏加速
					    				playSound(7,0);
					    				prop.propList.remove(k);
					    				fullCartoon.clear();
					    				fullCartoon.add(new FullCartoon(2));
					    				// Scaling by 1.2 turns a game speed of 7 into 8.4.
					    				gameThread.speed=(float) (gameThread.speed*1.2);//游戏加速
					    				propThread.propSpeed=(float) (propThread.propSpeed*1.2);//道具添加速度
					    			}
				    			
					    		}
				    		}
				    	}
			    	}
			    }
		   }
	   }
   }
   
   //当界面大小改变的时候会调用该方法
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	//暂停游戏
	public void gamePaused()
	{
		// onDraw switches to the pause menu on the next frame; the touch handler resumes the music
		// when leaving the menu.
		mMode=PAUSE;//暂停
		mMediaPlayer.pause();
	}

   //surface创建的时候调用方法
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if(gameThread.getState()!=Thread.State.NEW)//surface重建时，跑完的线程不能再start，换新线程并接着原来的进度
		{
			GameViewBackGroundThread oldGame=gameThread;
			gameThread=new GameViewBackGroundThread(this,activity);
			// The new background thread carries over Time, ready and speed so the level goes on
			// where it stopped.
			gameThread.Time=oldGame.Time;
			gameThread.ready=oldGame.ready;
			gameThread.speed=oldGame.speed;
			float propSpeed=propThread.propSpeed;
			propThread=new PropThread(this);
			propThread.propSpeed=propSpeed;
			// A new drawing thread is always needed here, since the old one has already run.
			thread=new TutorialThread(getHolder(), this);
		}
		// Each flag is set before start, so each loop sees true on its first check.
		thread.setFlag(true);//游戏循环开始
		thread.start();
		
		gameThread.setFlag(true);//游戏循环开始
		gameThread.start();
		
		propThread.setFlag(true);//道具线程刷新
		propThread.start();
		
		startMediaPlayer.start();//播放开始音乐
	}
	//当surface被销毁的时候调用该方法
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry=true;
		// All flags are cleared first so the three loops can end while the joins below wait.
		thread.setFlag(false);
		gameThread.setFlag(false);
		propThread.setFlag(false);
		while(retry)
		{
			try
			{
				// If a join is interrupted the whole set is retried; joining a thread that has
				// already ended returns at once.
				thread.join();//等待游戏循环体的停止，游戏循环体的停止需要时间
				gameThread.join();
				propThread.join();
				mMediaPlayer.stop();
				retry=false;
			}
			catch(InterruptedException e){}
		}
	}
	
	TutorialThread thread;//游戏循环体
	
	class TutorialThread extends Thread//绘图线程
	{
		private SurfaceHolder surfaceHolder;
		private PlayView playView;
		/**
		 * volatile so the loop sees the change made by setFlag from another thread.
		 */
		private volatile boolean flag=false;
		/**
		 * Only this 320 by 534 area is locked and redrawn each frame.
		 */
		private Rect r=new Rect(0,0,320,534); 
		public TutorialThread(SurfaceHolder surfaceHolder, PlayView playView)
		{
			this.surfaceHolder=surfaceHolder;
			this.playView=playView;
		}
		public void setFlag(boolean flag)
		{
			this.flag=flag;
		}
		public void run()
		{
			while(flag)
			{
				Canvas c=null;//onDraw(c)中实现的是绘图,参数是画布
				try{
					c=surfaceHolder.lockCanvas(r);//锁定画布的区域,只可以在此区域内绘图
					// continue still passes through finally, which skips the unlock because c is
					// null.
					if(c==null) continue;//surface还不能画时拿不到画布，跳过这一帧
					// The same lock the touch handler takes, so the lists keep their size while a
					// frame is drawn.
					synchronized(surfaceHolder)//同步块
					{
						try{
							playView.onDraw(c);
						}
						catch(IndexOutOfBoundsException e)//边界外的异常
						{
							// A failed frame is logged and still posted by finally, so the loop
							// keeps running.
							Log.e("PlayView", "绘制出错", e);
						}
						catch(NullPointerException e)//空指针异常
						{
							Log.e("PlayView", "绘制出错", e);
						}					
						
					}
				}
				finally 
				{
					//在finally语句块中，释放canvas对象
					if(null!=c)
						surfaceHolder.unlockCanvasAndPost(c);//解锁
				}
				
			}
		}
	}
	
	//声音池
    public void initSounds() {
        // Up to 7 sounds can play at once on the music stream.
        soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 100);//创建音效池
        //SoundPool 方法int load(Context context, int resId, int priority）,加载音效资源ID为resId的音频文件并返回音频ID
        //可以重复调用load方法向SoundPool对象中添加音效资源。
        
        soundPoolMap = new HashMap<Integer, Integer>();//建立 id（指向音 频文件）与音效池 id 的映射关系
        soundPoolMap.put(1, soundPool.load(getContext(), R.raw.rightsound, 1));
        soundPoolMap.put(2, soundPool.load(getContext(), R.raw.wrongsound, 1));
        soundPoolMap.put(3, soundPool.load(getContext(), R.raw.start, 1));
        soundPoolMap.put(4, soundPool.load(getContext(), R.raw.btn, 1));
        soundPoolMap.put(5, soundPool.load(getContext(), R.raw.porpmark, 1));
        soundPoolMap.put(6, soundPool.load(getContext(), R.raw.speedlow, 1));
        soundPoolMap.put(7, soundPool.load(getContext(), R.raw.speedup, 1));
    }
    
    /*声音播放的过程很简单，Map从任意 id指定一个返回值,play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate）。
		参数 soundID 音频 ID
		leftVolume 左声道音量
		rightVolume 右声道音量
		priority 优先级
		loop 循环次数,0为不循环
		rate 回放速度*/
 
    public void playSound(int sound, int loop) {
        // Volume follows the music stream level: current 9 of max 15 gives 0.6 on both channels.
        AudioManager mgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        // The key must be one of 1 to 7 put in by initSounds.
        soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
    }
    
	/**
	 * Loads level art by nowPass and builds the lists and helper objects that onDraw and the touch
	 * handler use.
	 */
	public void initBitmap()
	{
		// Countdown frames, indexed directly by rtime.
		readyNum=new Bitmap[4];
		readyNum[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num0);
		readyNum[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1);
		readyNum[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num2);
		readyNum[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num3);
		// Levels 1 to 3, 4 to 6 and 7 to 9 each set car, background, pause menu, plant range,
		// scene and gasSpeed; only the forest range loads tree, which onDraw draws when it is not
		// null.
		if(activity.nowPass>=1 && activity.nowPass<=3)
		{
			Car=BitmapFactory.decodeResource(this.getResources(),R.drawable.hummercar);//车
			back=BitmapFactory.decodeResource(this.getResources(),R.drawable.desertback);
			pauseBack = BitmapFactory.decodeResource(this.getResources(),R.drawable.pauseback1);
			plantP=dp;//植物起始编号
			plantN=dpn;//种类
			scene = 0;
			gasSpeed=8f;
		}
		if(activity.nowPass >=4 && activity.nowPass<=6)
		{
			Car=BitmapFactory.decodeResource(this.getResources(),R.drawable.whitecar);//车
			back=BitmapFactory.decodeResource(this.getResources(),R.drawable.weilandback);
			pauseBack = BitmapFactory.decodeResource(this.getResources(),R.drawable.pauseback2);
			plantP=wp;//植物起始编号
			plantN=wpn;//种类
			scene = 1;
			gasSpeed=9f;
		}
		if(activity.nowPass>=7 && activity.nowPass<=9)
		{
			Car=BitmapFactory.decodeResource(this.getResources(),R.drawable.porschecar);//车
			back=BitmapFactory.decodeResource(this.getResources(),R.drawable.forestback);
			tree = BitmapFactory.decodeResource(this.getResources(),R.drawable.tree);
			pauseBack = BitmapFactory.decodeResource(this.getResources(),R.drawable.pauseback3);
			plantP=fp;//植物起始编号
			plantN=fpn;//种类
			scene = 2;
			gasSpeed=10f;
		}
		/*暂停按钮*/
		pause = BitmapFactory.decodeResource(this.getResources(),R.drawable.pause);
		pauseBtn= BitmapFactory.decodeResource(this.getResources(), R.drawable.pausebtn);

		bubbles=new ArrayList<explode>();
		flash=new ArrayList<Flash>();
		fullPlant=new ArrayList<FullPlant>();
		
		propAxe=new ArrayList<PropAxe>();
		propMark=new ArrayList<PropMark>();
		fullCartoon=new ArrayList<FullCartoon>();

		// The helpers are built with this view once the lists exist.
		plantimage=new plantImage(this);
		prop=new Prop(this);
		bubble=new Bubble(this);
		gasGroove=BitmapFactory.decodeResource(this.getResources(),R.drawable.gasgroove);
		paint=new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(20);
		picPaint=new Paint();
		
		gasPaint=new Paint();
		gasPaint.setColor(Color.BLACK);
		
		timePaint=new Paint();
		timePaint.setTextSize(25);
		redPaint=new Paint();
		redPaint.setTextSize(25);
		redPaint.setColor(Color.RED);
	}
	Bitmap gasGroove;
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The pause menu is drawn over the whole screen and the buttons strip at y 151, which
		// lines up with the button row tested in setEventXY.
		if(mMode== PAUSE)
		{
			canvas.drawBitmap(pauseBack, 0, 0, picPaint);
			canvas.drawBitmap(pauseBtn, 0, 151, gasPaint);
		}
		
		else
		{
			// READY draws no game layer; the countdown below is drawn instead.
			if(this.mMode==READY);
			else{
				//背景图片
				canvas.drawBitmap(back, 0,-dersert + this.i, picPaint);
				
				//轨迹
				int i=0;
				// Trail entries with a negative counter are skipped.
				while(i<fullPlant.size())
				{
					if(fullPlant.get(i).i<0) {}
					else
					{
						canvas.drawBitmap(fullPlant.get(i).p, fullPlant.get(i).m, picPaint);
					}
					i++;
				}
				
					// Later draws cover earlier ones: car, tree, bursts, flashes, plants, props,
					// effects, then the gas bar, pause icon and time on top.
					canvas.drawBitmap(Car, carX, carY, picPaint);//车.
					if(tree != null) 
						canvas.drawBitmap(tree, 0, -dersert + this.i, picPaint);//树
					i=0;
					while(i<bubbles.size())
					{
						canvas.drawBitmap(bubble.b[bubbles.get(i).i], bubbles.get(i).x, bubbles.get(i).y, picPaint);
						i++;
					}
					i=0;
					while(i<flash.size())
					{
						if(flash.get(i).i<0){}
						else
						{
							canvas.drawBitmap(bubble.s[flash.get(i).i], flash.get(i).x, flash.get(i).y, gasPaint);
						}
						i++;
					}
					/*画植物*/
					i=0;
					while(i<plantimage.plantList.size()) 
					{
						canvas.drawBitmap(plantimage.plantList.get(i).p,plantimage.plantList.get(i).x,plantimage.plantList.get(i).y,paint);
						i++;
					}
					
					i=0;
					while(i<plantimage.plantList2.size()) 
					{
						canvas.drawBitmap(plantimage.plantList2.get(i).p,plantimage.plantList2.get(i).x,plantimage.plantList2.get(i).y,paint);
						i++;
					}
					
					//画道具
					i=0;
					while(i<prop.propList.size())
					{
						canvas.drawBitmap(prop.propList.get(i).p,prop.propList.get(i).x,prop.propList.get(i).y,picPaint);
						i++;
					}
					i=0;
					while(i<propAxe.size())
					{
						canvas.drawBitmap(prop.axes[propAxe.get(i).i],propAxe.get(i).x,propAxe.get(i).y,picPaint);
						i++;
					}
					
					i=0;
					while(i<propMark.size())
					{
						int idx=propMark.get(i).i;
						// After frame 5 the last marks frame is held.
						if(idx>5) idx=5;
						canvas.drawBitmap(prop.awardedMarkses[idx],propMark.get(i).x,propMark.get(i).y,picPaint);
						i++;
					}
					
					//全屏动画，加减速效果
					i=0;
					
					while(i<fullCartoon.size())
					{
						if(fullCartoon.get(i).type==0)
						{
							// The cut frames stop at index 3 and that frame is held.
							if(fullCartoon.get(i).i<=3)
								canvas.drawBitmap(prop.cut[fullCartoon.get(i).i],0 ,0 ,picPaint);
							else
								canvas.drawBitmap(prop.cut[3],0 ,0 ,picPaint);
						}
						else if(fullCartoon.get(i).type==1)
						{
							// Counter 0 to 3 ramps in, 4 to 25 holds frame 3, then 26 to 29 map to
							// 3, 2, 1, 0, and 30 gives -1, which is drawn as 0.
							int idx=fullCartoon.get(i).i;
							if(fullCartoon.get(i).i>3) idx=3;
							if(fullCartoon.get(i).i>25) idx=29-fullCartoon.get(i).i;
							if(idx==-1) idx=0;
							canvas.drawBitmap(prop.slowdowneffect[idx],0,0,picPaint);
						}
						else if(fullCartoon.get(i).type==2){
							int idx=fullCartoon.get(i).i;
							if(fullCartoon.get(i).i>3) idx=3;
							if(fullCartoon.get(i).i>25) idx=29-fullCartoon.get(i).i;
							if(idx==-1) idx=0;
							canvas.drawBitmap(prop.speedupeffect[idx],0,0,picPaint);
						}
						
						i++;
					}
					/*动力系统*/
						canvas.drawRect(gasX1, GasNowY, gasX2, gasY1, gasPaint);
						canvas.drawBitmap(gasGroove, 0, 0, picPaint);
						canvas.drawBitmap(pause, 275, 8, picPaint);
				
					
				// time is shown after a fixed "0:" prefix.
				if(timePaint!=null) canvas.drawText("0:"+time, 5, 30, timePaint);
				
			}
		}
		
		if(this.mMode==READY)
		{	
			canvas.drawBitmap(pauseBack, 0, 0, picPaint);
			// Digits 1 to 3 are drawn at (100, 182) and frame 0 at (40, 203).
			if(rtime>0 && rtime<4)
			{
				canvas.drawBitmap(readyNum[rtime], 100, 182, picPaint);
			}
			else if(rtime==0)
			{
				canvas.drawBitmap(readyNum[rtime], 40, 203, picPaint);
			}

		}
	}
}
