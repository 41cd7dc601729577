/*
 * Shows the selected job with a status header, accept and decline buttons, shipment detail blocks
 * and its stops. onCreate builds the layout through onCreateJob, finds the containers and starts
 * LoadStopsTask. onStart rebinds header and buttons, rebuilds the detail blocks in a fixed order,
 * and draws the stops only when that task has finished and the list is set. Accept and decline
 * come back through onConfirm, where the dialog tag chooses the status code passed to
 * updateJobStatus; a successful decline closes the screen.
 */
package com.draberia.rolsped;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model2.Container;
import com.draberia.rolsped.model2.Shipment;
import com.draberia.rolsped.model2.StopData;
import com.draberia.rolsped.model2.StringHelper;
import com.draberia.rolsped.ui.ConfirmListener;
import com.draberia.rolsped.view.BlockFields;
import com.draberia.rolsped.view.ContactFields;
import com.draberia.rolsped.view.job.JobButtons;
import com.draberia.rolsped.view.job.JobStatus;
import com.draberia.rolsped.view.stop.StopRow;
import com.draberia.rolsped2.R;

import java.util.List;

/**
 * Shows a job with its details and stops and lets the driver accept or decline it.
 */
public class JobActivity extends SelectedJobActivity implements ConfirmListener {
    private static final String TAG = JobActivity.class.getSimpleName();

    /** The loading task to get stops. */
    private LoadStopsTask loadTask;

    /** The status section object. */
    private JobStatus jobStatus;
    /** The buttons section object. */
    private JobButtons jobButtons;
    /** The view to show stops. */
    private ViewGroup stopsContainer;

    /** The parent view to show job content. */
    private ViewGroup jobContent;

    /** The stops of the job. */
    List<Stop> stops;

    // --------------------------------------------------

    private void bindStatusAndButtons() {
        // Both reads use the current job, so after a status change the header and buttons show the
        // new state; both listeners get this activity, whose onConfirm handles the dialog result.
        jobStatus.bindStatus(job);
        jobButtons.bindButtons(job, new AcceptClickListener(this), new DeclineClickListener(this));
    }

    // --------------------------------------------------

    final void showStops() {
        // Clearing first lets showStops run again, as onStart does, without doubling the rows.
        stopsContainer.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);

