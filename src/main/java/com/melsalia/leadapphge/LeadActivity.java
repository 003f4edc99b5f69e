/*
 * Create-or-edit form for one lead, driven by LeadApplication's shared state. onCreate fills three
 * spinners: one from the state names resource and two from the job type and substatus lists loaded
 * earlier. It then either shows selectedLead or preselects spinnerposition. save checks for a
 * name, copies the form into a fresh Lead and sends it with the saved login's Basic header: POST
 * for a new lead, PUT by id for an existing one. On success a new lead is appended to
 * associatedLeads and isLeadAdded is set, while an edited lead gets the form copied into the
 * shared object in place, so other holders of it see the change. Then the screen closes.
 */
package com.melsalia.leadapphge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsalia.leadapphge.model.Jobtype;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.User;
import com.melsalia.leadapphge.model.ViewType;
import com.melsalia.leadapphge.model.status.Substatus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The lead form. With LeadApplication.selectedLead set it shows that lead and Save updates it;
 * with none it starts empty and Save adds a new lead.
 */
public class LeadActivity extends AppCompatActivity {
    EditText et_first_name, et_last_name, et_phone1, et_phone2, et_address1, et_address2, et_city, et_zip;
    Spinner sp_state, sp_job_type, sp_substatus;
    /**
     * Shared application state: read for the lists and the lead being edited, and written on a
     * successful save.
     */
    LeadApplication app;
    /**
     * The object that readForm updates in place after a successful edit.
     */
    Lead lead;
    StateUtils stateUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        app = (LeadApplication) getApplication();
        lead = app.selectedLead;
        getSupportActionBar().setTitle(lead == null ? "New Lead" : "Lead");
        stateUtils = new StateUtils(getResources());

        et_first_name = (EditText) findViewById(R.id.et_first_name);
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_phone1 = (EditText) findViewById(R.id.et_phone1);
        et_phone2 = (EditText) findViewById(R.id.et_phone2);
        et_address1 = (EditText) findViewById(R.id.et_address1);
        et_address2 = (EditText) findViewById(R.id.et_address2);
        et_city = (EditText) findViewById(R.id.et_city);
        et_zip = (EditText) findViewById(R.id.et_zip);
        sp_state = (Spinner) findViewById(R.id.sp_state);
        sp_job_type = (Spinner) findViewById(R.id.sp_job_type);
        sp_substatus = (Spinner) findViewById(R.id.sp_substatus);

