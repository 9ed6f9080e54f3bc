package my.plant;

//全屏动画
public class FullCartoon {
	int type;//0 斧头砍，1 减速，2 加速
	int i=0;//动画帧

	FullCartoon(int type) {
		this.type = type;
	}
}
