/*
 * Wraps a single-line EditText in a horizontal LinearLayout and adds an optional left icon and an
 * optional clear button on the right. init must run first: it derives the height from the width,
 * creates the EditText and the button and wires their listeners, and most setters do nothing while
 * the EditText is still null. A text watcher shows the clear button and narrows the EditText by
 * one height when there is text, and hides it again when the text is empty, unless the always-show
 * flag keeps it visible. The hint is cleared on focus and restored from hintText on blur.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * <pre>
 * desc : 自定义EditText(该对象为一个LinearLayout)
 * </pre>
 */
public class EfunEditText extends LinearLayout {
	
	private EditText et;
	/**
	 * Clear button; it stays null unless init received both right drawable names.
	 */
	private EfunImageView right;
	private int height;
	private int width;
	LayoutParams ll;
	
	/**
	 * Set by init; setRightClick checks it to report calls made too early.
	 */
	private boolean isInit = false;
	private String hintText;
	
	/**
	 * When true, Enter hides the soft keyboard; it is set with setDismissSoftInfo.
	 */
	boolean allowDismiss = false;
	
	public EfunEditText(Context context) {
		super(context);
	}
	
	public EfunEditText(Context context, int width) {
		super(context);
		this.width = width;
	}

	/**
	 * <pre>
	 * 设置本控件的宽度
	 * </pre>
	 * <param name="width">本控件的宽度</param>
	 */
	public EfunEditText setWidth(int width) {
		this.width = width;
		return this;
	}
	
