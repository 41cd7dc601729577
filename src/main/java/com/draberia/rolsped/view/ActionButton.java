/*
 * Button with an extra finished drawable state for state-list resources to style. setFinished
 * stores the flag and forces a rebuild, in which onCreateDrawableState adds the finished attribute
 * while the flag is set.
 */
package com.draberia.rolsped.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.draberia.rolsped2.R;

public class ActionButton extends Button {

	public ActionButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionButton(final Context context) {
		super(context);
	}

	public ActionButton(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	private static final int[] FINISHED_STATE_SET = { R.attr.state_finished };

	/**
	 * Starts false, so a new button shows the normal look until setFinished(true).
	 */
	private boolean finished = false;

	@Override
	protected int[] onCreateDrawableState(final int extraSpace) {
		// One extra slot leaves room to merge in the single finished attribute.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (finished) {
			mergeDrawableStates(drawableState, FINISHED_STATE_SET);
		}

		return drawableState;
	}

	/**
	 * Rebuilds the drawable state at once, so a button already on screen shows the new look.
	 */
	public void setFinished(final boolean finished) {
		this.finished = finished;
		refreshDrawableState();
	}
}
