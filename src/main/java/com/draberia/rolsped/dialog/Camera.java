/*
 * Lets the user take a photo with the system camera and preview it. The capture listener starts
 * ACTION_IMAGE_CAPTURE with request code 1. onActivityResult then decodes the returned URI at
 * screen size, keeps it in currentBitmap and switches from the main view to the preview view, and
 * showMainView switches back. The imageUris list controls both the follow-up texts in showMainView
 * and the cleanup: onDestroy deletes those URIs through the ContentResolver unless
 * finishWithResult ran first.
 */
package com.draberia.rolsped.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.rolsped.helper.BitmapUtils;
import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped2.R;

import java.util.ArrayList;

public class Camera extends SelectedJobActivity {
	private TextView titleText;
	private ImageView backgroundView;
	private Button photoButton;
	private Button cancelButton;
	private ImageView imagePreview;
	private View mainView;
	private View previewView;
	private Bitmap currentBitmap;
	private final Point screenSize = new Point();
	/**
	 * Set only by finishWithResult; onDestroy deletes the images in imageUris only while this is
	 * still false.
	 */
	private boolean resultReturned = false;
	/**
	 * CameraCaptureListener clears this before each capture, and it is set here only for an OK
	 * result with a data URI, so a cancelled capture leaves it null.
	 */
	Uri lastImageUri;
	ArrayList<Uri> imageUris = new ArrayList<>();
	
	/**
	 * Marks the result as returned before finishing, so the stored images survive onDestroy.
	 */
	void finishWithResult(int code, Intent result) {
		resultReturned = true;
		setResult(code, result);
		finish();
	}
	
	public final void showMainView() {
		// With no images yet, the texts set in onCreate stay in place.
		if (imageUris.size() > 0) {
			photoButton.setText("Noch ein Foto machen");
			cancelButton.setText("Fertig");
			titleText.setText("Ihr Foto wurde versendet!");
			backgroundView.setImageResource(R.drawable.image_photo_sent);
		}
		
		previewView.setVisibility(View.GONE);
		mainView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.initJobView(savedInstanceState, R.layout.dialog_camera, false);
			// Fills screenSize, which onActivityResult later uses as the target size for decoding.
			getWindowManager().getDefaultDisplay().getSize(screenSize);
			Intent intent = getIntent();
			mainView = findViewById(R.id.main_view);
			previewView = findViewById(R.id.preview_view);
			imagePreview = findViewById(R.id.image_preview);
			
			backgroundView = findViewById(R.id.camera_background);
			titleText = findViewById(R.id.photo_main_title);
			if (intent.hasExtra("title_text")) {
				titleText.setText(intent
					.getStringExtra("title_text"));
			}
			
			photoButton = findViewById(R.id.button_photo);
			photoButton.setOnClickListener(new CameraCaptureListener(this));
			
			if (intent.hasExtra("button_start")) {
				photoButton.setText(intent.getStringExtra("button_start"));
			}
			
			cancelButton = findViewById(R.id.button_finish);
			cancelButton.setOnClickListener(new CameraDoneListener(this));
			
			if (intent.hasExtra("button_finish")) {
				cancelButton.setText(intent.getStringExtra("button_finish"));
			}
			
			findViewById(R.id.button_photo_add).setOnClickListener(new CameraAddListener(this));
			findViewById(R.id.button_photo_remove).setOnClickListener(new CameraDeleteListener(this));
		}
		catch (JobStateException ex) {return;}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri location = data.getData();
				if (location != null) {
					this.getContentResolver().notifyChange(location, null);
					Bitmap result = null;
					try {
						// The URI is stored before decoding, so it stays set even when decoding
						// fails and the main view remains shown.
						lastImageUri = location;
						result = BitmapUtils.decodeSampledBitmap(this, location, screenSize.x, screenSize.y);
						imagePreview.setImageBitmap(result);
						// The new bitmap is already on the view, so the old one can be recycled
						// without the view drawing it.
						if (currentBitmap != null) {
							currentBitmap.recycle();
							currentBitmap = null;
						}

						currentBitmap = result;
						mainView.setVisibility(View.GONE);
						previewView.setVisibility(View.VISIBLE);
					}
                    catch(Exception ex) {
                    	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    	Log.e("Camera", "onActivityResult - Error during bitmap operations", ex);
                    }
				}
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.removeItem(R.id.open_camera);
		return true;
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (currentBitmap != null) {
    		imagePreview.setImageBitmap(null);
    		currentBitmap.recycle();
    		currentBitmap = null;
    	}
    	
    	// Without a returned result, each URI is removed from its content provider; three entries,
    	// for example, give three delete calls.
    	if (!resultReturned && imageUris.size() > 0) {
    		ContentResolver resolver = getContentResolver();
    		for (Uri uri : imageUris) {
    			resolver.delete(uri, null, null);
    		}
    	}
    }
}
