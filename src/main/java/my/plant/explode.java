package my.plant;

//撞击爆炸
public class explode {

	int x,y;//爆炸位置
	int i;//爆炸的第几帧效果图
	/**
	 * A new explosion always starts from frame 0 at its position.
	 */
	explode(int x,int y){
		this.x=x;
		this.y=y;
		i=0;
	}

}
