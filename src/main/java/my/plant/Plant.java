/*
 * Runs the whole game from one activity: it shows the splash layout, swaps the content view
 * between the menu, scene chooser, speed, game, win, fail, help and plant-info screens, and owns
 * the looping background music and the click-sound pool. Screens ask for a switch by sending a
 * message number to myHandler, which stops the old screen's threads through setFlag(false), drops
 * its reference, and then builds the next screen. Saved progress is read as pass, which decides
 * which of the three scenes can be entered; scene 1 also needs a one-time points charge through
 * shelfView.
 */
package my.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvotor.adshelf.AdshelfManager;
import cn.ralvotor.adshelf.ShelfView;

import java.util.HashMap;

/*
 *利用Plant封装绘图类，包括菜单界面，选择界面，植物图鉴界面，玩法界面，游戏界面等
 * 定义了PlayView,MenuView,PlantInfo,SpeedView,FailView,WinView
 * 均为用户自定义view，封装了SurfaceView
 */
@SuppressWarnings("deprecation")
public class Plant extends Activity {
	
	/**
	 * Built in initSounds and shared with PlantInfo, which plays through this same pool; released
	 * in onDestroy.
	 */
	SoundPool soundPool; 							//声音池 
	
    /** 自己维护的音乐Map */
    HashMap<Integer, Integer> soundPoolMap;
	
	/**
	 * Passed to AdshelfManager.setAid in the static block, which runs once when the class loads,
	 * so it is set before onCreate builds shelfView.
	 */
	private static final String AID = "YOUR_ADSHELF_AID";

	
	
	static {	
		//必须的调用方法，初始化
	    AdshelfManager.setAid(AID);
	}
	
	/**
	 * openShelf reads its score, subtracts the scene cost from it, and calls getShelf from the
	 * dialog when the score is too low.
	 */
	private ShelfView shelfView; // ADSELF
	
	
	/**
	 * startGame stops it, and message 3 releases and recreates it, because a stopped MediaPlayer
	 * cannot start again without being prepared.
	 */
	MediaPlayer mMediaPlayer;
	