	/**
	 * <pre>
	 * 初始化控件大小,背景,等
	 * </pre>
	 * <param name="efunFloat">高度所占宽度比例</param>
	 * <param name="leftDrawable">EditText左边图片,可不设置</param>
	 * <param name="rightDrawableDown">EditText右边图片Down图片</param>
	 * <param name="rightDrawableUp">EditText右边图片Up图片,Down与Up均设置时才添加右侧清除按钮</param>
	 * <return>返回本控件的父类LayoutParams,用于在父类中添加本控件</return>
	 */
	public LayoutParams init(float efunFloat, String leftDrawable, String rightDrawableDown, String rightDrawableUp) {
		if(width==0){
			Log.e("efun", "未设置EfunEditText的width,导致控件不可见");
		}
		isInit = true;
		// The height is a fraction of the width: width 500 and efunFloat 0.12 give a 500 by 60
		// control.
		height = (int) (width*efunFloat);
		this.setOrientation(LinearLayout.HORIZONTAL);
		boolean boolLeft = false;
		boolean boolRight = false;
		ll = new LayoutParams(width, height);
		this.setLayoutParams(ll);
		et = new EditText(getContext());
		et.setSingleLine(true);
		if (rightDrawableDown != null && !rightDrawableDown.equals("")
				&& rightDrawableUp != null && !rightDrawableUp.equals("")) {
			// With a clear button the text field is width minus height, 440 in the example, which
			// leaves a square slot for the button.
			et.setLayoutParams(new LayoutParams(width - height, height));
		} else {
			et.setLayoutParams(new LayoutParams(width, height));
		}
		et.setBackgroundColor(Color.TRANSPARENT);
		this.addView(et);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs after every edit. In always-show mode it only reveals a hidden button and never
			// hides it. Otherwise it shows or hides the button depending on whether the text is
			// empty, and switches the field between full width and width minus height to match.
			@Override
			public void afterTextChanged(Editable s) {
				
				// 右侧按钮始终显示,否则仅在有输入内容时显示
				if (allowRightShowAllay) {
					// Without both right drawables there is no button to show.
					if (right != null && right.getVisibility() == View.GONE) {
						right.setVisibility(View.VISIBLE);
						et.setLayoutParams(new LayoutParams(width - height, height));
					}
				} else {
					if (s == null || s.toString().equals("")) {
						if (right != null) {
							try {
								if (right.getVisibility() != View.GONE) {
									// The visibility checks skip the relayout when the button is
									// already in the wanted state.
									right.setVisibility(View.GONE);
									et.setLayoutParams(new LayoutParams(width,
											height));
								}
							} catch (Exception e) {
							}
						}
					} else {
						if (right != null) {
							try {
								if (right.getVisibility() != View.VISIBLE) {
									right.setVisibility(View.VISIBLE);
									et.setLayoutParams(new LayoutParams(width
											- height, height));
								}
							} catch (Exception e) {
							}
						}
					}
				}
				
			}

		});
		
		
		et.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				try {
					// Returns false in every case so the EditText still handles the key, including
					// Enter.
					if (keyCode == KeyEvent.KEYCODE_ENTER && allowDismiss) {
						InputMethodManager imm = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
						InputMethodManager imm1 = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm1.isActive();
					}
				} catch (Exception e) { }
				return false;
			}
		});
		et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						// The hint is cleared on focus and restored from hintText, so only a hint
						// set through setHint comes back after a focus change.
						et.setHint("");
					} catch (Exception e) {
					}
				} else {
					try {
						et.setHint(hintText);
					} catch (Exception e) {
					}
				}

			}
		});
		
		
		if (leftDrawable != null && !leftDrawable.equals("")) {
			boolLeft = true;
			int i = height;
			Drawable drawable = this.getResources().getDrawable(
					EfunResourceUtil.findDrawableIdByName(getContext(),
							leftDrawable));
			
			// Square icon whose side is the control height, drawn inside the field at its left
			// edge.
			drawable.setBounds(0, 0, i, i);

			et.setCompoundDrawables(drawable, null, null, null); // 设置左图标
			et.setCompoundDrawablePadding(0);
		}
		
		int i = height;
		if (rightDrawableDown != null && !rightDrawableDown.equals("")
				&& rightDrawableUp != null && !rightDrawableUp.equals("")) {
			boolRight = true;
			// Square button, width height and ratio 1, so 60 by 60 in the example; it starts
			// hidden until text is typed.
			right = new EfunImageView(getContext(), height);
			right.init(1f);
			right.setBackgroundByEfun(rightDrawableDown,
					rightDrawableUp);
			right.setVisibility(View.GONE);
			this.addView(right);
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text triggers the watcher, which hides the button again unless
					// always-show is on.
					et.setText("");
				}
			});
		}
		// The left padding is 10 only when there is no left icon; the right padding is 2 in every
		// case.
		if (boolLeft) {
			if (boolRight) {
				et.setPadding(0, 0, 2, 0);
			} else {
				et.setPadding(0, 0, 2, 0);
			}
		} else {
			if (boolRight) {
				et.setPadding(10, 0, 2, 0);
			} else {
				et.setPadding(10, 0, 2, 0);
			}
		}
		et.setTextColor(Color.argb(0xE1, 0x7F, 0x99, 0xF5));

		// 右侧按钮始终显示
		if (allowRightShowAllay) {
			// Applies the always-show flag at build time, so it takes effect here only if
			// setAllowRightShowAllay was called before init; a later call applies on the next text
			// change.
			if (right != null && right.getVisibility() == View.GONE) {
				right.setVisibility(View.VISIBLE);
				et.setLayoutParams(new LayoutParams(width - height, height));
			}
		}
		return ll;
	}
	
	/**
	 * <pre>
	 * 设置本控件的背景,为空时使用默认背景
	 * </pre>
	 */
	public void setBackgroundByEfun(String drawableName) {
		if(drawableName!=null&&!drawableName.equals("")){
			this.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
					getContext(), EfunResourceUtil.findDrawableIdByName(getContext(),
							drawableName)));
		}else{
			this.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
					getContext(), EfunResourceUtil.findDrawableIdByName(getContext(),
							"efun_kr_edittext")));
		}
	}

	public void setDismissSoftInfo(boolean b) {
		allowDismiss = b;
	}

	/**
	 * <pre>
	 * 获取本控件的宽度
	 * </pre>
	 * <return>返回本控件的宽度</return>
	 */
	public int getWidthByEfun() {
		return  width;
	}
	
	/**
	 * <pre>
	 * 获取本控件的高度
	 * </pre>
	 * <return>返回本控件的高度</return>
	 */
	public int getHeightByEfun() {
		return  height;
	}
	
	/**
	 * <pre>
	 * 获取text
	 * </pre>
	 * <return>返回text</return>
	 */
	public String getTextView() {
		if (et != null && et.getText() != null) {
			return et.getText().toString();
		}
		// Returned before init, when there is no EditText yet.
		return null;
	}
	/**
	 * <pre>
	 * 设置text
	 * </pre>
	 */
	public void setTextView(String string) {
		if (et != null) {
			et.setText(string);
		}
	}
	
	public void setHint(String string) {
		if (et != null) {
			// hintText is stored only when et exists, so a hint set before init is lost.
			hintText = string;
			et.setHint(string);
		}
	}
	
	public void setTextColor(int color) {
		if (et != null) {
			et.setTextColor(color);
		}
	}
	
	public void setSignLine(boolean b) {
		if (et != null) {
			et.setSingleLine(b);
		}
	}
	public void setEnableByEfun(boolean b) {
		if (et != null) {
			et.setEnabled(b);
		}
	}
	
	public void setHintTextColor(int color) {
		if (et != null) {
			et.setHintTextColor(color);
		}
	}
	
	private boolean allowRightShowAllay = false;
	public void setAllowRightShowAllay(boolean isAllow) {
		this.allowRightShowAllay = isAllow;
		
	}

	/**
	 * <pre>
	 * 设置点击右箭头的事件
	 * </pre>
	 * <param name="click">右箭头的事件</param>
	 */
	public void setRightClick(OnClickListener click) {
		// After init, right is still null when no right drawables were given; there is no button
		// to click then.
		if(!isInit){
			Log.e("efun", "EfunEditText控件请先调用init()然后在调用setRightClick方法");
		}else if(right != null){
			// Replaces the default action, which clears the text.
			right.setOnClickListener(click);
		}
	}
	
	/**
	 * 设置为不可获取焦点
	 */
	public void setDisFource(){
		if(et!=null){
			et.setFocusable(false);
			et.setFocusableInTouchMode(false);
		}
	}
	
	/**
	 * 设置密文
	 */
	public void isPassword(){
		if(et!=null){
			// Text class with the password variation, so the input is masked.
			et.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
		}
	}
	
	//回收内存
	public void onDestoryByEfun() {
		try {
			// Afterwards the null-checked setters do nothing and getTextView returns null.
			et = null;
			right = null;
			ll = null;
			this.destroyDrawingCache();
		} catch (Exception e) {
		}
	}
	
}