        // add stops
        for (Stop stop : stops) {
            // attachToRoot is false because the row is added to the container only at the end of
            // the loop body, once it has been filled.
            View view = inflater.inflate(R.layout.stops_row_item, stopsContainer, false);
            StopRow stopRow = new StopRow(view);
            StopClickListener listener = new StopClickListener(this, stop);
            StopData stopData = stop.getExt_stop();

            // stop details
            stopRow.rowMainView.setClickable(true);
            stopRow.rowMainView.setOnClickListener(listener);

            // Only stops with status ABGEFAHREN get the finished marker; other rows keep the
            // visibility given in the row layout.
            if (stop.getExt_statusId() == Stop.StatusId.ABGEFAHREN) {
                stopRow.finishedView.setVisibility(View.VISIBLE);
            }
            stopRow.title1View.setText(stopData.stopType.name);
            stopRow.title2View.setText(stopData.description);

            // handle date display
            if (stopData.stopType.getStopDef() == 3 && stopData.deliveryTime != null) {
                // Date and time are shown only for a stop type with stop definition 3 and a
                // delivery time; a definition-3 stop without deliveryTime takes the else branch
                // and hides both fields.
                stopRow.dateView.setText(DateFormats.DATE_FORMAT.format(stopData.deliveryTime));
                stopRow.timeView.setText(DateFormats.TIME_FORMAT.format(stopData.deliveryTime));
                stopRow.setDatesVisible(true);
            }
            else {
                stopRow.setDatesVisible(false);
            }

            stopsContainer.addView(view);
        }
    }

    // --------------------------------------------------
    // listeners

    @Override
    public final void onCancel() {
        Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onConfirm(DialogFragment dialog) {
        // The tag selects the action: "accept" sends 2000, "decline" sends 3000, and any other tag
        // changes nothing.
        String tag = dialog.getTag();
        boolean refresh = false;

        if (tag.equals("accept")) {
            // A null messenger is passed here, whereas the overview screen passes its own.
            refresh = updateJobStatus(job, 2000, null);
        }
        else if (tag.equals("decline")) {
            // After a successful decline the screen closes, so the header and buttons are not
            // rebound.
            if (updateJobStatus(job, 3000, null)) {
                // finish activity
                this.finish();
            }
        }

        // Only a successful accept sets refresh.
        if (refresh) {
            bindStatusAndButtons();
        }
    }

    // --------------------------------------------------
    // lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything after onCreateJob depends on it; if it throws JobStateException, the rest of
        // the setup, the stop load included, is skipped.
        try {
            // set up the job layout
            super.onCreateJob(savedInstanceState, R.layout.job);

            // Both section helpers are built on baseContainer, which is available only after
            // onCreateJob.
            jobStatus = new JobStatus(baseContainer);
            jobButtons = new JobButtons(baseContainer);
            stopsContainer = findViewById(R.id.stops_container);
            jobContent = findViewById(R.id.job_content);

            // problem item
            findViewById(R.id.button_problem).setOnClickListener(new ProblemClickListener(this));

            // reset selected stop
            application.stop = null;

            // create task
            loadTask = new LoadStopsTask(this);
            // The task runs asynchronously and may not have finished by the first onStart, in
            // which case onStart draws no stops.
            loadTask.execute();
        }
        catch (JobStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) allows the still-running load to be interrupted.
            loadTask.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // reset selected stop
        application.stop = null;

        // initialize buttons and header
        bindStatusAndButtons();

        // update contents
        jobContent.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);

        // additional data, in display order
        Shipment shipment = job.getExt_auftrag();
        // i fixes the display order 1 to 15. Each case fills title, content and layout only when
        // its data is present, and a resource left at 0 means no block is added for that step.
        for (int i = 1; i <= 15; ++i) {
            int resource = 0;
            String title = null;
            String content = null;
            boolean marked = false;

            switch (i) {
                case 1:
                    if (shipment.railReference != null) {
                        title = "Referenz Bahnauftrag";
                        content = shipment.railReference;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 2:
                    if (shipment.customsClearance != null) {
                        title = "Verzollung";
                        content = shipment.customsClearance;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 3:
                    // ridFlag is a boolean, so this block appears only when it is true, always
                    // with the same fixed text.
                    if (shipment.ridFlag) {
                        title = "Typ";
                        content = "Gefahrengut";
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 4:
                    if (shipment.loadingTime != null) {
                        title = "Geplante Ladezeit";
                        content = shipment.loadingTime;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 5:
                    if (shipment.loadingType != null) {
                        title = "Ladeart";
                        content = shipment.loadingType;
                        // The loading type is the only block using the important layout.
                        resource = R.layout.content_block_important;
                    }
                    break;

                case 6:
                    if (shipment.sealing != null) {
                        title = "Versiegelung";
                        content = shipment.sealing;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 7:
                    if (shipment.destination != null) {
                        title = "Destination";
                        content = shipment.destination;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 8:
                    if (shipment.container != null) {
                        // An empty or null number, as StopActivity sees it, or one accepted by
                        // containsContainerPrefix is shown only when containerNumberInput is set,
                        // as the local number or as a prompt. Any other number is shown as it is.
                        if (StringHelper.isEmpty(shipment.container.number)
                                || Container.containsContainerPrefix(shipment.container.number)) {
                            // For example, an empty number with containerNumberInput set and no
                            // local number gives the prompt "Bitte eingeben" in italics; once a
                            // local number exists, that number is shown instead.
                            if (shipment.containerNumberInput) {
                                if (job.localContainerNummer == null) {
                                    title = "Container-Nummer";
                                    content = "Bitte eingeben";
                                    marked = true;
                                    resource = R.layout.content_block_normal;
                                }
                                else {
                                    title = "Container-Nummer";
                                    content = job.localContainerNummer;
                                    resource = R.layout.content_block_normal;
                                }
                            }
                        }
                        else if (shipment.container.number != null) {
                            // Reached for a number that is not empty and has no prefix accepted by
                            // containsContainerPrefix; it is shown as stored.
                            title = "Container-Nummer";
                            content = shipment.container.number;
                            resource = R.layout.content_block_normal;
                        }
                    }
                    break;

                case 9:
                    if (shipment.container != null && shipment.container.length != null) {
                        title = "Container-Länge";
                        // The length is followed by a closing quote sign, so a length of 40 is
                        // shown as 40“.
                        content = shipment.container.length.toString() + "“";
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 10:
                    if (shipment.container != null && shipment.container.type != null) {
                        title = "Container-Art";
                        content = shipment.container.type;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 11:
                    if (shipment.container != null && shipment.container.weight != null) {
                        title = "Gewicht";
                        // The weight is formatted with DECIMAL_FORMAT and gets " kg" appended.
                        content = DateFormats.DECIMAL_FORMAT.format(shipment.container.weight) + " kg";
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 12:
                    if (shipment.container != null && shipment.container.goodsDescription != null) {
                        title = "Warenbezeichnung";
                        content = shipment.container.goodsDescription;
                        resource = R.layout.content_block_normal;
                    }
                    break;

                case 13:
                    if (shipment.container != null) {
                        // Without a container seal number, sealNumberInput chooses between the
                        // prompt and the local value, as in case 8; if input is off, a shipment of
                        // type 1 still shows the local seal number, even when it is null.
                        if (shipment.container.sealNumber == null) {
                            if (shipment.sealNumberInput) {
                                if (job.localContainerSiegelnummer == null) {
                                    title = "Siegelnummer";
                                    content = "Bitte eingeben";
                                    marked = true;
                                    resource = R.layout.content_block_normal;
                                }
                                else {
                                    title = "Siegelnummer";
                                    content = job.localContainerSiegelnummer;
                                    resource = R.layout.content_block_normal;
                                }
                            }
                            else if (shipment.type == 1) {
                                title = "Siegelnummer";
                                content = job.localContainerSiegelnummer;
                                resource = R.layout.content_block_normal;
                            }
                        }
                        else {
                            // A seal number on the container always wins over local input.
                            title = "Siegelnummer";
                            content = shipment.container.sealNumber;
                            resource = R.layout.content_block_normal;
                        }
                    }
                    break;

                case 14:
                    if (shipment.info != null) {
                        // Info uses an empty title and the text layout.
                        title = "";
                        content = shipment.info;
                        resource = R.layout.content_block_text;
                    }
                    break;

                case 15:
                    if (shipment.contactPerson != null) {
                        // The contact block is inflated and added right here, and resource stays
                        // 0, so the shared code below skips this step.
                        View view = inflater.inflate(R.layout.content_block_contact, jobContent, false);
                        ContactFields fields = new ContactFields(view);
                        fields.setContactName(shipment.contactPerson.firstName + " " + shipment.contactPerson.lastName);
                        fields.setContactPhone(shipment.contactPerson.phoneNumber);
                        fields.setContactEmail(shipment.contactPerson.email);

                        jobContent.addView(view);
                    }
                    break;

                default:
                    break;
            }

            // Shared path for cases 1 to 14, building one block from the chosen layout, title and
            // content.
            if (resource != 0) {
                View view = inflater.inflate(resource, jobContent, false);
                BlockFields fields = new BlockFields(view);

                fields.setTitle(title);
                fields.setContent(content);
                if (marked) {
                    // Italic marks the "Bitte eingeben" prompts set in cases 8 and 13.
                    fields.contentView.setTypeface(null, Typeface.ITALIC);
                }

                jobContent.addView(view);
            }
        }

        // set stops
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.FINISHED && stops != null) {
            // update stops section
            showStops();
        }
    }

}
