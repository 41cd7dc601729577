/*
 * Shows one stop of the selected job and drives its status steps. onCreate binds the views and
 * starts loading the stop held by the application. onStart fills the title, date, time, address
 * lines and info blocks from the stop and its shipment. createButtons lays out a button for each
 * status in STATUS_CODES that applies to this stop, and updateButtons later refreshes those
 * buttons from the stop's last status. Dialogs and started activities report back through
 * onConfirm and onActivityResult, which post the new status with any collected data and then
 * refresh the buttons.
 */
package com.draberia.rolsped;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.draberia.rolsped.dialog.StopLadeart;
import com.draberia.rolsped.dialog.StopLadezeit;
import com.draberia.rolsped.dialog.StopSiegel;
import com.draberia.rolsped.ui.ConfirmListener;
import com.draberia.rolsped.ui.TrailerplateDialog;
import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model2.Shipment;
import com.draberia.rolsped.model2.StopData;
import com.draberia.rolsped.model2.StopType;
import com.draberia.rolsped.model2.StringHelper;
import com.draberia.rolsped.view.ActionButton;
import com.draberia.rolsped.view.BlockFields;
import com.draberia.rolsped.view.ContactFields;
import com.draberia.rolsped2.R;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StopActivity extends SelectedJobActivity implements ConfirmListener {

    static final String TAG = StopActivity.class.getSimpleName();

    /**
     * Set from the application's stop in onCreate, and read by onStart, the button methods and
     * each status update.
     */
    Stop stop;

    private TextView titleView;

    private TextView dateView;

    private TextView timeView;

    private ViewGroup addressContainer;

    private ViewGroup contentContainer;

    ViewGroup buttonContainer;

    /**
     * Maps each status id to the button created for it. createButtons refills it and updateButtons
     * looks buttons up here, so a status skipped at creation has no entry.
     */
    SparseArray<ActionButton> buttons = new SparseArray<ActionButton>();

    /**
     * No button is enabled until this is true, and enableNextButton sets it. It is volatile, so a
     * write made on one thread is seen by others.
     */
    volatile boolean nextEnabled = false;
    volatile boolean firstStop = false;
    volatile boolean lastStop = false;

    private LoadStopTask loadTask; // NOSONAR

    /**
     * This order is both the on-screen order of the buttons and the order of the scans that enable
     * them. The first visible, unfinished button in this list is the only one that can be enabled.
     */
    static final List<Integer> STATUS_CODES = new LinkedList<Integer>(Arrays.asList(
            Stop.StatusId.ANGEKOMMEN,
            Stop.StatusId.CONTAINERNUMMER,
            Stop.StatusId.ABGESATTELT,
            Stop.StatusId.AUFGESATTELT,
            Stop.StatusId.LADEZEIT,
            Stop.StatusId.SIEGELNUMMER,
            Stop.StatusId.VERWIEGESCHEIN,
            Stop.StatusId.ABGEFAHREN));

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreateJob(savedInstanceState, R.layout.stop);

            buttonContainer = findViewById(R.id.status_buttons);
            addressContainer = findViewById(R.id.stop_address);
            titleView = findViewById(R.id.stop_title1);
            dateView = findViewById(R.id.stop_date);
            timeView = findViewById(R.id.stop_time);
            contentContainer = findViewById(R.id.stop_content);

            findViewById(R.id.button_problem).setOnClickListener(new OpenProblemListener(this));

            // StopClickListener sets the application's stop before starting this activity; without it there
            // is nothing to show, so the activity finishes.
            stop = application.stop;
            if (stop != null) {
                loadTask = new LoadStopTask(this);
                loadTask.execute();
            } else {
                Log.e(TAG, "onCreate - stop null ... finishing!");
                finish();
            }
        } catch (JobStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            // Cancels a load that is still in progress, so it does not keep working for an
            // activity that is gone.
            loadTask.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Relies on stop being set: when onCreate calls finish because stop was null, Android goes
        // straight to onDestroy without calling onStart.
        Shipment auftrag = job.getExt_auftrag();
        StopData stop2 = stop.getExt_stop();

        titleView.setText(stop2.stopType.description);
        if (stop2.deliveryTime != null) {
            dateView.setText(DateFormats.DATE_FORMAT.format(stop2.deliveryTime));
            timeView.setText(DateFormats.TIME_FORMAT.format(stop2.deliveryTime));
        }

        // Cleared first because onStart runs again each time the activity returns to the
        // foreground; without this the address lines would pile up.
        addressContainer.removeAllViews();

        // Each non-empty location field becomes its own line, in this order: description in bold,
        // primary name, secondary name, street, then the joined country, postal code and city
        // line.
        if (stop2.location.description != null && !stop2.location.description.isEmpty()) {
            TextView lv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lv.setLayoutParams(params);
            lv.setTypeface(null, Typeface.BOLD);
            lv.setText(stop2.location.description);
            addressContainer.addView(lv);
        }

        if (stop2.location.primaryName != null && !stop2.location.primaryName.isEmpty()) {
            TextView lv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lv.setLayoutParams(params);
            lv.setText(stop2.location.primaryName);
            addressContainer.addView(lv);
        }

        if (stop2.location.secondaryName != null && !stop2.location.secondaryName.isEmpty()) {
            TextView lv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lv.setLayoutParams(params);
            lv.setText(stop2.location.secondaryName);
            addressContainer.addView(lv);
        }

        if (stop2.location.street != null && !stop2.location.street.isEmpty()) {
            TextView lv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lv.setLayoutParams(params);
            lv.setText(stop2.location.street);
            addressContainer.addView(lv);
        }

        // Parts are joined only when present, e.g. country code "A", postal code 1010 and city
        // "Wien" give "A-1010 Wien". The postal code is numeric and counts only when above 0.
        String address = "";
        if (stop2.location.country != null && stop2.location.country.code != null && !stop2.location.country.code.isEmpty()) {
            address += stop2.location.country.code;
        }

        if (stop2.location.postalCode != null && stop2.location.postalCode > 0) {
            address += (address.isEmpty() ? "" : "-") + stop2.location.postalCode;
        }

        if (stop2.location.city != null && !stop2.location.city.isEmpty()) {
            address += (address.isEmpty() ? "" : " ") + stop2.location.city;
        }

        if (!address.isEmpty()) {
            TextView lv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lv.setLayoutParams(params);
            lv.setText(address);
            addressContainer.addView(lv);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        contentContainer.removeAllViews();
        // Builds up to seven info blocks in a fixed order: reference, info, planned loading time,
        // loading type, sealing, goods description, contact. Each case either sets a title and
        // content for the shared block layout or clears add to skip the block.
        for (int i = 1; i <= 7; ++i) {
            boolean add = true;
            String title = null;
            String content = null;
            int layout = R.layout.content_block_normal;

            switch (i) {
                case 1:
                    if (stop2.stopRef != null) {
                        title = "Referenz";
                        content = stop2.stopRef;
                    } else {
                        add = false;
                    }
                    break;
                case 2:
                    if (stop2.loadingPoint != null) {
                        title = "Info";
                        content = stop2.loadingPoint;
                    } else {
                        add = false;
                    }
                    break;
                case 3:
                    // Blocks 3 to 6 come from the shipment and appear only on stops whose stop
                    // definition is 3.
                    if (stop2.stopType.getStopDef() == 3 && auftrag.loadingTime != null) {
                        title = "Geplante Ladezeit";
                        content = auftrag.loadingTime;
                    } else {
                        add = false;
                    }
                    break;
                case 4:
                    if (stop2.stopType.getStopDef() == 3 && auftrag.loadingType != null) {
                        // The loading type is the only block drawn with the important layout.
                        layout = R.layout.content_block_important;
                        title = "Ladeart";
                        content = auftrag.loadingType;
                    } else {
                        add = false;
                    }
                    break;
                case 5:
                    if (stop2.stopType.getStopDef() == 3 && auftrag.sealing != null) {
                        title = "Versiegelung";
                        content = auftrag.sealing;
                    } else {
                        add = false;
                    }
                    break;
                case 6:
                    if (stop2.stopType.getStopDef() == 3 && auftrag.container != null && auftrag.container.goodsDescription != null) {
                        title = "Warenbezeichnung";
                        content = auftrag.container.goodsDescription;
                    } else {
                        add = false;
                    }
                    break;
                case 7:
                    if (auftrag.contactPerson != null) {
                        // The contact block has its own layout and fields, so it is added here.
                        // add is cleared afterwards so the generic block is not added as well.
                        View block = inflater.inflate(R.layout.content_block_contact, contentContainer, false);
                        ContactFields fields = new ContactFields(block);
                        fields.setContactName(auftrag.contactPerson.firstName + " " + auftrag.contactPerson.lastName);
                        fields.setContactPhone(auftrag.contactPerson.phoneNumber);
                        fields.setContactEmail(auftrag.contactPerson.email);
                        contentContainer.addView(block);
                    }
                    add = false;
                    break;
            }

            if (add) {
                View block = inflater.inflate(layout, contentContainer, false);
                BlockFields fields = new BlockFields(block);
                fields.setTitle(title);
                fields.setContent(content);
                contentContainer.addView(block);
            }
        }
    }

    /**
     * Only sets the flag; buttons keep their enabled state until createButtons or updateButtons
     * runs again. It always returns true.
     */
    static boolean enableNextButton(StopActivity activity) {
        activity.nextEnabled = true;
        return true;
    }

    /**
     * Refreshes the buttons made by createButtons after a status change, without rebuilding them.
     * Only ABGESATTELT and AUFGESATTELT have their visibility recomputed; every other button keeps
     * the visibility it got at creation. The enable rule must match createButtons, so that a
     * refresh gives the same result as a rebuild.
     */
    private void updateButtons() {
        int lastStatus = stop.getExt_statusId();
        Integer firstButton = null;

        StopData stop2 = stop.getExt_stop();

        int loadingType = stop2.stopType.getLoadingType();
        int sequence = stop2.stopType.getNumber();

        // for each status type line up related button
        for (int button : STATUS_CODES) {
            // set visibility
            ActionButton btn = buttons.get(button);
            // Statuses skipped by createButtons have no entry, so null here means this stop has no
            // such button.
            if (btn != null) {
                switch (button) {
                    case Stop.StatusId.ABGESATTELT:
                    case Stop.StatusId.AUFGESATTELT: // NOSONAR
                        // For loading type 3, these two buttons show only within a window of the
                        // stop's progress. They are hidden while the last status is SOFORT or once
                        // it passes AUFGESATTELT. They show from CONTAINERNUMMER on at stop number
                        // 1, and from ANGEKOMMEN on at other stops. createButtons repeats the same
                        // test.
                        if (loadingType == 3) {
                            if ((lastStatus != Stop.StatusId.SOFORT && lastStatus <= Stop.StatusId.AUFGESATTELT)
                                    && ((sequence == 1 && lastStatus >= Stop.StatusId.CONTAINERNUMMER) || (sequence != 1 && lastStatus >= Stop.StatusId.ANGEKOMMEN))) {
                                btn.setVisibility(View.VISIBLE);
                            } else {
                                btn.setVisibility(View.GONE);
                            }
                        } else {
                            btn.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }

                // set enabled and finished
                if (lastStatus >= button) {
                    // Status ids are compared as a progression, and a button whose id is at most
                    // the last status is done. Example: when the last status equals a button's id,
                    // that button is finished and disabled. The next visible button in
                    // STATUS_CODES with a higher id is the only one enabled, and only if
                    // nextEnabled is set.
                    btn.setFinished(true);
                    btn.setEnabled(false);
                } else {
                    if (btn.getVisibility() == View.VISIBLE && firstButton == null && nextEnabled) {
                        firstButton = button;
                        btn.setEnabled(true);
                    } else {
                        btn.setEnabled(false);
                    }
                    btn.setFinished(false);
                }
            }
        }
    }

    /**
     * Rebuilds all status buttons from scratch by inflating one per entry of STATUS_CODES. A
     * status that does not apply to this stop reaches continue, so its button is neither stored
     * nor added. The others get their text and a click listener, then the same finished and
     * enabled rule as updateButtons.
     */
    static void createButtons(StopActivity activity) {
        Shipment auftrag = activity.job.getExt_auftrag();
        int lastStatus = activity.stop.getExt_statusId();
        Integer firstButton = null;

        StopType stopType = activity.stop.getExt_stop().stopType;

        int loadingType = stopType.getLoadingType();
        int sequence = stopType.getNumber();

        // Cleared first, so a repeated call leaves no stale buttons in the map and no duplicates
        // on screen.
        activity.buttons.clear();
        activity.buttonContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);

        // create one button per status type, skipping those not needed for this stop
        for (int button : STATUS_CODES) {
            ActionButton btn = (ActionButton) inflater.inflate(R.layout.content_button_highlight, activity.buttonContainer, false);
            switch (button) {
                case Stop.StatusId.ANGEKOMMEN:
                    btn.setText(R.string.button_stop_angekommen);
                    btn.setOnClickListener(new StatusButtonClickListener(activity, stopType, button));
                    break;
                case Stop.StatusId.CONTAINERNUMMER:
                    // Offered only at stop number 1, and only while the shipment has no container
                    // or an empty container number.
                    if (stopType.getNumber() == 1
                            && (auftrag.container == null || StringHelper.isEmpty(auftrag.container.number))) {
                        btn.setText(R.string.button_stop_containernummer);
                        btn.setOnClickListener(new StopContainerListener(activity));
                        break;
                    }
                    continue;
                case Stop.StatusId.ABGESATTELT:
                case Stop.StatusId.AUFGESATTELT: {
                    // These two apply only to loading types 2 and 3; for type 2 they are always
                    // visible.
                    if (loadingType != 2 && loadingType != 3) {
                        continue;
                    }
                    int textRes;
                    if (button == Stop.StatusId.ABGESATTELT) {
                        textRes = R.string.button_stop_abgesattelt;
                    } else {
                        textRes = R.string.button_stop_aufgesattelt;
                    }
                    btn.setText(textRes);
                    btn.setOnClickListener(new StatusUpdateListener(activity, textRes, button));
                    if (loadingType == 3) {
                        if ((lastStatus != Stop.StatusId.SOFORT && lastStatus <= Stop.StatusId.AUFGESATTELT)
                                && ((sequence == 1 && lastStatus >= Stop.StatusId.CONTAINERNUMMER) || (sequence != 1 && lastStatus >= Stop.StatusId.ANGEKOMMEN))) {
                            btn.setVisibility(View.VISIBLE);
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    } else {
                        btn.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case Stop.StatusId.LADEZEIT:
                    // A null loading-time setting counts as 0, so the button appears only when the
                    // stop type sets it to 1. The shipment's planned loading time, if any, goes to
                    // StopLadezeit as the ladezeit extra.
                    if ((stopType.loadingTime == null ? 0 : stopType.loadingTime.intValue()) == 1) {
                        btn.setText(R.string.button_stop_ladezeit);
                        Intent intent = new Intent(activity, StopLadezeit.class);
                        if (auftrag.loadingTime != null) {
                            intent.putExtra("ladezeit", auftrag.loadingTime);
                        }
                        btn.setOnClickListener(new StopLadezeitListener(activity, intent));
                        break;
                    }
                    continue;
                case Stop.StatusId.SIEGELNUMMER: {
                    // The seal button appears when the stop type's seal setting is 1, or when the
                    // shipment type is 1 at a stop with definition 3. Either way, null settings
                    // count as 0.
                    boolean sealRequired = (stopType.sealNumber == null ? 0 : stopType.sealNumber.intValue()) == 1;
                    boolean containerSeal = auftrag.type == 1 && stopType.getStopDef() == 3;
                    if (!sealRequired && !containerSeal) {
                        continue;
                    }
                    btn.setText(R.string.button_stop_siegelnummer);
                    Intent intent = new Intent(activity, StopSiegel.class);
                    // Example: with the setting only, no extras are sent. With shipment type 1 at
                    // definition 3, showType is sent, and canSkip is added when the setting is not
                    // also 1.
                    if (containerSeal) {
                        intent.putExtra("showType", true);
                        if (!sealRequired) {
                            intent.putExtra("canSkip", true);
                        }
                    }
                    btn.setOnClickListener(new StopSiegelListener(activity, intent));
                    break;
                }
                case Stop.StatusId.VERWIEGESCHEIN:
                    // The same null-as-0 rule applies: only a weighingSlip setting of 1 adds this
                    // button, which uses the camera listener.
                    if ((stopType.weighingSlip == null ? 0 : stopType.weighingSlip.intValue()) == 1) {
                        btn.setText(R.string.button_stop_verwiegeschein);
                        btn.setOnClickListener(new CameraListener(activity));
                        break;
                    }
                    continue;
                case Stop.StatusId.ABGEFAHREN:
                    // At the last stop, the last button collects documents instead; request
                    // 6 then posts 2900 and returns to the overview.
                    if (activity.lastStop) {
                        btn.setText("Dokumente erfassen & Auftrag abschlie\u00dfen");
                        btn.setOnClickListener(new DocumentOverviewListener(activity));
                        break;
                    }
                    btn.setText(R.string.button_stop_abgefahren);
                    btn.setOnClickListener(new DepartedStatusListener(activity, button));
                    break;
                default:
                    break;
            }

            // set enabled and finished
            if (lastStatus >= button) {
                // This is the same rule as in updateButtons. The buttons stay in STATUS_CODES
                // order on screen because each one is added as the loop reaches it.
                btn.setFinished(true);
                btn.setEnabled(false);
            } else {
                if (btn.getVisibility() == View.VISIBLE && firstButton == null && activity.nextEnabled) {
                    firstButton = button;
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
                btn.setFinished(false);
            }

            activity.buttons.put(button, btn);
            activity.buttonContainer.addView(btn);
        }
    }

    /**
     * Handles only dialogs tagged update_status, whose statusId argument names the status to post;
     * -1 results when the argument is missing. A TrailerplateDialog adds the entered trailer plate
     * as data, while other dialogs post the status with no data.
     */
    @Override
    public void onConfirm(DialogFragment dialog) {
        if (dialog.getTag().equals("update_status")) {
            int status = dialog.getArguments().getInt("statusId", -1);

            Status.Data data = null;
            if (dialog instanceof TrailerplateDialog) {
                data = new Status.Data();
                data.put("trailerplate", ((TrailerplateDialog) dialog).trailerplate);
            }

            // Everything below runs only when updateStopStatus reports success, so a failed post
            // leaves the buttons and the screen as they were.
            if (updateStopStatus(stop, status, data)) {
                updateButtons();

                StopData stop2 = stop.getExt_stop();

                // On arrival at a loading type 3 stop other than number 1, StopLadeart opens at
                // once as request 1. Stop number 1 gets the same screen after its container
                // number, in request 2.
                if (status == Stop.StatusId.ANGEKOMMEN
                        && stop2.stopType.getLoadingType() == 3
                        && stop2.stopType.getNumber() != 1) {
                    startActivityForResult(new Intent(this, StopLadeart.class), 1);
                } else if (status == Stop.StatusId.ABGEFAHREN) {
                    // Posting ABGEFAHREN closes the stop screen.
                    finish();
                }
            }
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches on the request code: 1 StopLadeart, 2 container number, 3 ladezeit, 4 seal
     * number, 5 images for VERWIEGESCHEIN, 6 documents. Each branch builds the data for its status
     * and posts it, and refreshes the buttons only on success. Most results outside a branch's
     * accepted codes show the cancelled toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1) {
            switch (resultCode) {
                // Result 1 posts SOFORT with no data; while SOFORT is the last status, the
                // ABGESATTELT and AUFGESATTELT buttons of loading type 3 are hidden. Result 2
                // posts nothing and shows no toast.
                case 1:
                    if (updateStopStatus(stop, Stop.StatusId.SOFORT, null)) {
                        updateButtons();
                    }
                    break;
                case 2:
                    break;
                default:
                    Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Status.Data data = new Status.Data();
                String text = intent.getStringExtra("containernummer");
                data.put("containernummer", text);
                // The container number is posted first and then also stored on the job in the
                // local database. A database failure there is only logged and does not undo the
                // posted status.
                if (updateStopStatus(stop, Stop.StatusId.CONTAINERNUMMER, data)) {
                    updateButtons();

                    try {
                        Dao<Job, Integer> jobDao = getHelper().getJobDao();
                        job.localContainerNummer = text;
                        jobDao.update(job);
                    } catch (SQLException e) {
                        Log.w(TAG, "onActivityResult - DIALOG_CONTAINER: could not update job's container number", e);
                    }

                    StopData stop2 = stop.getExt_stop();
                    // Loading type 3 goes on to StopLadeart, the same screen onConfirm opens on
                    // arrival at stops other than number 1.
                    if (stop2.stopType.getLoadingType() == 3) {
                        startActivityForResult(new Intent(StopActivity.this, StopLadeart.class), 1);
                    }
                }
            } else {
                Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            Status.Data data = new Status.Data();
            // Result 1 posts ladezeit 1, and result 2 posts ladezeit 0 with any returned images.
            // Any other result returns before anything is posted.
            switch (resultCode) {
                case 1:
                    data.put("ladezeit", 1);
                    break;
                case 2:
                    data.put("ladezeit", 0);
                    if (intent != null && intent.hasExtra("images")) {
                        data.put("images", intent.getStringArrayListExtra("images"));
                    }
                    break;
                default:
                    Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
                    return;
            }

            if (updateStopStatus(stop, Stop.StatusId.LADEZEIT, data)) {
                updateButtons();
            }
        } else if (requestCode == 4) {
            // Result 99 is handled like RESULT_OK. Without an intent the status is posted with
            // null data and no seal number is kept on the job; siegeltyp is sent only when the
            // result carries it.
            if (resultCode == Activity.RESULT_OK || resultCode == 99) {
                String text = null;
                Status.Data data = null;
                if (intent != null) {
                    data = new Status.Data();
                    text = intent.getStringExtra("siegelnummer");
                    data.put("siegelnummer", text);

                    if (intent.hasExtra("siegeltyp")) {
                        data.put("siegeltyp", intent.getIntExtra("siegeltyp", 0));
                    }
                }
                if (updateStopStatus(stop, Stop.StatusId.SIEGELNUMMER, data)) {
                    updateButtons();

                    if (text != null) {
                        try {
                            Dao<Job, Integer> jobDao = getHelper().getJobDao();
                            job.localContainerSiegelnummer = text;
                            jobDao.update(job);
                        } catch (SQLException e) {
                            Log.w(TAG, "onActivityResult - DIALOG_SIEGEL: could not update job's siegelnummer", e);
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 5) {
            // Handles results like request 4 does. Images are attached only when the result
            // carries them; otherwise the status goes out with null data.
            if (resultCode == Activity.RESULT_OK || resultCode == 99) {
                Status.Data data = null;
                if (intent != null && intent.hasExtra("images")) {
                    data = new Status.Data();
                    data.put("images", intent.getStringArrayListExtra("images"));
                }
                if (updateStopStatus(stop, Stop.StatusId.VERWIEGESCHEIN, data)) {
                    updateButtons();
                }
            } else {
                Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 6) {
            // Posts ABGEFAHREN with the collected documents. On success, CLEAR_TOP closes the
            // activities above an OverviewActivity already in the task, and this activity finishes
            // as well.
            if (resultCode == Activity.RESULT_OK) {
                Status.Data data = new Status.Data();
                data.put("documents", intent.getParcelableArrayListExtra("documents"));
                if (updateStopStatus(stop, Stop.StatusId.ABGEFAHREN, data)) {
                    updateButtons();

                    Intent i = new Intent(StopActivity.this, OverviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            } else {
                Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
