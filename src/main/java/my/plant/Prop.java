/*
 * Keeps the props now on screen in propList and loads every bitmap PlayView needs to draw props
 * and their effects. PlayView's touch handler reads each prop's type to choose the axe, marks,
 * slow or speed effect. onDraw reads axes by a PropAxe frame, awardedMarkses held at index 5, and
 * cut, slowdowneffect and speedupeffect held at index 3, so each array is sized to those limits.
 */
package my.plant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class Prop
{
	ArrayList<OneProp> propList;
	/**
	 * propPic is filled in the same order, so each type's value is also its index there.
	 */
	public static final int lowPro=2,speedPro=3,axePro=0,marksPro=1;
	public static final int sum=3000;
	
	Bitmap[] propPic;
	
	Bitmap[] axes;//动画Bitmap
	Bitmap[] awardedMarkses;
	
	Bitmap[] speedUps;
	Bitmap[] slowdowns;
	Bitmap[] speedupeffect;
	Bitmap[] slowdowneffect;

	
	Bitmap[] cut;
	
	public Prop(PlayView playerView)
	{
		// Index 0 is axe, 1 marks, 2 slow down, 3 speed up, matching the type constants.
		propPic=new Bitmap[4];
		propList=new ArrayList<OneProp>();
		propPic[0]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.axe1);
		propPic[1]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks1);
		propPic[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdown1);
		propPic[3] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedup1);
		
		// Four axe frames, picked by the frame index stored in each PropAxe.
		axes=new Bitmap[4];
		axes[0] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.axe1);
		axes[1] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.axe2);
		axes[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.axe3);
		axes[3] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.axe4);
		
		// Six frames; onDraw holds index 5 once the counter passes it.
		awardedMarkses=new Bitmap[6];
		awardedMarkses[0]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks1);
		awardedMarkses[1]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks2);
		awardedMarkses[2]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks3);
		awardedMarkses[3]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks4);
		awardedMarkses[4]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks5);
		awardedMarkses[5]=BitmapFactory.decodeResource(playerView.getResources(), R.drawable.awardedmarks6);
		
		speedUps=new Bitmap[3];
		speedUps[0] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedup1);
		speedUps[1] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedup2);
		speedUps[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedup3);
		
		slowdowns=new Bitmap[3];
		slowdowns[0] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdown1);
		slowdowns[1] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdown2);
		slowdowns[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdown3);
		
		// The effect arrays have four frames because onDraw never goes past index 3.
		speedupeffect=new Bitmap[4];
		speedupeffect[0] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedupeffect1);
		speedupeffect[1] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedupeffect2);
		speedupeffect[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedupeffect3);
		speedupeffect[3] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.speedupeffect4);
		
		slowdowneffect=new Bitmap[4];
		slowdowneffect[0] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdowneffect1);
		slowdowneffect[1] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdowneffect2);
		slowdowneffect[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdowneffect3);
		slowdowneffect[3] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.slowdowneffect4);
		
		// Full-screen frames shown after the axe prop, held on the last one.
		cut=new Bitmap[4];
		cut[0] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.cut1);
		cut[1] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.cut2);
		cut[2] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.cut3);
		cut[3] = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.cut4);
		
		
	}
}
