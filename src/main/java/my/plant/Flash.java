/*
 * A subtype of explode that only forwards its x and y to the parent constructor.
 */
package my.plant;

//点中植物时的闪光，和水花一样记录位置与帧
public class Flash extends explode {

	Flash(int x,int y){
		super(x,y);
	}

}
