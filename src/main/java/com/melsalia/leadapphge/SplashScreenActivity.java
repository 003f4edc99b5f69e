/*
 * Start-up screen that decides between the login and home screens. With saved credentials marked
 * as logged in, it sends them as HTTP Basic auth to getUser. Success starts getStatuses and
 * getJobTypes together, and only the job types reply closes the progress dialog and opens
 * HomeActivity. A failed login or job types request closes the dialog and opens LoginActivity
 * instead. Statuses fill LeadApplication.substatusList without holding up navigation, so they may
 * arrive after home is already shown.
 */
package com.melsalia.leadapphge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsalia.leadapphge.model.JobTypesResponse;
import com.melsalia.leadapphge.model.Jobtype;
import com.melsalia.leadapphge.model.User;
import com.melsalia.leadapphge.model.status.Status;
import com.melsalia.leadapphge.model.status.StatusModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends AppCompatActivity {
    
    /**
     * Holds this activity so the anonymous callbacks can use it as their Context.
     */
    SplashScreenActivity me;
    public RestAPI restService;
    public ProgressDialog progressDialog;

    public User loggedUser;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        me = this;
        setContentView(R.layout.splash_screen);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        restService = Helper.getRestService(getApplicationContext());

        //Verify if User is logged in
        loggedUser = new User(getApplicationContext());
        // isLoggedIn is a Boolean object, so the null check prevents an unboxing error when
        // nothing was saved.
        if(loggedUser.isLoggedIn!=null && loggedUser.isLoggedIn){
            authenticateUser();
        }
        else{
            openLoginView();
        }

	}
    
    private void authenticateUser()
    {
        progressDialog= ProgressDialog.show(me, "Please wait", "Authenticating...");
        // Basic auth value: trimmed "user:password" encoded in Base64 with NO_WRAP so no newline
        // ends up in the header; user "a" and password "b" give "Basic YTpi".
        String credentials= loggedUser.UserName.trim()+":"+loggedUser.Password.trim();
        String auth_string = "Basic "+ Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);


        restService.getUser(auth_string, new Callback<User>()
        {
            @Override
            public void success(User user, Response response)
            {
                Toast.makeText(SplashScreenActivity.this.me, "Login Success", Toast.LENGTH_SHORT).show();
                // The two requests run in parallel and neither waits for the other.
                getStatuses();
                getJobTypes();
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                // A 401 reply means the server rejected the credentials; a missing response, as on
                // a network error, or any other status gets the generic message.
                if(retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401)
                    Toast.makeText(SplashScreenActivity.this.me, "Login failed due to invalid UserName/Password", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(SplashScreenActivity.this.me, "Login failed please try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                openLoginView();
            }
        });
    }

    private void getJobTypes() {
        String credentials= loggedUser.UserName.trim() +":"+loggedUser.Password.trim();
        String auth_string = "Basic "+ Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        restService.getJobTypes(auth_string, new Callback<JobTypesResponse>() {
            @Override
            public void success(JobTypesResponse jobTypesResponse, Response response) {
                ((LeadApplication) getApplicationContext()).jobtypeList.clear();
                ((LeadApplication) getApplicationContext()).jobtypeList.add(0, new Jobtype(0,"Select Job Type"));
                ((LeadApplication) getApplicationContext()).jobtypeList.addAll(jobTypesResponse.getJobTypeList());

                progressDialog.dismiss();

                // Home opens as soon as job types load, whether or not statuses have arrived.
                openHomeView();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                openLoginView();
            }
        });
    }


    private void getStatuses() {
        String credentials= loggedUser.UserName.trim()+":"+loggedUser.Password.trim();
        String auth_string = "Basic "+ Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        restService.getStatuses(auth_string, new Callback<StatusModel>() {
            @Override
            public void success(StatusModel statusModel, Response response) {
                // Only substatuses of the status with id 1 and label "Active" are kept. The list is
                // cleared first, so a second start does not add them again.
                ((LeadApplication) getApplicationContext()).substatusList.clear();
                for (Status status : statusModel.getStatuses()){
                    if (status.getId() == 1 && status.getLabel().equals("Active") ){
                        ((LeadApplication) getApplicationContext()).substatusList.addAll(status.getSubstatuses());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void openLoginView()
    {
        Intent intent = new Intent(me, LoginActivity.class);
        me.startActivity(intent);
        // finish removes the splash screen from the back stack, so Back does not return to it.
        finish();
    }

    private void openHomeView(){
        Intent intent = new Intent(me, HomeActivity.class);
        me.startActivity(intent);
        finish();
    }
}
