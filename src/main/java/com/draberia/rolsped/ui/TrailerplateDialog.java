/*
 * A ConfirmDialog that also asks for a trailer plate in a text field. The positive button is
 * hooked up only once the dialog is shown, through TrailerplateShowListener. An invalid entry
 * therefore leaves the dialog open instead of closing it. Valid input is stored in trailerplate
 * before the host's ConfirmListener.onConfirm runs.
 */
package com.draberia.rolsped.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draberia.rolsped2.R;

public final class TrailerplateDialog
extends ConfirmDialog
{
	/*
	 * 	accessors
	 * ------------------------------------------------------------------------
	 */

	public String trailerplate = null;

	/*
	 * 	newTrailerplateDialog
	 * ------------------------------------------------------------------------
	 */

	public static TrailerplateDialog newTrailerplateDialog( String question )
	{
		// A separate factory is needed because ConfirmDialog.newInstance creates a plain
		// ConfirmDialog, not this subclass.
		TrailerplateDialog f = new TrailerplateDialog();

		// Supply the question as an argument.
		Bundle args = new Bundle();
		args.putString( "question", question );
		f.setArguments( args );

		return f;
	}

	/*
	 * 	overrides
	 * ------------------------------------------------------------------------
	 */

	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Activity activity = this.getActivity();
		ViewGroup group = (ViewGroup)activity.getLayoutInflater().inflate( R.layout.dialog_trailerplate, null );
		final EditText input = group.findViewById( R.id.input_trailerplate );

		AlertDialog.Builder builder = new AlertDialog.Builder( activity ); 
		builder
			.setMessage( this.getArguments().getString( "question" ) )
			.setView( group )
			.setPositiveButton( "Ja", null )
			.setNegativeButton( "Nein", new TrailerplateCancelListener( this ) );

		// The positive button only exists once the dialog has been shown, so the validating
		// listener is added from a show listener instead of here.
		final AlertDialog dialog = builder.create();

		// setup display listener (validate button)
		dialog.setOnShowListener( new TrailerplateShowListener( this, dialog, input ) );

		return dialog;
	}

}
