/*
 * Demo activity that sets the AID once, when the class loads, and shows one button that opens the
 * shelf through a ShelfView bound to this activity.
 */
package cn.ralvotor.adshelf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * 样例应用主界面<br>下面是一个Adshelf调用demo，注意AID是apk编码，需要自己设置
 *
 */
public class Homepage extends Activity {

	/** 
	 * AID(apk编码，联系广告系统维护者)<br>
	 * 这里应该建议使用分配给该apk的流程序id
	 */
	private static final String AID = "YOUR_AID_HERE";
	/**
	 * Created in onCreate and read by HomepageClickListener, so it exists before any click can
	 * arrive.
	 */
	ShelfView shelview;
	
	static {
		//初始化SDK，设置该应用的AID
		AdshelfManager.setAid(AID);
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//创建ShelfView，这是调出apk展示内容的接口
		shelview = new ShelfView(this);
		
		//再为demo创建一个按钮用于触发ShelfView
		final Button button = new Button(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the button to the top edge of the full-screen RelativeLayout that becomes the
		// content view.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		button.setText("货架");
		button.setLayoutParams(params);
		
		//创建一个视图层添加这个按钮
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		relativeLayout.addView(button);
		
		//调入该视图层，这个布局只用来放一个让你弹出ShelfView的按钮
		setContentView(relativeLayout);
		
		//为按钮添加触发事件
		button.setOnClickListener(new HomepageClickListener(this));
		
	}
}
