/*
 * Overlay that shades the screen around two cut-out views and shows a hint about dragging cards.
 * After inflation it finds the OK button, the two hole views and the hint text, and puts the drag
 * icon into that text. On the first draw it records where the holes sit in the window and paints
 * semi-transparent bands around them, then draws its children on top. Tapping OK hides the overlay
 * and stores false under SHOW_CARD_HINT.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;

public class CardGroupHintLayout extends LinearLayout implements View.OnClickListener {
	private View dismissHint;
	private TextView dragHint;
	private View groupHole, saveHole;
	/**
	 * Semi-transparent fill shared by every shading rectangle drawn in dispatchDraw.
	 */
	private Paint paint = new Paint();
	private Rect rect = new Rect();
	/**
	 * Window-coordinate bounds of the two hole views, computed on the first draw and reused after
	 * that.
	 */
	private Rect groupRect, saveRect;

	public CardGroupHintLayout(final Context context) {
		super(context);
	}

	public CardGroupHintLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CardGroupHintLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Context context = getContext();
		paint.setColor(context.getResources().getColor(R.color.semi_transparent));
		paint.setStyle(Paint.Style.FILL);

		// Guards the lookups and listener setup so they run only once per instance.
		if (dismissHint == null) {
			dismissHint = findViewById(R.id.hint_ok_btn);
			groupHole = findViewById(R.id.group_hole);
			saveHole = findViewById(R.id.save_hole);
			dragHint = (TextView) findViewById(R.id.drag_hint);

			dismissHint.setOnClickListener(this);
			// Listening on the whole overlay makes it clickable, so taps outside the OK button are
			// consumed; onClick ignores them.
			setOnClickListener(this);

			// "xxx" in the hint text is replaced by the drag icon
			ImageSpan span = new ImageSpan(context, R.drawable.ic_drag_cards_hint);
			String text = context.getString(R.string.card_group_hint1);
			// The span replaces exactly the three characters of "xxx"; for example, a startIndex
			// of 10 covers characters 10 to 12. Text without "xxx" is shown as it is.
			final int startIndex = text.indexOf("xxx");
			if (startIndex >= 0) {
				SpannableString spannable = new SpannableString(text);
				spannable.setSpan(span, startIndex, startIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				dragHint.setText(spannable);
			} else {
				dragHint.setText(text);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		if (groupRect == null) {
			groupRect = new Rect();
			int[] location = new int[2];
			groupHole.getLocationInWindow(location);
			groupRect.set(location[0], location[1],
					location[0] + groupHole.getWidth(),
					location[1] + groupHole.getHeight());
		}
		if (saveRect == null) {
			saveRect = new Rect();
			int[] location = new int[2];
			saveHole.getLocationInWindow(location);
			saveRect.set(location[0], location[1],
					location[0] + saveHole.getWidth(),
					location[1] + saveHole.getHeight());
		}
		// Shade the overlay around the hole views, leaving the holes uncovered
		getDrawingRect(rect);
		// These four rectangles shade the band above the group hole, the band from its bottom to
		// the top of the save hole, and the strips left and right of the group hole. Nothing is
		// drawn from saveRect.top downward.
		canvas.drawRect(rect.left, rect.top, rect.right, groupRect.top, paint);
		canvas.drawRect(rect.left, groupRect.bottom, rect.right,
				saveRect.top, paint);
		canvas.drawRect(rect.left, groupRect.top, groupRect.left, groupRect.bottom, paint);
		canvas.drawRect(groupRect.right, groupRect.top, rect.right, groupRect.bottom, paint);
		// Children are drawn after the shading so the hint text and button stay on top of it.
		super.dispatchDraw(canvas);
	}

	@Override
	public void onClick(final View v) {
		if (dismissHint == v) {
			dismissHint();
		}
	}

	/**
	 * INVISIBLE hides the overlay but keeps its space in the layout.
	 */
	public final void dismissHint() {
		setVisibility(INVISIBLE);
		AppPreferences.setBoolean(getContext(),
				PrefKey.SHOW_CARD_HINT, false);
	}
}
