/*
 * Failure screen built on WinView. It reuses the parent's timing, loading and drawing, swaps in
 * fail images after the parent has loaded its own, and ignores touches in one horizontal band.
 */
package my.plant;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 闯关失败界面，沿用WinView的线程与计时，只换图片、绘制和按钮
 */
public class FailView extends WinView{

	public FailView(Plant activity) {
		super(activity);
	}

	//失败界面没有下一关，只有返回主界面和重新挑战
	@Override
	public void setEventXY(MotionEvent e){
		// Touches with y strictly between 130 and 210 are dropped; all others reach WinView
		// unchanged.
		if(e.getY()>130&&e.getY()<210)
			return;
		super.setEventXY(e);
	}

	@Override
	public void initBitmap(){
		// The parent call must come first, so the images it loads, winBack included, are
		// overwritten here rather than the reverse.
		super.initBitmap();
		if(activity.nowPass==9)//第九关失败时不是全部通关画面
			winBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.pauseback3);
		int[] failId={R.drawable.fail1, R.drawable.fail2, R.drawable.fail3, R.drawable.fail4,
				R.drawable.fail5, R.drawable.fail6, R.drawable.fail7};
		// This overwrites the first seven slots of win, so the parent must allocate at least
		// seven; any further slots keep what it loaded.
		for(int k=0;k<failId.length;k++)
			win[k]=BitmapFactory.decodeResource(this.getResources(), failId[k]);
		w=BitmapFactory.decodeResource(this.getResources(), R.drawable.fail);//分数面板画面
		winRes=BitmapFactory.decodeResource(this.getResources(), R.drawable.failres);//分数面板的按钮画面
	}

	@Override
	public void onDraw(Canvas canvas){
		// Below time 150 the fail frame i and five counters are drawn; from 150 on, WinView's
		// drawing takes over.
		if(time<150){
			canvas.drawBitmap(winBack, 0, 0,picPaint);
			canvas.drawBitmap(w, 0, 0,picPaint);
			canvas.drawBitmap(win[i], 85, 360, picPaint);
			canvas.drawText(""+activity.score, 196, 190, scorePaint);
			canvas.drawText(""+activity.rightPlantNum, 196, 226, rightPaint);
			canvas.drawText(""+activity.wrongPlantNum, 196, 261, wrongPaint);
			canvas.drawText(""+activity.propScoreUp, 196, 296, scorePaint);
			canvas.drawText(""+activity.propScoreDown, 196, 332, scorePaint);
		}else{
			super.onDraw(canvas);//分数面板
		}
	}
}
