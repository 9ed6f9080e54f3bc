/*
 * Shows a level-select screen on a SurfaceView: a looping car animation, five level buttons whose
 * images and unlocked state depend on the current scene and the highest unlocked level, and a
 * needle with a shadow that turns around a fixed centre. Two threads share this view's fields.
 * speedThread redraws the whole picture in a loop by calling onDraw on a locked canvas.
 * speedCalThread advances the car frame and, once a level has been picked, turns the needle one
 * degree per tick and rebuilds both matrices. A touch on an unlocked button records the level in
 * the activity and sets startGame; the back button sends message 1, and passing the chosen
 * button's angle sends message 2 to the activity's handler.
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

//surfaceview视图类
class SpeedView extends SurfaceView implements SurfaceHolder.Callback 
{	

	/**
	 * Car is sized by this and carNum wraps modulo it, so it must match the 25 images decoded per
	 * scene in initBitmap.
	 */
	public static final int carPicCount=25;
	public static final float carX=83;//车辆左上角图片原点X坐标
	public static final float carY=37;//车辆左上角图片原点Y坐标
	/**
	 * Used in the translation terms of both matrices: the needle bitmap's origin sits r pixels
	 * from the centre, so at angle 0 it lands at (centreX, centreY - r) = (100, 348).
	 */
	public static final float r=100;//指针旋转半径
	
	public static final float centreX=100;//指针扇形中心X
	public static final float centreY=448;//指针扇形中心Y
	/**
	 * The shadow centre is the needle centre shifted 5 pixels right and down, so the shadow turns
	 * identically but appears offset.
	 */
	public static final float shadowcentreX=105;//指针影子扇形中心X
	public static final float shadowcentreY=453;//指针影子扇形中心Y
	/**
	 * Threshold angles in degrees, one per level button and indexed by angleNum. Starting from -90
	 * at one degree per tick, ANGLE[0] = -35.18 is passed after 55 ticks, when angle reaches -35.
	 */
	public static final float[] ANGLE={-35.18f,4.067f,41.314f,79.746f,119.67f};
	/**
	 * Index into ANGLE of the last unlocked button pressed, 0 to 4; set only in setEventXY.
	 */
	int angleNum;
	
	/**
	 * Both threads are created in the constructor but started only in surfaceCreated.
	 */
	speedThread thread;//更新视图自定义线程类	
	speedCalThread cThread;
	
	/**
	 * Written by speedCalThread and read by onDraw on the drawing thread; the single modulo step
	 * keeps it within 0 to carPicCount-1.
	 */
	int carNum=0;//车辆图片序号
	
	Bitmap back;//背景图 
	Bitmap black;
	Bitmap[] Car;//小车图片数组
	/**
	 * One image per hit region in setEventXY; which resource fills each slot depends on scene and
	 * pass.
	 */
	Bitmap[] num;//操控区域
	Bitmap hand;
	Bitmap handshadow;
	Bitmap glass;
	
	Paint textPaint;//文本画笔
	Paint picPaint;
	
	Plant activity;
	
	int scene;//当前场景
	int pass;//关卡
	int nowPass;//所要过的关
	/**
	 * Entry i enables button i; filled in initBitmap and checked before any button press takes
	 * effect.
	 */
	boolean[] canGo;//判断关卡是否解锁
	
	SoundPool soundPool;//声音池 
	HashMap<Integer, Integer> soundPoolMap;//声音池中声音ID与流ID映射集合
	
	/**
	 * Because the field is volatile, the write from the touch handler is seen by speedCalThread,
	 * and so are the angleNum write and the activity.nowPass write made before it.
	 */
	volatile boolean startGame=false;//开始游戏标志（触摸到已解锁的关卡按钮后变为true）
	boolean backToscene=false;//返回场景标志
	
	/**
	 * Starts at -90 and only grows, by one per tick once startGame is set.
	 */
	float angle=-90;//指针的旋转角度
	/**
	 * Needle and shadow transforms, built in initBitmap, rebuilt by speedCalThread under the
	 * holder lock and read by onDraw.
	 */
	Matrix matrix;
	Matrix smatrix;
	/**
	 * Math.PI/(180/angle) equals angle*PI/180, the angle in radians; for -90, 180/-90 = -2, giving
	 * -PI/2, cos 0 and sin -1. Field initializers run in declaration order, so angle must stay
	 * declared above these two.
	 */
	float cosValue=(float) Math.cos(Math.PI/(180/angle));//角度的余弦值 	
	float sinValue=(float) Math.sin(Math.PI/(180/angle));//角度的正弦值 	
	float x,y;//坐标点触摸坐标
	float dis;
	float PIangle;
	
	/**
	 * scene and pass are read and canGo is allocated before initBitmap, because initBitmap chooses
	 * images from scene and pass and writes into canGo.
	 */
	SpeedView(Plant act)
	{
		super(act);
		activity=act;
		scene=activity.newScene;//获取操作类当前场景
		pass=activity.pass;//获取操作类目前解锁关数
		nowPass=activity.nowPass;//获取操作类当前要过的关
		canGo=new boolean[5];
		for(int i=0;i<5;i++){
			canGo[i]=false;
		}
		// Runs before the touch listener is set, so soundPool is ready for the first touch.
		initSounds();
		initBitmap();//加载图片
		getHolder().addCallback(this);//初始化surfaceView
		setOnTouchListener(new OnTouchListener()
		{//设置view对象的触屏事件监听器
			public boolean onTouch(View v, MotionEvent event)
			{//重写触碰事件处理方法
				setEventXY(event);	
				return false;//返回
			}			
		}); 
		
		
		// Passing getHolder() here gives speedThread the same holder object that speedCalThread
		// later locks on.
		thread=new speedThread(getHolder(),this);//创建画面更新线程
		cThread = new speedCalThread(this,activity);
	}
