/*
 * Sign-in form that checks typed credentials against the server before keeping them. login fills a
 * User with the trimmed fields, builds the Basic header from them and asks /user. Only on success
 * are the credentials written to SharedPreferences and SplashScreenActivity started in this
 * screen's place. A 401 response gets a credentials message. Any other failure, including one with
 * no HTTP response at all, gets a generic retry message.
 */
package com.melsalia.leadapphge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsalia.leadapphge.model.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign-in screen. A login the server accepts is saved, and the splash then goes on as it does for
 * a saved login: statuses and job types are loaded and HomeActivity opens.
 */
public class LoginActivity extends AppCompatActivity {

    EditText et_username, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The constructor loads the saved login. Both credential fields are overwritten next, so
        // only isLoggedIn carries over until save.
        final User user = new User(getApplicationContext());
        user.UserName = et_username.getText().toString().trim();
        user.Password = et_password.getText().toString().trim();
        // Both fields are checked after trimming, so spaces alone count as empty.
        if (user.UserName.isEmpty() || user.Password.isEmpty()) {
            Toast.makeText(this, "Please enter UserName and Password", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait", "Authenticating...");
        // The server's User answer is not used; a successful reply alone confirms the credentials.
        Helper.getRestService(getApplicationContext()).getUser(user.getAuthenticationToken(), new Callback<User>() {
            @Override
            public void success(User answer, Response response) {
                progressDialog.dismiss();
                // Saving happens only after the server accepts, so rejected credentials are not
                // stored.
                user.save(getApplicationContext());
                startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
                // finish removes the login screen from the back stack.
                finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressDialog.dismiss();
                // getResponse is null for network errors, so it is checked before the status is
                // read.
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401)
                    Toast.makeText(LoginActivity.this, "Login failed due to invalid UserName/Password", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(LoginActivity.this, "Login failed please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
