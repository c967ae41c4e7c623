/*
 * Shows a long toast with the given text in the custom toast layout, 10 px above the bottom edge.
 * Each call inflates a new view and creates a new Toast with the Context given to the constructor,
 * so nothing is shared between calls.
 */
package net.wellenia.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorix.wodou.R;

public class MyToast {

	private Context context;

	public MyToast(Context context) {
		this.context = context;
	}

	public void showMyToast(String text) {
		// 加载Toast布局
		View toastRoot = View.inflate(context, R.layout.toast, null);
		// 初始化布局控件
		TextView message=(TextView)toastRoot.findViewById(R.id.message_tv);
		//为控件设置属性
		message.setText(text);
		
		Toast toast=new Toast(context);
		
		//设置Toast显示位置
		toast.setGravity(Gravity.BOTTOM, 0, 10);

		//设置显示时间
		toast.setDuration(Toast.LENGTH_LONG);
		
		toast.setView(toastRoot);
		toast.show();
		
	}
}
