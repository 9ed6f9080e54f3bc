/*
 * Records where an axe animation plays and which frame it reached.
 */
package my.plant;

public class PropAxe
{
	int i=0;//动画帧索引
	int x, y;
	public PropAxe(int x, int y) 
	{
		this.x=x;
		this.y=y;
	}
}
