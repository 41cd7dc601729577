/*
 * Shows one button per selected document category, each labelled with its image count, and returns
 * all images as documents. onCreate starts loadTask. categories maps each category id to its
 * TabState, and selectedCategories sets the order of the buttons. A result whose request code
 * equals a category id replaces that TabState's image list. Lists are stored in SharedPreferences
 * as Base64-serialized strings under data_<job id>_<category>, for example data_42_3. onConfirm
 * turns every selected list into documents and removes those keys.
 */
package com.draberia.rolsped.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.draberia.rolsped.ui.ConfirmListener;
import com.draberia.rolsped.helper.Base64Serializer;
import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model2.DocumentType;
import com.draberia.rolsped.view.ActionButton;
import com.draberia.rolsped2.R;

import java.util.ArrayList;

public class DocumentOverview extends SelectedJobActivity implements ConfirmListener {
	private final static String TAG = DocumentOverview.class.getSimpleName();
	/**
	 * One preferences file serves all jobs; the job id in each key keeps their entries apart.
	 */
	private final static String PREFS_NAME = DocumentOverview.class.getSimpleName() + "_data";
	SharedPreferences prefs;
	private ViewGroup buttonContainer;
	private Button okButton;
	private LoadDataTask loadTask;
	SparseArray<TabState> categories;
	ArrayList<Integer> selectedCategories;
	
	@SuppressWarnings("unchecked")
	final ArrayList<String> loadImages(int category) {
		String serialized = prefs.getString(String.format("data_%d_%d", job.id, category), null);
		return serialized != null ? (ArrayList<String>) Base64Serializer.fromBase64(serialized) : null;
	}
	
	final void showCategories() {
		ActionButton selectButton;
		LayoutInflater inflater = getLayoutInflater();
		int category;
		TabState tabState;
		for (Integer categoryId: selectedCategories) {
			category = categoryId.intValue();
			tabState = categories.get(category);
			// Buttons are inflated only on the first call and reused afterwards, so later calls
			// update the labels instead of adding more buttons.
			if (tabState.button == null) {
				selectButton = (ActionButton) inflater.inflate(R.layout.content_button_highlight, buttonContainer, false);
				selectButton.setOnClickListener(new DocumentOverviewCameraListener(this, category, tabState));
				buttonContainer.addView(selectButton);
				tabState.button = selectButton;
			}
			
			// A null list counts as zero, giving a label such as "<type name> (0 Bilder)".
			int imageCount = tabState.images == null ? 0 : tabState.images.size();
			tabState.button.setText(String.format("%s (%d Bilder)", DocumentType.getDocumentTypeName(category), imageCount)); 
		}
		
		okButton.setEnabled(true);
	}
	
	@Override
	public final void onCancel() {
		Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onConfirm(DialogFragment dialog) {
		// Only the dialog tagged confirmDialog ends the screen.
		if (dialog.getTag().equals("confirmDialog")) {
			Intent result = new Intent();
			ArrayList<Status.Data.Document> documents = new ArrayList<>();
			ArrayList<String> imageList;
			Status.Data.Document document;
			int category;
			SharedPreferences.Editor editor = prefs.edit();
			for (Integer categoryId: selectedCategories) {
				category = categoryId.intValue();
				imageList = categories.get(category).images;
				if (imageList != null) {
					for (String location: imageList) {
						document = new Status.Data.Document(category, location);
						documents.add(document);
					}
				}
				
				// Each selected category's stored key is removed, whether or not it had images.
				editor.remove(String.format("data_%d_%d", job.id, category));
			}
			
			editor.apply();
			
			result.putParcelableArrayListExtra("documents", documents);
			setResult(RESULT_OK, result);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen re-created while the camera was open gets the result before its load task has
		// handed over the categories, so the load is awaited and handed over here first.
		if (categories == null) {
			try {
				loadTask.get();
			}
			catch (Exception e) {
				Log.w(TAG, "onActivityResult - loading the categories failed", e);
			}
			loadTask.onPostExecute(null);
		}
		TabState tabState = categories.get(requestCode);
		if (tabState != null) {
			// Code 99 is handled like RESULT_OK. Without an "images" extra, which is what
			// DocumentCamera.returnResult sends for an empty list, the category's list becomes
			// null.
			if (resultCode == RESULT_OK || resultCode == 99) {
				if (data != null && data.hasExtra("images")) 
					tabState.images = data.getStringArrayListExtra("images");
				else
					tabState.images = null;
				
				showCategories();
				
				ArrayList<String> imageList = tabState.images;
				String key = String.format("data_%d_%d", job.id, requestCode);
				
				SharedPreferences.Editor editor = prefs.edit();
				// An empty or null list removes the key, so loadImages then returns null rather
				// than an empty list.
				if (imageList == null || imageList.size() == 0) {
					editor.remove(key);
				}
				else {
					String base64 = Base64Serializer.toBase64(imageList);
					editor.putString(key, base64);
				}
				
				editor.apply();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreateJob(savedInstanceState, R.layout.dialog_document_overview);
			prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			buttonContainer = findViewById(R.id.button_container);
			okButton = findViewById(R.id.button_ok);
			okButton.setOnClickListener(new DocumentOverviewStopListener(this));
			findViewById(R.id.button_cancel).setOnClickListener(new DocumentOverviewCloseListener(this));
			loadTask = new LoadDataTask(this);
			loadTask.execute();
		}
		catch (JobStateException ex) {return;}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// Cancelling with interruption allowed stops a load that is still running when the
			// screen goes away.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
