/*
 * ConfirmDialog.onAttach throws unless its host activity implements these callbacks.
 */
package com.draberia.rolsped.ui;

import android.app.DialogFragment;

public interface ConfirmListener
{
	void onConfirm( DialogFragment dialog );
	void onCancel();
}
