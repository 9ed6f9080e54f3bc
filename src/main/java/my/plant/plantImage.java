/*
 * Holds the game's plant pictures and the lists of plants in play. The constructor decodes 25
 * drawable resources through the given PlayView's resources into allPlant, plant1 to plant25 at
 * indexes 0 to 24, and creates two empty OnePlant lists. Static constants alongside give the
 * per-environment counts of correct species, fall-rate numbers and the picture height.
 */
package my.plant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * 游戏中用到的图片(40*80)
 *
 */

public class plantImage {

    public static final int pro=40;//总的下落频率与当前下落植物数目的乘积
	public static final int pro2=10;//下落频率
	public static final int sum=3000;//总的下落频率
	/**
	 * The 80-pixel height matches the 40×80 size noted for the images.
	 */
	public static final int picH=80;//图片高度

	public static final int forestPlantCount=11;//森林中正确物种数目
	public static final int wetlandPlantCount=8;//湿地中正确物种数目
	public static final int desertPlantCount=6;//沙漠中正确物种数目
	/**
	 * 11 + 8 + 6 = 25, which sizes allPlant and bounds the indexes the constructor fills.
	 */
	public static final int allPlantCount=forestPlantCount+wetlandPlantCount+desertPlantCount;
	Bitmap[] allPlant = new Bitmap[allPlantCount];
	
	ArrayList<OnePlant> plantList;
	ArrayList<OnePlant> plantList2;
	
	/**
	 * Uses the PlayView only for its Resources; every slot from 0 to 24 of allPlant is assigned
	 * here in resource order, so the array is fully filled once construction finishes.
	 */
	plantImage(PlayView playView)
	{
		//正确的物种
		allPlant[0]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant1);
		allPlant[1]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant2);
		allPlant[2]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant3);
		allPlant[3]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant4);
		allPlant[4]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant5);
		allPlant[5]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant6);
		allPlant[6]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant7);
		allPlant[7]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant8);
		allPlant[8]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant9);
		allPlant[9]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant10);
		allPlant[10]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant11);
		allPlant[11]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant12);
		allPlant[12]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant13);
		allPlant[13]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant14);
		allPlant[14]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant15);
		allPlant[15]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant16);
		allPlant[16]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant17);
		allPlant[17]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant18);
		allPlant[18]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant19);
		allPlant[19]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant20);
		allPlant[20]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant21);
		allPlant[21]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant22);
		allPlant[22]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant23);
		allPlant[23]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant24);
		allPlant[24]=BitmapFactory.decodeResource(playView.getResources(), R.drawable.plant25);
		
		
		// Both lists start empty; nothing in this class adds to or reads them afterwards.
		plantList = new ArrayList<OnePlant>();//正确植物的集合
		plantList2 = new ArrayList<OnePlant>();//错误植物的集合
	}	

}
