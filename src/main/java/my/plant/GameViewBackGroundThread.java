/*
 * Advances a PlayView's game state every 20 ms until setFlag(false) clears the flag. In READY mode
 * it counts down a start delay and then switches the view to RUNNING. In RUNNING mode it updates
 * the countdown text, scrolls the background and both falling-object lists, steps the bubble,
 * flash and falling-plant animations, toggles the car position, spawns objects at random, drains
 * the gas gauge and, at the finish tick, saves progress. The object lists are changed while
 * holding the lock on the view's SurfaceHolder. Results reach the activity as myHandler messages 4
 * and 5.
 */
package my.plant;

import android.graphics.Matrix;

import java.util.Random;

public class GameViewBackGroundThread extends Thread{
	public OnePlant onePlant;
    public plantImage p;
	PlayView playView;
	public Bubble bubble;
	Plant activity;
	float speed;
	private int sleepSpan = 20;
	private volatile boolean flag = true;
	long Time = 0;
	/**
	 * Length of a run in RUNNING ticks; Time counts up to it, so 3050 ticks at roughly 20 ms each.
	 */
	int finish = 2000+1050;
	int time;
	/**
	 * Start-delay ticks: rtime = ready/50 shows 4 on the first tick, then 3 from 199 to 150, down
	 * to 0 from 49 to 1.
	 */
	int ready = 200;
	public GameViewBackGroundThread(PlayView playView,Plant activity){
		this.playView = playView;
		this.activity = activity;
		p = playView.plantimage;
		speed = playView.speed;
		bubble = playView.bubble;
	}
	/**
	 * The field is volatile, so the loop sees the change and stops after the current iteration.
	 */
	public void setFlag(boolean flag){
		this.flag  = flag;
	}
    /**
     * Last spawn x for each list, so the next spawn in the same list can be kept at least 80 px
     * away.
     */
    int oldX =0 ;
    int newX = 0;
    int oldX2 = 0;
    int newX2 = 0;
    int temp;
    float deltaY;
	public static final Random RNG = new Random();
	public void run(){
		while(flag){
			if(playView.mMode == PlayView.READY){
				playView.rtime = ready /50;
				ready--;
				if(ready == 0){
					playView.mMode = PlayView.RUNNING;
					playView.startMediaPlayer.stop();
				}
			}
			
			else if(playView.mMode == PlayView.RUNNING){
				
				if( ! playView.mMediaPlayer.isPlaying()){
					playView.mMediaPlayer.start();
				} 
				// Seconds left are shown as ticks divided by 50; for example Time 0 gives 61, and
				// Time 2600 gives 9, shown as "09".
				time = (int) (finish - Time) / 50;
				if(time >= 10){
					playView.time = Integer.toString(time);
				}else{
					playView.timePaint = playView.redPaint;
					playView.time = "0" + Integer.toString(time);
					// During the last ten units the red digits blink: for ticks 11 to 19 of every
					// 20 the paint is null.
					if(Time % 20 > 10)	playView.timePaint = null;
				}
				
				playView.i += speed;
				// Wraps the background scroll offset back to 0 once it passes dersert.
				if(playView.i > playView.dersert) playView.i = 0;
				Time++;
				synchronized(playView.getHolder()){//和绘图线程、触摸共用一把锁，列表不被同时改动
					// j-- after a removal keeps the index on the element that shifted into slot j;
					// objects are dropped once y passes 600.
					for(int j= 0 ;j<p.plantList.size();j++){
						onePlant = p.plantList.get(j);
						onePlant.y = (int) (onePlant.y+speed);
						if(onePlant.y>600){
							p.plantList.remove(j--);
						}
					}
					for(int j= 0 ;j<p.plantList2.size();j++){
						onePlant = p.plantList2.get(j);
						onePlant.y = (int) (onePlant.y+speed);
						if(onePlant.y>600){
							p.plantList2.remove(j--);
						}
					}
				
					/* 水花效果 */
					if (Time % 3 == 0){
						for (int j = 0; j < playView.bubbles.size(); j++) {
							playView.bubbles.get(j).i++;
							if (playView.bubbles.get(j).i == 12) playView.bubbles.remove(j--);
						}
					}
					/* 尖刺警告效果 */
					if (Time % 3 == 0){
						for (int j = 0; j < playView.flash.size(); j++) {
							playView.flash.get(j).i++;
							if (playView.flash.get(j).i == 11) playView.flash.remove(j--);
						}
					}
					/* 植物重力加速度 */
					if(Time % 3 == 0){
					// Frame index i picks the vertical step and the scale z. Frames 1 to 7 rise,
					// for example frame 1 moves up 10 with z 4. Frames 8 to 16 fall ever faster.
					// Frame 0 and frames past 16 fall at 3 × speed.
					for (int j = 0; j < playView.fullPlant.size(); j++) {
						switch (playView.fullPlant.get(j).i) {
							case 1: deltaY = - 10f; playView.fullPlant.get(j).z = 4.0f; break; 
							case 2: deltaY = - 9f;  playView.fullPlant.get(j).z = 3.5f; break;
							case 3: deltaY = - 7f;  playView.fullPlant.get(j).z = 2.6f;	break;
							case 4: deltaY = - 5f;  playView.fullPlant.get(j).z = 2.0f;	break;
							case 5: deltaY = - 3f;  playView.fullPlant.get(j).z = 1.0f;	break;
							case 6: deltaY = - 2f;  playView.fullPlant.get(j).z = 1.0f;	break;
							case 7: deltaY = - 1f;  playView.fullPlant.get(j).z = 1.0f;	break;
							case 8: deltaY =   1f;  playView.fullPlant.get(j).z = 1.1f;	break;
							case 9: deltaY =   3f;  playView.fullPlant.get(j).z = 1.2f;	break;
							case 10: deltaY =  7.0f; playView.fullPlant.get(j).z = 1.4f;	break;
							case 11: deltaY =  6.0f; playView.fullPlant.get(j).z = 1.6f;	break;
							case 12: deltaY = 10.0f; playView.fullPlant.get(j).z = 1.7f;	break;
							case 13: deltaY = 15.0f; playView.fullPlant.get(j).z = 1.8f;	break;
							case 14: deltaY = 19.0f; playView.fullPlant.get(j).z = 1.9f;	break;
							case 15: deltaY = 24.0f; playView.fullPlant.get(j).z = 1.95f;break;
							case 16: deltaY = 29.0f; playView.fullPlant.get(j).z = 2.0f;	break;
						
							default: deltaY = 3 *speed;
						}
						// 正式更新Y坐标
						playView.fullPlant.get(j).y += deltaY;
						// With z in the last slot, a projective matrix divides by z, so the bitmap
						// is drawn at 1/z size. The offset works out to x + 40(1 − 1/z)/z
						// horizontally and y − deltaY + 40/z vertically.
						playView.fullPlant.get(j).m.setValues(
								new float[] { 1, 0,playView.fullPlant.get(j).x * playView.fullPlant.get(j).z + 40 * (1 - 1 / playView.fullPlant.get(j).z),
								              	0, 1,(playView.fullPlant.get(j).y - deltaY) * playView.fullPlant.get(j).z + 40, 0, 0,playView.fullPlant.get(j).z });					
						playView.fullPlant.get(j).i++;
						if (playView.fullPlant.get(j).y > 600)
							playView.fullPlant.remove(j--);
					}
					}
					/** (NPC)车车的效果 **/
					if(Time % 5 == 0){
						// Every 5 ticks the car swaps between its two y positions to make it bob.
						if (playView.carY == PlayView.carY2)	playView.carY = PlayView.carY1;
						else		playView.carY = PlayView.carY2;
					}
					// Each tick spawns into the first list with probability pro/sum. The first x
					// is 60–239, and it is re-drawn from 0–199 until it lies at least 80 px from
					// the previous spawn.
					if(RNG.nextInt(plantImage.sum)<plantImage.pro){
						newX = RNG.nextInt(180) + 60;
						while(Math.abs(newX - oldX) < 80){
							newX = RNG.nextInt(200);
						}
						// Image index falls in plantP … plantP + plantN − 1 and is also stored as
						// the object's index.
						temp = RNG.nextInt(playView.plantN)+playView.plantP;
					
					
						p.plantList.add(new OnePlant(p.allPlant[temp],newX,-80,temp));
						oldX = newX;
					}
					if(RNG.nextInt(plantImage.sum)<plantImage.pro2){
						newX2 = RNG.nextInt(180) + 60;
						while(Math.abs(newX2 - oldX2) < 80){
							newX2 = RNG.nextInt(200);
						}
							// The scene limits the image range: scene 0 gives 6–24, scene 1 gives
							// 14–24 or 0–5 after the modulo, and scene 2 gives 0–13. Any other
							// scene reuses the previous temp.
							if(playView.scene == 0)
								temp = RNG.nextInt(19)+6;
							else if(playView.scene == 1)
								temp = (RNG.nextInt(17)+14)%25;
							else if(playView.scene == 2)
								temp = RNG.nextInt(14);
					
						p.plantList2.add(new OnePlant(p.allPlant[temp],newX2,-80,-1));
						oldX2 = newX2;
					}
				}
				
				/* 氧气罐 */
				playView.GasNowY -= playView.gasSpeed / 50f;
				if(playView.GasNowY < (100f - 1f)){
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					activity.myHandler.sendEmptyMessage(4);
				}
				// At the last tick it shows "00" in red and stops the prop thread. After 1 s it
				// unlocks the next pass if the current one is the highest reached and below 9,
				// stores it, sends message 5 and commits the editor.
				if(Time == finish){
					playView.timePaint = playView.redPaint;
					playView.time = "00";
					playView.propThread.setFlag(false);
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(activity.pass == activity.nowPass && activity.pass <9)
						activity.pass++;
					activity.editor.putInt("pass", activity.pass);
					activity.myHandler.sendEmptyMessage(5);
					activity.editor.commit();
				}
			}
			// Every mode waits sleepSpan, 20 ms, per loop, which sets the tick rate that all the
			// counters above assume.
			try {
				Thread.sleep(sleepSpan);
			} catch (Exception ex) {
			    ex.printStackTrace();
			}
		}
	}
}
