/*
 * Draws a vertical letter index strip along the right edge of the view. Touching a cell maps it to
 * a letter and reports a list position through OnValueChangedListener. init() loads the letters
 * from ContactFilter and compacts long rulers using '*' cells. onMeasure fixes the height of each
 * letter cell. setContacts() builds the letter-to-position map that touches look up. The pressed
 * state switches the colours used for drawing.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.ContactFilter;
import com.quadebex.tools.DensityUtil;

import java.util.List;

public class RulerView extends View {
	/**
	 * Default size, replaced only when the measure spec is EXACTLY.
	 */
	private int width = 80;
	private int height = 800;
	private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	/**
	 * The uncompacted ruler, kept so that a compacted cell can be mapped back to its original
	 * letter index.
	 */
	private String indexLetters;
	private RectF bounds = new RectF();
	private float cellHeight;
	private boolean pressed;
	private Paint backgroundPaint = new Paint();
	private Paint paint = new Paint();
	private OnValueChangedListener listener;
	private int selectedIndex;
	/**
	 * One list position per letter of indexLetters. It is null until setContacts() runs, and
	 * touches report nothing while it is null.
	 */
	private int[] positionMap = null;

	public RulerView(Context context) {
		super(context);
		if (!isInEditMode()) {
			init();
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init();
		}
	}

	private void init() {
		backgroundPaint = new Paint();
		bounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		setPadding(3, 3, 3, 3);
		letters = ContactFilter.getRuler();
		compactLetters();
	}

	public final void setOnSelectListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		}
		int widthToDraw = width;

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		}
		int heightToDraw = height;

		setMeasuredDimension(widthToDraw, heightToDraw);

		// The height minus 3px of padding top and bottom is split evenly among the cells. For
		// example, height 800 with 27 letters gives (800 - 6) / 27 ≈ 29.4.
		cellHeight = (heightToDraw - 3.0f * 2) / letters.length();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			break;
		default:
			return handled;
		}
		invalidate();
		// Touches above the view are ignored.
		if (!(event.getY() < 0)) {
			int charWidth = (int) paint.measureText("W");
			// The touch zone is a strip three letter-widths wide at the right edge. Touches left
			// of it clear the pressed state and are not consumed.
			int wRight = width - getPaddingRight() - charWidth * 3 - getPaddingLeft();
			if (event.getX() < wRight) {
				pressed = false;
			} else {
				// The cell index comes from y. For example, y 100 with a cell height of 29.4 gives
				// cell 3.
				int pos = (int) (event.getY() / cellHeight);
				if (pos < letters.length()) {
					selectedIndex = pos;
					if (listener != null && positionMap != null
							&& selectedIndex < positionMap.length) {
						String v = letters.substring(selectedIndex, selectedIndex + 1);
						// 压缩后的索引中“*”代表前一字母之后被省略的字母
						if (letters.contains("*")) {
							// In both branches the letter is looked up in indexLetters, so
							// positionMap is indexed by the uncompacted ruler and v never reports
							// '*'.
							if (v.equals("*")) {
								char lastLetter = letters.charAt(selectedIndex - 1);
								char c = (char) (lastLetter + 1);
								selectedIndex = indexLetters.indexOf(c);
								v = String.valueOf(c);
							} else {
								char c = letters.charAt(selectedIndex);
								selectedIndex = indexLetters.indexOf(c);
								v = String.valueOf(c);
							}
						}
						listener.onValueChanged(positionMap[selectedIndex], v);
					}
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		backgroundPaint.setAntiAlias(true);
		if (pressed) {
			backgroundPaint.setColor(DensityUtil.adjustColor(getResources().getColor(
					R.color.ruler_bg_a)));
			paint.setColor(DensityUtil.adjustColor(getResources().getColor(
					R.color.ruler_text_a)));
		} else {
			backgroundPaint.setColor(DensityUtil.adjustColor(getResources().getColor(
					R.color.ruler_bg)));
			backgroundPaint.setAlpha(0);
			paint.setColor(DensityUtil.adjustColor(getResources().getColor(
					R.color.ruler_text)));
		}
		paint.setAlpha(-1);
		// Integer steps; height 800 gives 4000 / 6 = 666, then / 27 = 24.
		paint.setTextSize(height * 5 / 6 / 27);
		int charWidth = (int) paint.measureText("W");
		int wRight = width - getPaddingRight() - charWidth * 3 - getPaddingLeft();

		bounds.set(wRight, 0, width, height);
		canvas.drawRect(bounds, backgroundPaint);

		// Letters start one letter-width inside the strip, and each is centred within a
		// letter-width.
		int startX = wRight + getPaddingLeft() + charWidth;
		int paddingBottom = 3;
		// Because ascent is negative, this centres the text's ascent inside the cell.
		float base = (cellHeight - paint.ascent()) / 2;
		int len = letters.length();
		for (int i = 0, j = 0; i < len; i++, j++) {
			canvas.drawText(letters.substring(i, i + 1), startX
					+ (charWidth - (int) paint.measureText(letters.substring(i, i + 1)))
					/ 2, paddingBottom + j * cellHeight + base, paint);
		}
	}

	/**
	 * 从联系人列表中获取排序的位置
	 */
	public final void setContacts(List contacts) {
		// Walking from the end, each -1 entry takes the nearest following value that is not -1.
		// For example, [0,-1,-1,5,-1] becomes [0,5,5,5,-1]. The trailing -1 stays because the
		// running value starts as the last entry.
		positionMap = ContactFilter.getRulerMap(contacts);
		try {
			if (positionMap != null && positionMap.length > 0) {
				int value = positionMap[positionMap.length - 1];
				for (int i = positionMap.length - 1; i >= 0; i--) {
					if (positionMap[i] == -1 && value != -1) {
						positionMap[i] = value;
					} else {
						if (positionMap[i] != value) {
							value = positionMap[i];
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将过于长的索引列表进行压缩
	 */
	private void compactLetters() {
		indexLetters = letters;
		// Rulers longer than 30 characters are shortened. Starting after 'A', each two characters
		// become one '*' and the next character is kept, so ABCDEFG becomes A*D*G. A '#' is
		// appended if it was swallowed.
		if (letters.length() > 30) {
			StringBuilder builder = new StringBuilder(letters);
			int startIndex = letters.indexOf('A') + 1;
			for (int i = startIndex; i < builder.length(); i += 2) {
				builder.replace(i, i + 2, "*");
			}

			if (builder.indexOf("#") < 0) {
				builder.append('#');
			}
			letters = builder.toString();
		}
	}

}
