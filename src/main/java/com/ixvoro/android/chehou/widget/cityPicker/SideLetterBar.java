/*
 * Draws the letters A to Z in equal slots down its height and turns touches into letter choices.
 * dispatchTouchEvent maps the touch's y to a slot. On a press or drag onto a new slot, it calls
 * the listener, marks that letter selected for onDraw to highlight, and shows it in the optional
 * overlay. Lifting the finger clears the selection and hides the overlay. A listener must be set
 * for any selection to happen.
 */
package com.ixvoro.android.chehou.widget.cityPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;

/**
 * 右侧字母侧边栏
 */
public class SideLetterBar extends View {

	private OnLetterChangedListener listener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();

	private TextView overlay;

	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private boolean touching = false;

	public SideLetterBar(Context context) {
		super(context);
	}

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.TRANSPARENT);
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 530px tall bar gives 20px slots and leaves 10px unused at the
		// bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
			paint.setColor(getResources().getColor(R.color.cp_gray));
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.cp_gray_deep));
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i; for example, C (i=2) sits at y=60 with
			// 20px slots.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		final OnLetterChangedListener letterListener = listener;
		// Example: y=130 on a 520px bar gives 130/520*26 = 6.5, truncated to 6, which is "G"; a
		// touch at or below the bottom edge gives 26 or more, which the checks below ignore.
		final int index = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;// 很重要，否则letter无法选择
			invalidate();// 重绘
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Only a slot different from the current selection fires the listener, so holding
			// still on one letter calls it once.
			if (oldSelected != index && letterListener != null && index >= 0 && index < letters.length) {
				letterListener.onLetterChanged(letters[index]);
				selectedIndex = index;
				invalidate();
				if (overlay != null) {
					overlay.setVisibility(View.VISIBLE);
					overlay.setText(letters[index]);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelected != index && letterListener != null && index >= 0 && index < letters.length) {
				letterListener.onLetterChanged(letters[index]);
				selectedIndex = index;
				invalidate();
				if (overlay != null) {
					overlay.setVisibility(View.VISIBLE);
					overlay.setText(letters[index]);
				}
			}
			break;

		default:
			break;
		}
		// Returning true takes the whole gesture, so MOVE and UP events keep arriving here; super
		// is not called, so onTouchEvent is not reached from this path.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 设置字母变化监听
	 * 
	 * @param listener
	 */
	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

}
