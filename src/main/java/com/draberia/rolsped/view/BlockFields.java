package com.draberia.rolsped.view;

import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped2.R;

public final class BlockFields {
	private TextView titleView;

	public TextView contentView;

	/**
	 * Either view may be absent from the layout, and findViewById then returns null.
	 */
	public BlockFields(final View root) {
		titleView = root.findViewById(R.id.block_title);
		contentView = root.findViewById(R.id.block_content);
	}

	/**
	 * Set the block title.
	 * 
	 * @param title
	 *            title
	 */
	public final void setTitle(String title) {
		// If the view is missing from the layout, the title is silently dropped.
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * Set the block content.
	 * 
	 * @param content
	 *            content
	 */
	public final void setContent(String content) {
		if (contentView != null)
			contentView.setText(content);
	}
}
