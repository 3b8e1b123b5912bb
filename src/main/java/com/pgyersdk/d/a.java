/*
 * Builds a feedback AlertDialog whose content create() lays out in code: a scrolling column with a
 * title, a feedback text box, a checked screenshot-upload checkbox and a line showing
 * com.pgyersdk.a.a.g and f, plus a screenshot preview in portrait only. The constructors keep the
 * host Activity if there is one, choose the context that views are built with, and pass the
 * builder to com.pgyersdk.feedback.c.a and f.a. a() and b() expose the text box and checkbox once
 * create() has run. a(String) fills the preview or defers the path through imageHandler, and
 * show() widens the window after create().
 */
package com.pgyersdk.d;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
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
	private EditText feedbackEdit;

	// 创建布局所用的上下文
	private Context layoutContext;

	// 截图预览
	ImageView screenshotView;

	// 是否上传截图
	private CheckBox screenshotCheckBox;

	// 整个Dialog的滚动布局
	private ScrollView scrollView;

	// 提示文字颜色
	private String hintColor;

	// 标题颜色
	private String titleColor;

	// 文字颜色
	private String textColor;

	// 灰色背景
	private int grayBackground;

	// 白色背景
	private int whiteBackground;

	// Handler实现图片加载
	Handler imageHandler = new b(this);

	/**
	 * Set only when the constructor receives an Activity; it stays null otherwise, and then the
	 * touch listener c hides no keyboard.
	 */
	Activity activity;

	// 主题
	private int themeId;

	/**
	 * Views are built with the given context as it is, with no theme wrapper; the builder is
	 * handed to com.pgyersdk.feedback.c.a and f.a only after activity and layoutContext are set.
	 */
	public a(Context context) {

		super(context);

		if (context instanceof Activity) {

			this.activity = (Activity) context;
		}

		this.layoutContext = context;

		com.pgyersdk.feedback.c.a(this);

		f.a(this);
	}

	/**
	 * The layout theme follows themeId: THEME_HOLO_DARK wraps the context in Theme_Holo,
	 * THEME_HOLO_LIGHT wraps it in Theme_Holo_Light, and any other value, such as a custom style
	 * id, wraps it in the base Theme.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public a(Context context, int themeId) {

		super(context, themeId);

		if (context instanceof Activity) {

			this.activity = (Activity) context;
		}

		if (themeId == AlertDialog.THEME_HOLO_DARK) {

			this.layoutContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo);

		} else if (themeId == AlertDialog.THEME_HOLO_LIGHT) {

			this.layoutContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);

		} else {
			this.layoutContext = new ContextThemeWrapper(context, android.R.style.Theme);
		}

		this.themeId = themeId;

		com.pgyersdk.feedback.c.a(this);

		f.a(this);
	}

	// 创建标题View
	private View createTitleView(Context context, CharSequence title) {

		// toString is called on title, so a null title throws NullPointerException; the text size
		// is in scaled pixels and the padding is in raw pixels.
		TextView tv = new TextView(context);

		tv.setText(title.toString());

		tv.setTextSize(22);

		tv.setTextColor(Color.parseColor(titleColor));

		tv.setPadding(30, 20, 0, 20);

		tv.setBackgroundColor(Color.parseColor(""));

		return tv;
	}

	private static LinearLayout.LayoutParams fillWidthParams() {

		// Each call returns a new params object with full width and wrapped height.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 返回反馈文本框
	 */
	public EditText a() {

		// Null until create() has run; each create() call replaces it with the text box of the
		// newly built layout, so callers must read it after the dialog is built.
		return feedbackEdit;
	}

	@Override
	public void a(String imagePath) {

		// The preview exists only after a portrait create(); before that, and in landscape where
		// no preview is built, the path goes to imageHandler as message 20002 with a 100 ms delay
		// instead.
		if (screenshotView != null) {
			Bitmap bitmap = i.a(imagePath);
			screenshotView.setImageBitmap(bitmap);
		} else {

			Message message = new Message();
			message.what = 20002;
			message.obj = imagePath;
			imageHandler.sendMessageDelayed(message, 100);
		}
	}

	/**
	 * 返回传送截图的 CheckBox
	 */
	public CheckBox b() {

		// Null until create() has run; both orientations build this checkbox, and it starts
		// checked.
		return screenshotCheckBox;
	}

	/**
	 * 创建对话框
	 */
	@Override
	public AlertDialog create() {
		// 创建布局之前，设置颜色
		titleColor = "";
		textColor = "";
		hintColor = "";
		// The colors are reassigned on every create() call, before any view below reads them.
		grayBackground = Color.rgb(245, 245, 245);
		whiteBackground = Color.rgb(255, 255, 255);
		// AlertDialog
		AlertDialog dialog = super.create();
		// super.create() builds the dialog without showing it; the no-title feature has to be
		// requested before the dialog installs its content, which happens when it is first shown.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 整个Dialog的布局
		this.scrollView = new ScrollView(this.layoutContext);
		// 判断横竖屏
		if (this.layoutContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			// Orientation is read from layoutContext once per create() call; any value other than
			// portrait, including undefined, takes the landscape branch below.
			Context context = this.layoutContext;
			// 布局开始
			LinearLayout parentLayout = new LinearLayout(context);
			// 控制键盘
			parentLayout.setOnTouchListener(hideKeyboardListener);

			parentLayout.setBackgroundColor(Color.WHITE);
			parentLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams itemParams = fillWidthParams();

			parentLayout.addView(createTitleView(context, ""));

			TextView contentTextView = new TextView(context);

			contentTextView.setText("");
			contentTextView.setTextColor(Color.parseColor(textColor));
			contentTextView.setTextSize(18);
			contentTextView.setBackgroundColor(grayBackground);
			contentTextView.setPadding(30, 30, 0, 10);
			parentLayout.addView(contentTextView, itemParams);

			this.feedbackEdit = new EditText(context);

			this.feedbackEdit.setHint("请输入你要反馈的内容...");
			feedbackEdit.setHintTextColor(Color.parseColor(hintColor));
			// Portrait gives the text box at least six lines; the landscape branch gives it two.
			this.feedbackEdit.setMinLines(6);
			feedbackEdit.setTextSize(14);
			this.feedbackEdit.setGravity(Gravity.TOP | Gravity.LEFT);
			this.feedbackEdit.setBackgroundColor(whiteBackground);

			parentLayout.addView(this.feedbackEdit, itemParams);

			TextView imageTextView = new TextView(context);

			imageTextView.setText("");
			imageTextView.setTextColor(Color.parseColor(textColor));
			imageTextView.setTextSize(18);
			imageTextView.setBackgroundColor(grayBackground);
			imageTextView.setPadding(30, 30, 0, 10);
			parentLayout.addView(imageTextView, itemParams);

			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The preview is 60 dp wide in pixels, e.g. 120 px at density 2.
			imageParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
			// The height follows the screen's aspect ratio, and multiplying before dividing keeps
			// integer precision: 120 * 1920 / 1080 = 213 on a 1080 by 1920 screen.
			imageParams.height = imageParams.width * context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().widthPixels;
			imageParams.setMargins(30, 0, 0, 0);
			imageParams.gravity = Gravity.LEFT;

			// Only this branch creates the preview, so after a portrait create() a(String) sets
			// the bitmap directly instead of deferring it.
			screenshotView = new ImageView(context);
			
			parentLayout.addView(screenshotView, imageParams);

			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			checkBoxParams.gravity = Gravity.LEFT;
			checkBoxParams.setMargins(30, 0, 0, 0);
			screenshotCheckBox = new CheckBox(context);
			screenshotCheckBox.setText("上传屏幕截图");
			screenshotCheckBox.setChecked(true);
			// The same default applies in both branches, but the change listener is a d here and
			// an e in landscape.
			screenshotCheckBox.setOnCheckedChangeListener(new d(this));

			parentLayout.addView(screenshotCheckBox, checkBoxParams);

			TextView apiTextView = new TextView(context);
			apiTextView.setText("" + com.pgyersdk.a.a.g + "\t" + com.pgyersdk.a.a.f);

			apiTextView.setTextColor(Color.parseColor(textColor));
			apiTextView.setTextSize(12);
			apiTextView.setPadding(30, 20, 0, 20);
			parentLayout.addView(apiTextView, itemParams);

			// The whole column sits in the ScrollView, so content taller than the dialog can
			// scroll.
			this.scrollView.addView(parentLayout, fillWidthParams());

		}// 横屏
		else {

			Context context2 = this.layoutContext;

			LinearLayout parentLayout = new LinearLayout(context2);
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			parentLayout.setOnTouchListener(hideKeyboardListener);

			LinearLayout.LayoutParams itemParams = fillWidthParams();
			parentLayout.addView(createTitleView(context2, ""));

			this.feedbackEdit = new EditText(context2);

			this.feedbackEdit.setHint("请输入你要反馈的内容...");
			this.feedbackEdit.setMinLines(2);
			feedbackEdit.setHintTextColor(Color.parseColor(hintColor));
			this.feedbackEdit.setGravity(Gravity.TOP | Gravity.LEFT);
			this.feedbackEdit.setBackgroundColor(whiteBackground);
			parentLayout.addView(this.feedbackEdit, itemParams);

			TextView blank2TextView = new TextView(context2);
			blank2TextView.setBackgroundColor(Color.parseColor(""));
			// Spacer heights in this branch come from com.pgyersdk.c.d.a for the current context.
			blank2TextView.setHeight(com.pgyersdk.c.d.a(context2));
			parentLayout.addView(blank2TextView, itemParams);

			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			checkBoxParams.setMargins(30, 10, 0, 10);

			this.screenshotCheckBox = new CheckBox(context2);
			this.screenshotCheckBox.setText("上传屏幕截图");
			this.screenshotCheckBox.setChecked(true);
			this.screenshotCheckBox.setBackgroundColor(grayBackground);
			this.screenshotCheckBox.setOnCheckedChangeListener(new e(this));
			parentLayout.addView(this.screenshotCheckBox, checkBoxParams);

			TextView blank3TextView = new TextView(context2);

			blank3TextView.setBackgroundColor(Color.parseColor(""));
			blank3TextView.setHeight(com.pgyersdk.c.d.a(context2));
			parentLayout.addView(blank3TextView, itemParams);

			TextView apiTextView = new TextView(context2);

			apiTextView.setText("" + com.pgyersdk.a.a.g + "\t" + com.pgyersdk.a.a.f);
			apiTextView.setTextColor(Color.parseColor(textColor));
			apiTextView.setTextSize(12);
			apiTextView.setBackgroundColor(Color.WHITE);
			apiTextView.setPadding(30, 20, 0, 20);

			parentLayout.addView(apiTextView, itemParams);

			this.scrollView.addView(parentLayout, fillWidthParams());

		}

		dialog.setView(this.scrollView);
		// Not cancelable, so the back key does not dismiss the dialog.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public android.app.AlertDialog.Builder setTitle(CharSequence title) {

		// The builder's title area is replaced with a view from createTitleView, and the plain
		// title is still recorded through super.setTitle; the builder is returned for chaining.
		setCustomTitle(createTitleView(this.layoutContext, title));

		return super.setTitle(title);
	}

	@Override
	public AlertDialog show() {

		// Builder.show() calls the overridden create() and then shows the dialog, so the gravity
		// change is applied afterwards to the live window.
		AlertDialog dialog = super.show();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// FILL_HORIZONTAL lets the dialog window grow to fill the screen width.
		lp.gravity = Gravity.FILL_HORIZONTAL;
		dialogWindow.setAttributes(lp);

		return dialog;
	}

	// 触摸布局时隐藏键盘
	View.OnTouchListener hideKeyboardListener = new c(this);
}
