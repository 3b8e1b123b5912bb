package com.pgyersdk.d;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pgyersdk.c.f;
import com.pgyersdk.c.i;

/**
 * 
 * 反馈对话框实现
 * 
 */
public final class a extends android.app.AlertDialog.Builder implements com.pgyersdk.feedback.b {

	// 反馈文本框
	private EditText e;

	// 创建布局所用的上下文
	private Context b;

	// 截图预览
	ImageView f_2;

	// 是否上传截图
	private CheckBox g;

	// 整个Dialog的滚动布局
	private ScrollView d_3;

	// 提示文字颜色
	private String k;

	// 标题颜色
	private String i_2;

	// 文字颜色
	private String j;

	// 灰色背景
	private int l;

	// 白色背景
	private int m;

	// Handler实现图片加载
	Handler n = new b(this);

	Activity c_3;

	// 主题
	private int h;

	public a(Context context) {

		super(context);

		if (context instanceof Activity) {

			this.c_3 = (Activity) context;
		}

		this.b = context;

		com.pgyersdk.feedback.c.a(this);

		f.a(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public a(Context context, int themeId) {

		super(context, themeId);

		if (context instanceof Activity) {

			this.c_3 = (Activity) context;
		}

		if (themeId == AlertDialog.THEME_HOLO_DARK) {

			this.b = new ContextThemeWrapper(context, android.R.style.Theme_Holo);

		} else if (themeId == AlertDialog.THEME_HOLO_LIGHT) {

			this.b = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);

		} else {
			this.b = new ContextThemeWrapper(context, android.R.style.Theme);
		}

		this.h = themeId;

		com.pgyersdk.feedback.c.a(this);

		f.a(this);
	}

	// 创建标题View
	private View a(Context context, CharSequence title) {

		TextView tv = new TextView(context);

		tv.setText(title.toString());

		tv.setTextSize(22);

		tv.setTextColor(Color.parseColor(i_2));

		tv.setPadding(30, 20, 0, 20);

		tv.setBackgroundColor(Color.parseColor(""));

		return tv;
	}

	private static LinearLayout.LayoutParams c() {

		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 返回反馈文本框
	 */
	public EditText a() {

		return e;
	}

	@Override
	public void a(String imagePath) {

		if (f_2 != null) {
			Bitmap bitmap = i.a(imagePath);
			f_2.setImageBitmap(bitmap);
		} else {

			Message message = new Message();
			message.what = 20002;
			message.obj = imagePath;
			n.sendMessageDelayed(message, 100);
		}
	}

	/**
	 * 返回传送截图的 CheckBox
	 */
	public CheckBox b() {

		return g;
	}

	/**
	 * 创建对话框
	 */
	@Override
	public AlertDialog create() {
		// 创建布局之前，设置颜色
		int themeId = this.h;
		i_2 = "";
		j = "";
		k = "";
		l = Color.rgb(245, 245, 245);
		m = Color.rgb(255, 255, 255);
		// AlertDialog
		AlertDialog dialog = super.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 整个Dialog的布局
		this.d_3 = new ScrollView(this.b);
		// 判断横竖屏
		if (this.b.getResources().getConfiguration().orientation == 1) {

			ScrollView scrollView2 = this.d_3;
			Context context = this.b;
			// 布局开始
			LinearLayout parentLayout = new LinearLayout(context);
			// 控制键盘
			parentLayout.setOnTouchListener(a_3);

			parentLayout.setBackgroundColor(Color.WHITE);
			parentLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams itemParams = c();

			parentLayout.addView(a(context, ""));

			TextView contentTextView = new TextView(context);

			contentTextView.setText("");
			contentTextView.setTextColor(Color.parseColor(j));
			contentTextView.setTextSize(18);
			contentTextView.setBackgroundColor(l);
			contentTextView.setPadding(30, 30, 0, 10);
			parentLayout.addView(contentTextView, itemParams);

			this.e = new EditText(context);

			this.e.setHint("请输入你要反馈的内容...");
			e.setHintTextColor(Color.parseColor(k));
			this.e.setMinLines(6);
			e.setTextSize(14);
			this.e.setGravity(51);
			this.e.setBackgroundColor(m);

			parentLayout.addView(this.e, itemParams);

			TextView imageTextView = new TextView(context);

			imageTextView.setText("");
			imageTextView.setTextColor(Color.parseColor(j));
			imageTextView.setTextSize(18);
			imageTextView.setBackgroundColor(l);
			imageTextView.setPadding(30, 30, 0, 10);
			parentLayout.addView(imageTextView, itemParams);

			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
			imageParams.height = imageParams.width * context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().widthPixels;
			imageParams.setMargins(30, 0, 0, 0);
			imageParams.gravity = 3;

			f_2 = new ImageView(context);
			
			parentLayout.addView(f_2, imageParams);

			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(-2, -2);
			checkBoxParams.gravity = 3;
			checkBoxParams.setMargins(30, 0, 0, 0);
			g = new CheckBox(context);
			g.setText("上传屏幕截图");
			g.setChecked(true);
			g.setOnCheckedChangeListener(new d(this));

			parentLayout.addView(g, checkBoxParams);

			TextView apiTextView = new TextView(context);
			apiTextView.setText("" + com.pgyersdk.a.a.g + "\t" + com.pgyersdk.a.a.f);

			apiTextView.setTextColor(Color.parseColor(j));
			apiTextView.setTextSize(12);
			apiTextView.setPadding(30, 20, 0, 20);
			parentLayout.addView(apiTextView, itemParams);

			scrollView2.addView(parentLayout, c());

		}// 横屏
		else {

			ScrollView scrollView2 = this.d_3;
			Context context2 = this.b;

			LinearLayout parentLayout = new LinearLayout(context2);
			parentLayout.setOrientation(1);
			parentLayout.setOnTouchListener(a_3);

			LinearLayout.LayoutParams itemParams = c();
			parentLayout.addView(a(context2, ""));

			this.e = new EditText(context2);

			this.e.setHint("请输入你要反馈的内容...");
			this.e.setMinLines(2);
			e.setHintTextColor(Color.parseColor(k));
			this.e.setGravity(51);
			this.e.setBackgroundColor(m);
			parentLayout.addView(this.e, itemParams);

			TextView blank2TextView = new TextView(context2);
			blank2TextView.setBackgroundColor(Color.parseColor(""));
			blank2TextView.setHeight(com.pgyersdk.c.d.a(context2));
			parentLayout.addView(blank2TextView, itemParams);

			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			checkBoxParams.setMargins(30, 10, 0, 10);

			this.g = new CheckBox(context2);
			this.g.setText("上传屏幕截图");
			this.g.setChecked(true);
			this.g.setBackgroundColor(l);
			this.g.setOnCheckedChangeListener(new e(this));
			parentLayout.addView(this.g, checkBoxParams);

			TextView blank3TextView = new TextView(context2);

			blank3TextView.setBackgroundColor(Color.parseColor(""));
			blank3TextView.setHeight(com.pgyersdk.c.d.a(context2));
			parentLayout.addView(blank3TextView, itemParams);

			TextView apiTextView = new TextView(context2);

			apiTextView.setText("" + com.pgyersdk.a.a.g + "\t" + com.pgyersdk.a.a.f);
			apiTextView.setTextColor(Color.parseColor(j));
			apiTextView.setTextSize(12);
			apiTextView.setBackgroundColor(Color.WHITE);
			apiTextView.setPadding(30, 20, 0, 20);

			parentLayout.addView(apiTextView, itemParams);

			scrollView2.addView(parentLayout, c());

		}

		dialog.setView(this.d_3);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public android.app.AlertDialog.Builder setTitle(CharSequence title) {

		setCustomTitle(a(this.b, title));

		return super.setTitle(title);
	}

	@Override
	public AlertDialog show() {

		AlertDialog dialog = super.show();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.FILL_HORIZONTAL;
		dialogWindow.setAttributes(lp);

		return dialog;
	}

	// 触摸布局时隐藏键盘
	View.OnTouchListener a_3 = new c(this);
}
