package com.draberia.rolsped.view;

import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped2.R;

public final class ContactFields {
	private TextView nameView;
	private TextView phoneView;
	private TextView emailView;

	/**
	 * Each field starts hidden and only becomes visible once a non-null value is set.
	 */
	public ContactFields(final View root) {
		nameView = root.findViewById(R.id.contact_name);
		setContactName(null);
		phoneView = root.findViewById(R.id.contact_phone);
		setContactPhone(null);
		emailView = root.findViewById(R.id.contact_email);
		setContactEmail(null);
	}

	/**
	 * Set contact name, hide the view, if name is <code>null</code>.
	 */
	public final void setContactName(String name) {
		// Only null hides the view. An empty string still shows it, with blank text.
		if (name != null) {
			nameView.setText(name);
			nameView.setVisibility(View.VISIBLE);
		} else {
			// The old text is kept while hidden, so the view shows it again if made visible
			// without setText.
			nameView.setVisibility(View.GONE);
		}
	}

	/**
	 * Set contact phone number, hide the view, if number is
	 * <code>null</code>.
	 */
	public final void setContactPhone(String phone) {
		if (phone != null) {
			phoneView.setText(phone);
			phoneView.setVisibility(View.VISIBLE);
		} else {
			phoneView.setVisibility(View.GONE);
		}
	}

	/**
	 * Set contact email address, hide the view, if email is
	 * <code>null</code>.
	 */
	public final void setContactEmail(String email) {
		if (email != null) {
			emailView.setText(email);
			emailView.setVisibility(View.VISIBLE);
		} else {
			emailView.setVisibility(View.GONE);
		}
	}
}
