/*
 * Collects several photos for one document and lets the user page through them. imageUris holds
 * the captured URIs in order, and currentIndex holds the one on screen, or -1 when there is none.
 * Each capture result for request code 1 is appended and shown, while showImage,
 * removeCurrentImage and updateViews keep the index, the preview bitmap and the button visibility
 * in step. onCreate restores images passed in the "images" extra, and returnResult sends the list
 * back under the same key when the user leaves with back.
 */
package com.draberia.rolsped.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.rolsped.helper.BitmapUtils;
import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped2.R;

import java.util.ArrayList;

public class DocumentCamera extends SelectedJobActivity {
	private final static String TAG = DocumentCamera.class.getSimpleName();
	
	private View mainView;
	private View previewView;
	private View prevButton;
	private View nextButton;
	private ImageView imagePreview;
	private Bitmap currentBitmap;
	private final Point screenSize = new Point();
	/**
	 * -1 means no image is shown; any other value indexes imageUris.
	 */
	int currentIndex = -1;
	ArrayList<Uri> imageUris = new ArrayList<>();
	
	/**
	 * Removes the entry at currentIndex and moves to the new last entry if the removed one was
	 * last. Removing index 2 of 3, for example, shows index 1. Removing the only image leaves
	 * currentIndex at -1 and shows nothing.
	 */
	final void removeCurrentImage() {
		imageUris.remove(currentIndex);
		if (currentIndex >= imageUris.size())
			currentIndex = imageUris.size() - 1;
		
		if (currentIndex >= 0)
			showImage(currentIndex);
	}
	
	/**
	 * Expects a non-empty list. An out-of-range index is clamped, so -1 becomes 0, and 5 with 3
	 * images becomes 2.
	 */
	void showImage(int index) {
		if (index >= imageUris.size())
			index = imageUris.size() - 1;
		else if (index < 0)
			index = 0;
		
		currentIndex = index;
		Bitmap result;
		try {
			result = BitmapUtils.decodeSampledBitmap(this, imageUris.get(currentIndex), screenSize.x, screenSize.y);
			showBitmap(result);
		}
        catch(Exception ex) {
        	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        	Log.e(TAG, "showImage - Error during bitmap operations", ex);
        	// A failed decode drops that entry and tries its neighbour. Each failure removes one
        	// URI, so the chain ends at the latest when the list is empty.
        	removeCurrentImage();
        }
		
		updateViews();
	}
	
	/**
	 * Puts the new bitmap on the view before recycling the old one, so the view never holds a
	 * recycled bitmap.
	 */
	private void showBitmap(Bitmap bitmap) {
		imagePreview.setImageBitmap(bitmap);
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}

		currentBitmap = bitmap;
	}
	
	final void takePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
	
	final void updateViews() {
		int imageCount = imageUris.size();
		if (imageCount > 0) {
			// The first image hides prev, and also hides next when it is the only image; the last
			// image hides next. Index 1 of 3, for example, shows both buttons.
			if (currentIndex == 0) {
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(imageCount == 1 ? View.GONE : View.VISIBLE);
			}
			else if (currentIndex == imageCount - 1) {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.GONE);
			}
			else {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			}
			
			mainView.setVisibility(View.GONE);
			previewView.setVisibility(View.VISIBLE);
		}
		else {
			previewView.setVisibility(View.GONE);
			mainView.setVisibility(View.VISIBLE);
		}
	}
	
	final void returnResult() {
		// With no images the result Intent stays null, so the caller receives RESULT_OK without an
		// "images" extra.
		Intent result = null;
		if (imageUris.size() > 0) {
			result = new Intent();
			ArrayList<String> uris = new ArrayList<>();
			for (Uri uri : imageUris) 
				uris.add(uri.toString());

			result.putStringArrayListExtra("images", uris);
		}
		
		setResult(RESULT_OK, result);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri location = data.getData();
				if (location != null) {
					DocumentCamera.this.getContentResolver().notifyChange(location, null);
					Bitmap result = null;
					try {
						// The URI is added and selected before decoding, so it stays in the list
						// even if decoding fails.
						imageUris.add(location);
						currentIndex = imageUris.size() - 1;
						result = BitmapUtils.decodeSampledBitmap(this, location, screenSize.x, screenSize.y);
						showBitmap(result);
					}
                    catch(Exception ex) {
                    	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    	Log.e(TAG, "onActivityResult - Error during bitmap operations", ex);
                    }
					
					updateViews();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling runs, so the list reaches the caller.
		returnResult();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.initJobView(savedInstanceState, R.layout.dialog_document_camera, false);
			
			Intent intent = getIntent();
			mainView = findViewById(R.id.main_view);
			previewView = findViewById(R.id.preview_view);
			imagePreview = findViewById(R.id.image_preview);
			TextView title = findViewById(R.id.photo_main_title);
			if (intent.hasExtra("titleText")) {
				title.setText(intent.getStringExtra("titleText"));
			}
			
			findViewById(R.id.button_photo).setOnClickListener(new DocumentCameraCaptureListener(this));
			findViewById(R.id.button_back).setOnClickListener(new DocumentCameraFinishListener(this));
			findViewById(R.id.button_photo_add).setOnClickListener(new DocumentCameraAddListener(this));
			findViewById(R.id.button_photo_remove).setOnClickListener(new DocumentCameraDeleteListener(this));
			prevButton = findViewById(R.id.button_prev);
			prevButton.setOnClickListener(new DocumentCameraPreviousListener(this));
			nextButton = findViewById(R.id.button_next);
			nextButton.setOnClickListener(new DocumentCameraNextListener(this));
			// screenSize must be filled before showImage below decodes at that size.
			getWindowManager().getDefaultDisplay().getSize(screenSize);
			
			ArrayList<String> uriStrings = getIntent().getStringArrayListExtra("images");
			if (uriStrings != null && uriStrings.size() > 0) {
				for (String uriString: uriStrings) 
					imageUris.add(Uri.parse(uriString));
				
				showImage(imageUris.size() - 1);
			}
		}
		catch (JobStateException ex) {return;}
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
    }
}
