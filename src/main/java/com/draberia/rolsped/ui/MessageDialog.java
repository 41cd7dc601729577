package com.draberia.rolsped.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The message goes into the arguments, not a field, so it survives when the framework re-creates the
 * fragment with the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public final class MessageDialog
extends DialogFragment
{
	/*
	 * 	c'tor
	 * ------------------------------------------------------------------------
	 */

	public MessageDialog()
	{
		super();
	}

	public MessageDialog( String message )
	{
		super();

		Bundle args = new Bundle();
		args.putString( "message", message );
		this.setArguments( args );
	}

	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( this.getActivity() );
		builder
		.setMessage( this.getArguments().getString( "message" ) )
		.setPositiveButton( "OK", new DismissClickListener( this ) );

		return builder.create();
	}
}
