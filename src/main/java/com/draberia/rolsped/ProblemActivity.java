/*
 * Lets the driver report a problem with the selected job in two steps. LoadProblemTypesTask loads
 * the problem types for the shipment's type, and showProblemButtons turns each type into a button
 * with a ProblemTypeClickListener. showReportView then swaps the buttons for a text field and a
 * submit button bound to one type, and hideReportView swaps them back. submitProblem cancels any
 * earlier submission and then starts a SaveProblemTask. onDestroy cancels a submission with
 * interruption allowed and the load without it.
 */
package com.draberia.rolsped;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped.model.ProblemType;
import com.draberia.rolsped.model2.ServiceType;
import com.draberia.rolsped.view.ActionButton;
import com.draberia.rolsped2.R;

import java.util.List;

/**
 * Allows the driver to report problems with a job.
 */
public class ProblemActivity extends SelectedJobActivity {
    private static final String TAG = ProblemActivity.class.getSimpleName();

    private LoadProblemTypesTask loadTask;
    /**
     * cancelSubmit and submitProblem replace this field, so only one submission is held at a time.
     */
    SaveProblemTask submitTask;

    /** The types of problems */
    List<ProblemType> problemTypes;

    ViewGroup problemButtons;
    View reportView;

    TextView descriptionView;
    EditText problemText;
    Button submitButton;

    // --------------------------------------------------

    final void cancelSubmit() {
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    /**
     * Shows the report area for the given problem type.
     */
    static void showReportView(ProblemActivity activity, ProblemType type) {
        // A colon is appended, so a description "Stau" is shown as "Stau:".
        activity.descriptionView.setText(type.getExt_problem().description + ":");
        // Clears text left over from an earlier report, so each type starts with an empty field.
        activity.problemText.setText("");
        // A new listener is made on each call and binds the submit button to this type, replacing
        // the one set for an earlier type.
        activity.submitButton.setOnClickListener(new ProblemSubmitListener(activity, type));
        activity.problemButtons.setVisibility(View.GONE);
        activity.reportView.setVisibility(View.VISIBLE);
        activity.problemText.requestFocus();
    }

    /**
     * Starts sending a problem report.
     */
    static void submitProblem(ProblemActivity activity, ProblemType type, String text) {
        activity.cancelSubmit();
        // The earlier task is cancelled first, so a second tap does not leave two submissions in
        // flight from this screen.
        activity.submitTask = (SaveProblemTask) new SaveProblemTask(activity, type, text).execute();
    }

    /**
     * Hides the keyboard and the report area and shows the problem buttons again.
     */
    static void hideReportView(ProblemActivity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.problemText.getWindowToken(), 0);
        // The keyboard is hidden first, using the text field's window token, before its area is
        // hidden.
        activity.reportView.setVisibility(View.GONE);
        activity.problemButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a button for each problem type.
     */
    static void showProblemButtons(ProblemActivity activity) {
        // Clearing first avoids duplicate buttons on a repeated call; when problemTypes is null
        // the area stays empty.
        activity.problemButtons.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(activity);
        if (activity.problemTypes != null) {
            for (ProblemType type : activity.problemTypes) {
                ServiceType problem = type.getExt_problem();
                // The cast requires the layout root to be an ActionButton; attachToRoot is false
                // because the button is added explicitly below.
                ActionButton button = (ActionButton) inflater.inflate(R.layout.content_button_highlight,
                        activity.problemButtons, false);
                button.setText(problem.name);
                button.setOnClickListener(new ProblemTypeClickListener(activity, type));
                activity.problemButtons.addView(button);
            }
        }
    }

    // --------------------------------------------------
    // lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup after onCreateJob is skipped if it throws JobStateException, the type load
        // included.
        try {
            // set up the problem layout
            super.onCreateJob(savedInstanceState, R.layout.problem);

            problemButtons = findViewById(R.id.problem_buttons);
            reportView = findViewById(R.id.report_view);

            descriptionView = findViewById(R.id.problem_description);
            problemText = findViewById(R.id.problem_text);
            submitButton = findViewById(R.id.button_submit);

            // cancel button
            findViewById(R.id.button_cancel).setOnClickListener(new ProblemCancelListener(this));

            // create task
            loadTask = new LoadProblemTypesTask(this);
            // The shipment's type is the task's only argument.
            loadTask.execute(job.getExt_auftrag().type);
        }
        catch (JobStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSubmit();
        if (loadTask != null) {
            // cancel(false) marks the load as cancelled without interrupting its thread, unlike
            // the submit task, which cancelSubmit cancels with interruption allowed.
            loadTask.cancel(false);
        }
    }

}
