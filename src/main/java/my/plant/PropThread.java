/*
 * A background loop that runs every sleepSpan milliseconds and, only while the view is RUNNING,
 * moves falling props down, removes those past y 600, randomly spawns new ones, and ages and
 * expires axe marks, mark points and full-screen cartoons. All list changes happen while holding
 * the view's holder lock. Calling setFlag(false) ends the loop.
 */
package my.plant;

import java.util.Random;

//这个类是专门为道具产生服务的线程
public class PropThread extends Thread{

	public static final Random RNG = new Random();
	
	/**
	 * Volatile, so a setFlag call from another thread is seen by this loop.
	 */
	volatile boolean flag = true; //用来给出终止线程的标志
	int sleepSpan = 20; //线程睡眠时间  虚拟时间点
	/**
	 * Only running ticks are counted, so pauses do not advance any of the expiry timers.
	 */
	int Time = 0;         //表示虚拟时间点 一个虚拟点 = 20毫秒
	int type = -1;        //随机产生的道具类型
	int temp = -1;        //随机数
	
	Plant activity;
	Prop prop;           //道具对象
	PlayView playView;               //playactivity活动中view的对象
	OneProp oneProp;      //单个道具对象引用
	float propSpeed;      //道具下落速度
	public PropThread(PlayView playView){
		this.playView = playView;
		//获取view类的速度传递给自己
		propSpeed = playView.speed;
		prop = playView.prop;
	}
	public void setFlag(boolean flag){
		this.flag = flag;
	}
	@Override
	public void run() {
		while(flag){
			//playactivity活动中的游戏进行时
			if(playView.mMode == PlayView.RUNNING){
				//不断更新位置
				Time ++ ;
				synchronized(playView.getHolder()){//和绘图线程、触摸共用一把锁，列表不被同时改动
					for(int i=0;i<prop.propList.size();i++){
						oneProp = prop.propList.get(i);
					
						oneProp.y = (int)(oneProp.y + propSpeed); //先更新这个道具的位置，然后再作出删除工作
					
						// Removing with i-- keeps the index on the element that shifted into this
						// slot.
						if(oneProp.y > 600)
							this.prop.propList.remove(i--);
					}
				
					temp = RNG.nextInt(Prop.sum);
					// temp 0–1 gives axe, 2–4 marks, 5 low and 6 speed; any other value leaves
					// type at -1, so nothing spawns this tick.
					if (temp < 2) {
						type = Prop.axePro;
					}
					else if (temp > 1 && temp < 5) {
						type = Prop.marksPro;
					}
					else if (temp > 4 && temp < 6) {
						type = Prop.lowPro;
					}
					else if (temp > 5 && temp < 7) {
						type = Prop.speedPro;
					}
				
					//产生道具  prop.propPic[type]   propX    propY   type
					if (type >= 0 && type <= 3) {
						// The prop spawns at x 60–239 and at y -80, above the top edge.
						playView.prop.propList.add(new OneProp(playView.prop.propPic[type],
								RNG.nextInt(180)+60, -80,
								type));
						type = -1;  //重置道具类型
					}
				
					if(Time % 9 == 0){
						for(int i=0;i<playView.propAxe.size();i++){
							playView.propAxe.get(i).i ++;
						
							// An axe entry ages once every 9 ticks and is removed after 4 steps,
							// that is 36 running ticks.
							if(playView.propAxe.get(i).i == 4)
								playView.propAxe.remove(i--);
						}
					}
				
					if(Time % 9 == 0){
						for(int i=0;i<playView.propMark.size();i++){
							playView.propMark.get(i).i ++;
						
							// A mark lasts 8 aging steps, that is 72 running ticks.
							if(playView.propMark.get(i).i == 8)
								playView.propMark.remove(i--);
						}
					}
				
					//更新渐变图片的帧，过30帧消失，此时自己恢复原来的速度
					if(Time % 10 == 0){
						for(int i=0;i<playView.fullCartoon.size();i++){
						
							if((playView.fullCartoon.get(i).type == 1) || (playView.fullCartoon.get(i).type == 2)){
							
								playView.fullCartoon.get(i).i ++;
							
								if(playView.fullCartoon.get(i).i == 30){
									playView.fullCartoon.remove(i--);
									// When a type 1 or 2 cartoon expires, both the game thread and
									// this thread's fall speed are reset to the view's speed.
									playView.gameThread.speed = playView.speed;
									this.propSpeed = playView.speed;
								}
							}
						}
					}
					if(Time % 5 == 0){
						for(int i=0;i<playView.fullCartoon.size();i++){
						
							if(playView.fullCartoon.get(i).type == 0){
								playView.fullCartoon.get(i).i ++;
							
								// A type 0 cartoon ages every 5 ticks, so it is removed after 90
								// running ticks.
								if(playView.fullCartoon.get(i).i == 18){
									playView.fullCartoon.remove(i--);
								}
							}
						}
					}
				}
			}
			try {
				//休眠
				Thread.sleep(sleepSpan);
			} catch (Exception e) {
				e.printStackTrace() ;
			}
		}
	}
	
}
