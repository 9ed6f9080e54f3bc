/*
 * Stores a marked point's x, y position and its age counter i.
 */
package my.plant;

//这个道具类是对标记点的记录
public class PropMark {
	int i = 0;  //存在的时间
	int x;
	int y;
	
	public PropMark(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}
	
}