//设置触碰事件
	public void setEventXY(MotionEvent event)
	{
		// Raw touch pixels are tested against fixed rectangles that match the positions onDraw
		// uses. The action type is not checked, so every event delivered for a gesture inside a
		// region repeats that region's action.
		x= event.getX();//获取触碰X坐标
		y= event.getY();//获取触碰Y坐标
			
		// The back button works whether or not a level has started.
		if(x>=269&&x<=307&&y>=482&&y<=528)//判断是否按下返回按钮
		{
			playSound(1,0);
			activity.myHandler.sendEmptyMessage(1);
		}else if(x>=25&&x<=52.6&&y>=354&&y<=376.6){//判断是否按下第一个按钮
			// The level a button selects depends on scene: scene 0 uses buttons 0 to 2 for levels
			// 1 to 3, scene 1 uses buttons 1 to 3 for levels 4 to 6, and scene 2 uses buttons 2 to
			// 4 for levels 7 to 9, matching the canGo unlocks in initBitmap. A locked button does
			// nothing, not even the click sound.
			if(canGo[0]){
				playSound(1,0);
				activity.nowPass=1;
				angleNum=0;
				// Set after angleNum and nowPass, so the volatile write publishes both to
				// speedCalThread before the needle starts turning.
				startGame=true;
			}		
		}else if(x>=94&&x<=118&&y>=328.6&&y<=350){//判断是否按下第二个按钮
			if(canGo[1]){
				playSound(1,0);
				angleNum=1;
				// canGo[1] is never set in scene 2, so button 1 only reaches these two branches.
				if(scene==0){
					activity.nowPass=2;
				}else if(scene==1){
					activity.nowPass=4;
				}
				startGame=true;
			}	
		}else if(x>=158.6&&x<=184&&y>=362.6&&y<=386){//判断是否按下第三个按钮
			if(canGo[2]){
				playSound(1,0);
				angleNum=2;
				if(scene==0){
					activity.nowPass=3;
				}
				else if(scene==1){
					activity.nowPass=5;
				}else if(scene==2){
					activity.nowPass=7;
				}
				startGame=true;
			}
		}else if(x>=176&&x<=212.6&&y>=418.6&&y<=440.6){//判断是否按下第四个按钮
			if(canGo[3]){
				playSound(1,0);
				angleNum=3;
				if(scene==1){
					activity.nowPass=6;
				}else if(scene==2){
					activity.nowPass=8;
				}
				startGame=true;
			}
		}else if(x>=162&&x<=197&&y>=485&&y<=508){//判断是否按下第五个按钮
			if(canGo[4]){
				playSound(1,0);
				angleNum=4;
				activity.nowPass=9;
				startGame=true;
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	} 

	public void surfaceCreated(SurfaceHolder holder)
	{
		if(thread.getState()!=Thread.State.NEW)//surface重建时，跑完的线程不能再start，换新线程
		{
			thread=new speedThread(getHolder(),this);
			cThread = new speedCalThread(this,activity);
		}
		// Flags are set before start so that each run loop's while(flag) does not exit at once.
		thread.setFlag(true);//设置标志位
		thread.start();//启动线程
		cThread.setFlag(true);
		cThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry=true;//设置循环标志位
		// Both flags are cleared before joining so that both loops end. An interrupt during join
		// repeats the loop, and joining an already finished thread returns at once.
		thread.setFlag(false);//线程标志位置位false
		cThread.setFlag(false);
		while(retry)
		{//循环
			try
			{
				thread.join();//等待画面更新结束
				cThread.join();
				retry=false;//循环标志位
			}
			catch(InterruptedException e)
			{
				
			}	
		}	
	}
	/**
	 * The pool and the id map both come from the activity; playSound needs both to be set.
	 */
	public void initSounds() {
		//用主活动已载入点击音的声音池，不再每次新建
		soundPool = activity.soundPool;
		soundPoolMap = activity.soundPoolMap;
	}
	
	/**
	 * Volume is the ratio of current to maximum music-stream volume, for example 6 of 15 gives 0.4
	 * on both channels, at priority 1 and normal rate. sound must be a key in soundPoolMap,
	 * because a missing key yields null and unboxing it throws NullPointerException.
	 */
	public void playSound(int sound,int number) {
		/*
		 * 	sound:播放音乐的id number:播放loop的循环次数，0为不循环，-1为永远循环
		 */
		AudioManager mgr = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent/streamVolumeMax;
		
		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, number, 1f);
	}

	/**
	 * Decodes the images for the current scene and, from pass, fills num and canGo. Each scene
	 * owns three levels (scene 0: 1 to 3, scene 1: 4 to 6, scene 2: 7 to 9). pass equal to the
	 * scene's first level unlocks one button and each later level unlocks one more. A pass above
	 * the third level unlocks the same buttons as the third, and only the num images differ. A
	 * pass below the scene's first level matches no branch, so num stays null and nothing is
	 * unlocked; a scene other than 0 to 2 also leaves Car empty.
	 */
	public void initBitmap()
	{
		back = BitmapFactory.decodeResource(this.getResources(), R.drawable.speedbackground);
		black = BitmapFactory.decodeResource(this.getResources(), R.drawable.black);
		Car=new Bitmap[carPicCount];
		num=new Bitmap[5];
		hand=BitmapFactory.decodeResource(this.getResources(), R.drawable.hand);
		handshadow=BitmapFactory.decodeResource(this.getResources(), R.drawable.handshadow);
		glass=BitmapFactory.decodeResource(this.getResources(), R.drawable.glass);
		if(scene==0){
			Car[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car26);
			Car[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car27);
			Car[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car28);
			Car[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car29);
			Car[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car30);
			Car[5]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car31);
			Car[6]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car32);
			Car[7]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car33);
			Car[8]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car34);
			Car[9]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car35);
			Car[10]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car36);
			Car[11]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car37);
			Car[12]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car38);
			Car[13]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car39);
			Car[14]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car40);
			Car[15]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car41);
			Car[16]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car42);
			Car[17]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car43);
			Car[18]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car44);
			Car[19]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car45);
			Car[20]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car46);
			Car[21]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car47);
			Car[22]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car48);
			Car[23]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car49);
			Car[24]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car50);
			// Example: scene 0 with pass 2 unlocks buttons 0 and 1, so touches on buttons 2 to 4
			// are ignored.
			if(pass==1){
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num401);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num603);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num803);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[0]=true;
			}
			if(pass==2){
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num402);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num601);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num803);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[0]=true;
				canGo[1]=true;
			}
			if(pass==3)
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num402);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num602);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num801);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[0]=true;
				canGo[1]=true;
				canGo[2]=true;
			}
			if( pass>3)
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num402);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num602);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num802);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[0]=true;
				canGo[1]=true;
				canGo[2]=true;
			}
		}
		if(scene==1){
			Car[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car51);
			Car[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car52);
			Car[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car53);
			Car[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car54);
			Car[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car55);
			Car[5]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car56);
			Car[6]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car57);
			Car[7]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car58);
			Car[8]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car59);
			Car[9]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car60);
			Car[10]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car61);
			Car[11]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car62);
			Car[12]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car63);
			Car[13]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car64);
			Car[14]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car65);
			Car[15]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car66);
			Car[16]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car67);
			Car[17]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car68);
			Car[18]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car69);
			Car[19]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car70);
			Car[20]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car71);
			Car[21]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car72);
			Car[22]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car73);
			Car[23]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car74);
			Car[24]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car75);
			// Scene 1 never sets canGo[0] or canGo[4], so those buttons stay locked here.
			if(pass==4){
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num601);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num803);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[1]=true;
			}
			if(pass==5 )
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num602);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num801);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[1]=true;
				canGo[2]=true;
			}
			if(pass==6 )
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num602);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num802);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1001);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[1]=true;
				canGo[2]=true;
				canGo[3]=true;
			}
			if(pass>6)
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num602);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num802);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1002);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[1]=true;
				canGo[2]=true;
				canGo[3]=true;
			}
		}
		
		// Scene 2 never sets canGo[0] or canGo[1].
		if(scene==2){
			Car[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car1);
			Car[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car2);
			Car[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car3);
			Car[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car4);
			Car[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car5);
			Car[5]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car6);
			Car[6]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car7);
			Car[7]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car8);
			Car[8]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car9);
			Car[9]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car10);
			Car[10]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car11);
			Car[11]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car12);
			Car[12]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car13);
			Car[13]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car14);
			Car[14]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car15);
			Car[15]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car16);
			Car[16]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car17);
			Car[17]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car18);
			Car[18]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car19);
			Car[19]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car20);
			Car[20]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car21);
			Car[21]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car22);
			Car[22]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car23);
			Car[23]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car24);
			Car[24]=BitmapFactory.decodeResource(this.getResources(), R.drawable.car25);
			if(pass==7){
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num603);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num801);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1003);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[2]=true;
			}
			if( pass==8)
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num603);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num802);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1001);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1203);
				canGo[2]=true;
				canGo[3]=true;
			}
			if(pass==9 )
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num603);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num802);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1002);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1201);
				canGo[2]=true;	
				canGo[3]=true;
				canGo[4]=true;
			}
			if( pass>9)
			{
				num[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num403);
				num[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num603);
				num[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num802);
				num[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1002);
				num[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.num1202);
				canGo[2]=true;	
				canGo[3]=true;
				canGo[4]=true;
			}
		}

		// The nine row-major values are a rotation by angle plus a translation that places the
		// bitmap origin on a circle of radius r around the centre. With the initial angle of -90
		// they give cos 0, sin -1 and a needle translation of (0, 448), which is r to the left of
		// (100, 448).
		matrix=new Matrix();
		smatrix=new Matrix();
		matrix.setValues(new float[]{cosValue,-sinValue, sinValue*r+centreX,  
				sinValue,cosValue, centreY-cosValue*r,0,0,1});      
		smatrix.setValues(new float[]{cosValue,-sinValue, sinValue*r+shadowcentreX,//影子旋转坐标 
				sinValue,cosValue, shadowcentreY-cosValue*r,0,0,1}); 
	
		picPaint=new Paint();//图片画笔
		textPaint=new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(50);
	}
	/**
	 * speedThread calls this with its locked canvas. Layers go back to front, so the order
	 * matters: the shadow is drawn before the needle so the needle covers it, and black and glass
	 * go last over everything.
	 */
	public void onDraw(Canvas canvas)
	{	
		canvas.drawBitmap(back, 0,0, picPaint);
		canvas.drawBitmap(Car[carNum], carX, carY, picPaint);
		// These top-left corners sit at or just inside the hit rectangles in setEventXY, so moving
		// an image means moving its rectangle too.
		canvas.drawBitmap(num[0], 25.3f, 355.3f, picPaint);
		canvas.drawBitmap(num[1], 94, 328.6f, picPaint);
		canvas.drawBitmap(num[2], 158.6f, 363, picPaint);
		canvas.drawBitmap(num[3], 178, 418.6f, picPaint);
		canvas.drawBitmap(num[4], 163, 486.3f, picPaint);
		canvas.drawBitmap(handshadow, smatrix, picPaint);
		canvas.drawBitmap(hand, matrix, picPaint);
		canvas.drawBitmap(black, 0,0, picPaint);
		canvas.drawBitmap(glass, 0,0, picPaint);
	}
	

	
	//切换小车动画帧并转动指针的线程
	class speedCalThread extends Thread {		
		/**
		 * Written from surfaceCreated and surfaceDestroyed and read by the run loop; volatile so
		 * the loop sees the change.
		 */
		volatile boolean flag;//线程工作标志位
		private int sleepSpan = 20;//线程休眠时间
		/**
		 * Counts ticks between car frame changes.
		 */
		int car=0;
		SpeedView speedView;
		Plant activity;
		
		public speedCalThread(SpeedView v,Plant act){
			speedView = v;
			activity = act;
			sleepSpan = 20;
			car=0;
		}
		public void setFlag(boolean flag){
			this.flag = flag;
		}
		/**
		 * Each pass sleeps sleepSpan (20 ms), so a tick lasts at least 20 ms.
		 */
		public void run(){			
			while (flag) {
				// car is checked before it is incremented, so the first frame change comes on the
				// sixth tick and later ones every five ticks, about 100 ms each; a full 25-frame
				// loop takes about 2.5 s.
				if(car==5){
					speedView.carNum=(speedView.carNum+1)%carPicCount;//一步换帧，绘图线程读不到越界的序号
					car=0;
				}
				car++;
				
				if(startGame){
					// One degree per tick is roughly 50 degrees per second at 20 ms ticks. The
					// inner class reads angle, startGame and the matrices directly from the
					// enclosing view.
					angle+=1;
					
					// Steps over exactly 0, so the divisor 180/angle is never formed from a zero
					// angle; the needle goes from -1 straight to 1.
					if(angle==0){
						angle+=1;
					}			
		        	//使angle对应的余弦值
					cosValue=(float) Math.cos(Math.PI/(180/angle));
					//使angle对应的正弦值
					sinValue=(float) Math.sin(Math.PI/(180/angle));
					synchronized(getHolder()){//和绘图线程同步，不画出改了一半的矩阵
						//改变matrix旋转角度
						matrix.setValues(new float[]{cosValue,-sinValue,  		
								sinValue*r+centreX, sinValue,cosValue, 
								centreY-cosValue*r,0,0,1});       
						//改变smatrix影子旋转角度
						smatrix.setValues(new float[]{cosValue,-sinValue,  		
								sinValue*r+shadowcentreX, sinValue,cosValue, 
								shadowcentreY-cosValue*r,0,0,1});  
					}
					// angle keeps growing and nothing here clears startGame, so once the threshold
					// is exceeded, message 2 is sent on every following tick while the loop runs.
					if(angle>ANGLE[angleNum]){
						activity.myHandler.sendEmptyMessage(2);
					}
				}
				
				
				try {
					Thread.sleep(sleepSpan);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}		
		}		
	}
	//更新画面的线程
	class speedThread extends Thread 
	{

		private SurfaceHolder surfaceHolder;//surfaceHolder
		private SpeedView speedView;//surfaceView视图
		private volatile boolean flag=false;//循环标志位

		public speedThread(SurfaceHolder surfaceHolder,SpeedView speedView)
		{
			this.surfaceHolder=surfaceHolder;
			this.speedView=speedView;
		} 
		public void setFlag(boolean flag)
		{
			this.flag=flag;
		} 
		/**
		 * Loops with no sleep of its own. Each pass locks the canvas and draws inside
		 * synchronized(surfaceHolder), the same lock speedCalThread holds while rewriting the
		 * matrices, and then posts the frame.
		 */
		public void run()
		{
			Canvas c;
			while(flag) 
			{
				c=null;
				try 
				{
					c=surfaceHolder.lockCanvas();
					synchronized(surfaceHolder)
					{
						speedView.onDraw(c);//更新画面
					}
				}
				finally
				{
					// lockCanvas can return null when the surface is not ready; only a canvas
					// obtained from lockCanvas may be passed to unlockCanvasAndPost.
					if(c!=null)
					{
						surfaceHolder.unlockCanvasAndPost(c);//结束锁定画图，并提交改变
					}					
				}						
			}			
		}		
	}
}