        // Row 0 is no state; row i is StateName[i - 1].
        List<String> states = new ArrayList<>();
        states.add("Select State");
        for (String name : getResources().getStringArray(R.array.StateName))
            states.add(name);
        sp_state.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, states));

        // jobtypeList starts with "Select Job Type", id 0.
        List<String> jobTypes = new ArrayList<>();
        for (Jobtype jobtype : app.jobtypeList)
            jobTypes.add(jobtype.getLabel());
        // Unlike the other two spinners there is no offset here. Row i is jobtypeList[i], because
        // the placeholder lives in the list itself.
        sp_job_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, jobTypes));

        // Row 0 is no substatus; row i is substatusList[i - 1], so CustomSpinner's icons follow its order.
        List<ViewType> viewTypes = new ArrayList<>();
        viewTypes.add(new ViewType("Select Substatus"));
        for (Substatus substatus : app.substatusList)
            viewTypes.add(new ViewType(substatus.getLabel()));
        sp_substatus.setAdapter(new CustomSpinner(this, R.layout.viewtype_item, viewTypes));

        // A new lead starts on the substatus row another screen left in spinnerposition. An
        // existing lead takes its own values instead.
        if (lead == null) {
            sp_substatus.setSelection(app.spinnerposition);
        } else {
            showLead();
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    /**
     * Copies the lead into the form. Text fields take the values as they are. The state key
     * becomes a name and then a row, the first job type id picks its row, and the substatus id
     * picks row i + 1.
     */
    private void showLead() {
        et_first_name.setText(lead.getFirst_name());
        et_last_name.setText(lead.getLast_name());
        et_phone1.setText(lead.getPhone1());
        et_phone2.setText(lead.getPhone2());
        et_address1.setText(lead.getAddress1());
        et_address2.setText(lead.getAddress2());
        et_city.setText(lead.getCity());
        et_zip.setText(lead.getZip());
        String stateName = stateUtils.getStateNameByKey(lead.getState());
        // If the lookup gives an empty name, the spinner is left on Select State. Otherwise the
        // row is getStateIndex + 1, past the placeholder; e.g. index 4 selects row 5.
        if (!stateName.isEmpty())
            sp_state.setSelection(stateUtils.getStateIndex(stateName) + 1);
        // Only the first job type id is shown, because the form edits a single job type.
        if (lead.getJob_type() != null && lead.getJob_type().length > 0) {
            for (int i = 0; i < app.jobtypeList.size(); i++) {
                // There is no break, so if ids repeat the last matching row wins.
                if (app.jobtypeList.get(i).getId() == lead.getJob_type()[0])
                    sp_job_type.setSelection(i);
            }
        }
        for (int i = 0; i < app.substatusList.size(); i++) {
            // Comparing the Integer substatus with an int unboxes it, which throws on null, so the
            // null check goes first. The row is i + 1 past the placeholder; e.g. list index 2
            // shows row 3.
            if (lead.getSubstatus() != null && app.substatusList.get(i).getId() == lead.getSubstatus())
                sp_substatus.setSelection(i + 1);
        }
    }

    /**
     * Writes the form's values into the given lead.
     */
    private void readForm(Lead target) {
        // Text fields are trimmed, so input made only of spaces is stored as an empty string.
        target.setFirst_name(et_first_name.getText().toString().trim());
        target.setLast_name(et_last_name.getText().toString().trim());
        target.setPhone1(et_phone1.getText().toString().trim());
        target.setPhone2(et_phone2.getText().toString().trim());
        target.setAddress1(et_address1.getText().toString().trim());
        target.setAddress2(et_address2.getText().toString().trim());
        target.setCity(et_city.getText().toString().trim());
        target.setZip(et_zip.getText().toString().trim());
        int state = sp_state.getSelectedItemPosition();
        // Row 0 stores an empty key rather than null. Other rows map the shown name back to its
        // key.
        target.setState(state == 0 ? "" : stateUtils.getStateKeyByName((String) sp_state.getSelectedItem()));
        int jobType = sp_job_type.getSelectedItemPosition();
        // The position is -1 only when nothing is selected, e.g. an empty jobtypeList. Otherwise
        // the placeholder row 0 is sent as id 0 in a one-element array.
        target.setJob_type(jobType < 0 ? null : new int[]{app.jobtypeList.get(jobType).getId()});
        int substatus = sp_substatus.getSelectedItemPosition();
        // Both row 0 and -1 give null. Row 3 gives the id of substatusList[2].
        target.setSubstatus(substatus <= 0 ? null : app.substatusList.get(substatus - 1).getId());
    }

    private void save() {
        // One of first or last name is enough. If both are empty, save stops here before any
        // request.
        if (et_first_name.getText().toString().trim().isEmpty() && et_last_name.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter the lead's name", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form goes into a new object rather than the shared lead, so a failed request leaves
        // selectedLead unchanged.
        Lead edited = new Lead();
        readForm(edited);
        // Both callbacks dismiss the dialog, so each path out of the request closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait", "Saving Lead...");
        Callback<Lead> callback = new Callback<Lead>() {
            @Override
            public void success(Lead saved, Response response) {
                progressDialog.dismiss();
                // lead is the field captured in onCreate, so it tells an add from an update here
                // too.
                if (lead == null) {
                    // LeadApplication leaves associatedLeads null until a list is set or created
                    // here.
                    if (app.associatedLeads == null)
                        app.associatedLeads = new ArrayList<>();
                    // The lead the server returned is stored, not the local copy.
                    app.associatedLeads.add(saved);
                    app.isLeadAdded = true;
                } else {
                    // The reply is not used for edits. The form is read again into the shared
                    // lead, so its fields match what was sent.
                    readForm(lead);
                }
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // The form stays open with its input so the user can retry.
                Toast.makeText(LeadActivity.this, "Unable to save the lead. Try again", Toast.LENGTH_SHORT).show();
            }
        };
        RestAPI restService = Helper.getRestService(getApplicationContext());
        // The header comes from the login saved in SharedPreferences, not from anything on this
        // screen.
        String auth = new User(getApplicationContext()).getAuthenticationToken();
        // The existing lead's id fills the {id} path segment of the PUT.
        if (lead == null)
            restService.addLead(auth, edited, callback);
        else
            restService.updateLead(auth, lead.getId(), edited, callback);
    }
}
