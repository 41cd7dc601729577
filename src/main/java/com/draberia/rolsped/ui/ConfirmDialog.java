package com.draberia.rolsped.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Yes/no dialog whose host activity receives the answer through ConfirmListener.
 */
public class ConfirmDialog
extends DialogFragment
{
	/*
	 * 	ConfirmListener
	 * ------------------------------------------------------------------------
	 */

	private ConfirmListener mListener;

	/*
	 * 	newInstance
	 * ------------------------------------------------------------------------
	 */

	/**
	 * Create a new instance of ConfirmDialog, providing the question
	 * as an argument.
	 */
	public static ConfirmDialog newInstance( String question )
	{
		// The question goes into the arguments, not a field, so it survives when the framework
		// re-creates the fragment.
		ConfirmDialog f = new ConfirmDialog();

		// Supply the question as an argument.
		Bundle args = new Bundle();
		args.putString( "question", question );
		f.setArguments( args );

		return f;
	}

	/*
	 * 	Events
	 * ------------------------------------------------------------------------
	 */

	protected final void confirm()
	{	
		// Only valid after onAttach has set mListener.
		mListener.onConfirm( this );
	}

	protected final void cancel()
	{
		mListener.onCancel();
	}

	/**
	 * Attaching to an activity that does not implement ConfirmListener throws.
	 */
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );

		// Verify that the host activity implements the callback interface
		try
		{
			// Instantiate the ConfirmListener so we can send events to the host
			mListener = (ConfirmListener)activity;
		}
		catch( ClassCastException e )
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException( activity.toString() + " must implement ConfirmListener" );
		}
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		// Needs the arguments set by a factory method. Both buttons call back and then close the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder( this.getActivity() );
		builder
			.setMessage( this.getArguments().getString( "question" ) )
			.setPositiveButton( "Ja", new ConfirmClickListener( this ) )
			.setNegativeButton( "Nein", new CancelClickListener( this ) );

		return builder.create();
	}
}
