package my.plant;

//点中植物时的闪光
public class Flash {

	int x,y;//闪光位置
	int i;//闪光的第几帧效果图
	Flash(int x,int y){
		this.x=x;
		this.y=y;
		i=0;
	}

}