	/**
	 * The three scene arrays are indexed by newScene (0 to 2): sceneId is shown for an open scene,
	 * lockSceneId for a locked one, and prepareSceneId for the neighbours above and below;
	 * lockSceneId[0] is the same picture as sceneId[0].
	 */
	int[] sceneId = {R.drawable.desert, R.drawable.wetland, R.drawable.forest};
	int[] prepareSceneId = {R.drawable.desertprepare, R.drawable.wetlandprepare, R.drawable.forestprepare};
	int[] lockSceneId = {R.drawable.desert, R.drawable.wetlandlock, R.drawable.forestlock};
	int[] plantId = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5,
			R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10,
			R.drawable.p11, R.drawable.p12, R.drawable.p13, R.drawable.p14, R.drawable.p15,
			R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19, R.drawable.p20,
			R.drawable.p21, R.drawable.p22, R.drawable.p23, R.drawable.p24, R.drawable.p25};
	/**
	 * Index of the scene shown in the chooser; reset to 0 each time loadChooseScene runs and moved
	 * modulo 3 by the arrow buttons.
	 */
	int newScene = 0;
	int newPlant = 0;
	public final static int STATE_MENU=0;
	public final static int STATE_GAME=0;
	public final static int STATE_PAUSE=0;
	public final static int STATE_LOSE=0;
	public final static int STATE_WIN=0;
    
	/**
	 * Has 25 entries, the same count as plantId.
	 */
	public final static int[] onePlantScore = {3,4,2,4,3,4,4,6,5,5,5,4,7,8,2,6,8,8,3,3,5,6,2,6,6};
	ImageView sceneView;
	ImageView sceneViewUp;
	ImageView sceneViewDown;
	ImageView plantInfView;
	ImageButton previous;
	ImageButton next;
	ImageButton backToScene;
	ImageButton infoBtn;

	
	ImageButton exitBtn;
	ImageButton back;
	/**
	 * True until the first touch on the splash layout; onTouchEvent clears it so the menu is
	 * loaded from there only once.
	 */
	public boolean now=true;
	ImageButton startBtn;
	SurfaceView bubble;
	TextView test1;
	TextView test2;
	MenuView menuView;
	HelpView helpView;
	PlayView playView;
	WinView winView;
	FailView failView;
	SpeedView speedView=null;
	PlantInfo plantInfo;
 	    int touch;
 	    int nowPass;
 	    //判断哪些场景被锁定
 	    boolean ifLock[];
 	    ImageButton backToMenuBtn;
 	    ImageButton previousBtn;
 	    ImageButton nextBtn;
 	    
 	    SharedPreferences.Editor editor;
 	    SharedPreferences mySharedPreferences;
 	    public static final String PREFERENCE_NAME = "survey";
	

 	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,		                         
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  		                         
				//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);       
		// One flag per scene, where true means the scene may be entered; all start false until
		// loadChooseScene fills them from pass.
		ifLock=new boolean[3];
		setContentView(R.layout.main);
		initSounds(); 

		// Progress lives in a private preference file; pass defaults to 1 on first launch, which
		// opens only the first scene.
		mySharedPreferences = this.getSharedPreferences(PREFERENCE_NAME,MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		pass = mySharedPreferences.getInt("pass", 1);
		
		// Music starts looping as soon as the activity is created, while the splash layout is
		// shown.
		mMediaPlayer = MediaPlayer.create(this, R.raw.music);
		mMediaPlayer.setLooping(true); // set looping  
		mMediaPlayer.start();
		
		shelfView = new ShelfView(this);
	}

	// 离开时暂停背景音乐，回来时接着放
	boolean musicPaused;
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether music was really playing, so onResume restarts it only then; after
		// startGame has stopped it, isPlaying is false and it stays silent on return.
		musicPaused = mMediaPlayer.isPlaying();
		if (musicPaused) mMediaPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (musicPaused) mMediaPlayer.start();
	}

	// 退出时释放播放器和声音池
	@Override
	protected void onDestroy() {
		// Both players are released before super.onDestroy; PlantInfo plays through the same
		// soundPool.
		mMediaPlayer.release();
		soundPool.release();
		super.onDestroy();
	}

	// 初始化声音池
	public void initSounds() {
       // Up to 4 sounds can overlap on the music stream; only R.raw.btn is loaded, under key 1, so
       // playSound expects sound 1.
       soundPool =  new SoundPool(4,AudioManager.STREAM_MUSIC,100);        
       soundPoolMap = new HashMap<Integer, Integer>();    
       // 载入音频流
       soundPoolMap.put(1, soundPool.load(getBaseContext(), R.raw.btn, 1));
	}

	// 播放音效 反复播放次数
	public void playSound(int sound, int loop) {
       AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);    
       float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);    
       float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
       // Volume follows the music stream's level as a fraction, e.g. level 6 of 15 gives 0.4 on
       // both channels; loop 0 plays the sound once.
       float volume = streamVolumeCurrent / streamVolumeMax;    
       soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
	}
	
	
	//首次触摸时加载主菜单
	public boolean onTouchEvent(MotionEvent event){
		if(now){
			loadMenu();
			now=false;
			}
		// Returns false, so the event is not reported as consumed.
		return false;
	}
	
	
	public void loadMenu(){
		menuView=new MenuView(this);
		setContentView(menuView);
	}
     
	
	
	/**
	 * Each case stops the threads of the screens it may be leaving and nulls their fields, so the
	 * old loops end and later null checks skip them; the separate if blocks mean only the case
	 * matching msg.what runs.
	 */
	Handler myHandler = new Handler(){           
		public void handleMessage(Message msg) {  
			//主菜单到选择场景界面
			if(msg.what == 1){
				// Both the speed view and the menu view are stopped here, whichever one still
				// exists.
				if(speedView!=null){
					speedView.thread.setFlag(false);
					speedView.cThread.setFlag(false);
					speedView=null;
				}
				if(menuView!=null){
					menuView.thread.setFlag(false);
					menuView.calThread.setFlag(false);
					menuView=null;
				}
				loadChooseScene();
			}
			
			//从选择场景界面到开始游戏界面
			if(msg.what==2){
				// Any speed, play, win or fail view that still exists is stopped before a new
				// PlayView is built.
				if(speedView!=null){
					speedView.thread.setFlag(false);
					speedView.cThread.setFlag(false);
					speedView=null;
				}
				if(playView!=null){
					playView.thread.setFlag(false);
					playView.gameThread.setFlag(false);
					playView=null;
				}
				if(winView!=null){
					winView.thread.setFlag(false);
					winView.calThread.setFlag(false);
					winView=null;
					
				}
				if(failView!=null){
					failView.thread.setFlag(false);
					failView.calThread.setFlag(false);
					
					failView=null;
				}
				
				startGame();
			}
			
			//返回主菜单
			if(msg.what==3){
				if(playView!=null){
					playView.thread.setFlag(false);
					playView.gameThread.setFlag(false);
					playView=null;
				}
				if(plantInfo!=null){
					plantInfo.drawThread.setFlag(false);
					plantInfo.calThread.setFlag(false);
					plantInfo=null;
				}
				if(helpView!=null){
					helpView.calThread.setFlag(false);
					helpView.thread.setFlag(false);
					helpView=null;
				}
				if(winView!=null){
					winView.thread.setFlag(false);
					winView.calThread.setFlag(false);
					winView=null;
					
				}
				if(failView!=null){
					failView.thread.setFlag(false);
					failView.calThread.setFlag(false);
					failView=null;
				}
				// A stopped MediaPlayer cannot be started again without prepare, so it is released
				// and recreated to restart the music from the beginning.
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = MediaPlayer.create(Plant.this, R.raw.music);
			    mMediaPlayer.setLooping(true); // set looping  
			    mMediaPlayer.start();
				
				loadMenu();
			}
			
			//加载失败界面
			if(msg.what==4){
				if(playView!=null){
					playView.thread.setFlag(false);
					playView.gameThread.setFlag(false);
					playView=null;
				}
				
				// The play view is stopped before the fail screen replaces it; message 5 does the
				// same for the win screen.
				failView=new FailView(Plant.this);
				setContentView(failView);
			}
			
			//加载胜利界面
			if(msg.what==5){
				if(playView!=null){
					playView.thread.setFlag(false);
					playView.gameThread.setFlag(false);
					playView=null;
				}
				
				winView=new WinView(Plant.this);
				setContentView(winView);
			}
			
			//进入植物图鉴
			if(msg.what==6){
				if(menuView!=null){
					menuView.thread.setFlag(false);
					menuView.calThread.setFlag(false);
					menuView=null;
				}
				loadPlantInf();
			}
			
			//退出游戏
			if(msg.what==7){
				if(menuView!=null){
					menuView.thread.setFlag(false);
					menuView.calThread.setFlag(false);
					menuView=null;
				}
				
			    // System.exit ends the whole process directly instead of finishing the activity.
			    playSound(1, 0);
				postDelayed(new Runnable() {//等点击音放完再退出
					public void run() {
						System.exit(0);
					}
				}, 500);
			}
			
			//加载玩法帮助界面
			if(msg.what==8){
				if(menuView!=null){
					menuView.thread.setFlag(false);
					menuView.calThread.setFlag(false);
					menuView=null;
				}
				loadHelp();
			}
        }            
	};    
	
	
	//选择场景界面
	public void loadChooseScene(){
		
		// Maps progress to open scenes: pass 1 to 3 opens scene 0, 4 to 6 adds scene 1, and 7 or
		// more opens all three; a pass below 1 matches no branch and leaves the flags as they
		// were.
		if(pass>=1&&pass<=3){
			ifLock[0]=true;
			ifLock[1]=false;
			ifLock[2]=false;
		}else if(pass>=4&&pass<=6){
			ifLock[0]=true;
			ifLock[1]=true;
			ifLock[2]=false;
		}else if(pass>=7){
			ifLock[0]=true;
			ifLock[1]=true;
			ifLock[2]=true;
		}
		// Setting the layout again gives fresh views, so the listeners below are attached anew
		// each time the chooser opens.
		setContentView(R.layout.scene);
		//沙漠
		newScene=0;
		//返回、上一个、下一个按钮
		backToMenuBtn = (ImageButton) findViewById(R.id.backToMenu);
		previousBtn = (ImageButton) findViewById(R.id.previousBtn);
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);
		//当前场景
		sceneView = (ImageView) findViewById(R.id.sceneView);
		// Scene 0 is drawn from sceneId without checking its flag.
		sceneView.setImageResource(sceneId[newScene]);
		//上侧场景
		sceneViewUp = (ImageView) findViewById(R.id.sceneViewUp);
		// Up shows the previous scene and down the next: with newScene 0, up is (0+2)%3 = 2 and
		// down is (0+1)%3 = 1.
		sceneViewUp.setImageResource(prepareSceneId[(newScene+2)%3]);
		//下侧场景
		sceneViewDown = (ImageView) findViewById(R.id.sceneViewDown);
		sceneViewDown.setImageResource(prepareSceneId[(newScene+1)%3]);
		
		
		

		backToMenuBtn.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					playSound(1, 0);
					// Goes back to the menu directly, not through myHandler, so no thread flags
					// are cleared here.
					loadMenu();
				}
				return true;
			}
		});
		
		
		previousBtn.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					playSound(1, 0);					
					// Adding 2 modulo 3 steps back by one without going negative: 0 becomes 2, and
					// 2 becomes 1.
					newScene=(newScene +2)%3;
					
					// An open scene shows its normal picture; a locked one shows its lock picture.
					if(ifLock[newScene]){
						sceneView.setImageResource(sceneId[newScene]);
					}else{
						sceneView.setImageResource(lockSceneId[newScene]);
					}
					//上侧场景
					sceneViewUp.setImageResource(prepareSceneId[(newScene+2)%3]);
					//下侧场景
					sceneViewDown.setImageResource(prepareSceneId[(newScene+1)%3]);
				}
				return true;
			}
		});
		
		nextBtn.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					playSound(1, 0);
					// Steps forward and wraps: from 2, newScene becomes 3, and 3%3 gives 0.
					newScene=(++newScene)%3;
					
					if(ifLock[newScene]){
						sceneView.setImageResource(sceneId[newScene]);
					}else{
						sceneView.setImageResource(lockSceneId[newScene]);
					}
					//上侧场景
					sceneViewUp.setImageResource(prepareSceneId[(newScene+2)%3]);
					//下侧场景
					sceneViewDown.setImageResource(prepareSceneId[(newScene+1)%3]);
				}
				return true;
			}
		});
		
		
		sceneView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					playSound(1, 0);
					// A locked scene only shows a toast; scene 1 goes through openShelf to check
					// the points unlock, and any other open scene goes straight to the speed
					// screen.
					if(!ifLock[newScene]){
						lockedGame();   //未解锁的关卡
					}else{
						printLog("当前场景" +newScene);
						if(newScene==1){
							openShelf();
						}else{
							setSpeed();
						}
					}

				}
				return true;
			}
		});
	}
    //未解锁的关卡提示Toast
	public void lockedGame(){
		Toast.makeText(getApplicationContext(), "此关卡暂时锁定!", Toast.LENGTH_SHORT).show();
	}
	//进入调速界面
	public void setSpeed(){
		speedView = new SpeedView(this);
		setContentView(speedView);
	}
	//进入植物图鉴
	public void loadPlantInf(){
		plantInfo = new PlantInfo(this);
		setContentView(plantInfo);
	}
	//加载玩法界面
	public void loadHelp(){	
		helpView = new HelpView(this);
		setContentView(helpView);
	}
	
	//开始游戏
	public void startGame(){
		// Music stops for the game and is recreated only by message 3.
		mMediaPlayer.stop();
		playView=new PlayView(this);
		setContentView(playView);
	}
	int score;
	int propScoreUp;
	int propScoreDown;
	int pass;
	int rightPlantNum;
	int wrongPlantNum;
	
	
	//判断是否点亮关卡
	private void openShelf() {
		// The unlock is stored once under flagKey in the progress preference file; once it is true
		// the cost is never charged again.
		final String key = "flagKey"; // 场景key
		final int count = 250; // 需要消耗的积分
		SharedPreferences preferences = mySharedPreferences;
		boolean flagKey = preferences.getBoolean(key, false);
		printLog(flagKey+"");
		if (!flagKey) {
			// 查询记录
			int score = shelfView.getScore();
			printLog("score:"+score);
			// Example: with a score of 300, 250 is subtracted, the flag is committed and the speed
			// screen opens; with 200 the dialog appears instead.
			if (score >= count) { // 如果积分大于消耗的
			//扣减积分
			shelfView.subScore(count);
			// 标记游戏解锁
			preferences.edit().putBoolean(key, true).commit();
			//显示
			setSpeed();
		} else {
			// Confirm calls shelfView.getShelf; cancel only closes the dialog, and the scene stays
			// locked.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("本关需要积分" + count + "分，请先获取积分").setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			shelfView.getShelf();
			}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	    	}
			}).show();
			}
		}else {
			setSpeed();
		}
	}
	
	private void printLog(String log){
		boolean isLog = false;
		if(isLog){
			Log.d("AppShelf",log);
		}
	}
}
