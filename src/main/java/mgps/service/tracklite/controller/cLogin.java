/*
 * Drives the login screen. On creation it goes straight to the service screen when a login and
 * password are already stored; otherwise it waits for the login button. A click checks the typed
 * fields, shows the animated background and sends an asynchronous login request. The request's
 * listener stores the returned account and opens the service screen, or reports the error as a
 * toast. Its completion callback then clears the busy flag and swaps or hides the background
 * according to the result code.
 */
package mgps.service.tracklite.controller;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import mgps.service.tracklite.R;
import mgps.service.tracklite.activity.aLogin;
import mgps.service.tracklite.activity.aService;

import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.service.DataAuthorization;
import mobile.mgps.core.service.SoapMgpsService;
import mobile.mgps.core.service.response.RsListener;
import mobile.mgps.core.service.response.WsResponse;
import mobile.mgps.core.tools.Validator;

public class cLogin implements View.OnClickListener {

    /**
     * False from the moment a request is sent until its completion callback runs.
     */
    public boolean Complete = true;
    protected aLogin _activity = null;
    protected SoapMgpsService _service = null;

    //region Constructor
    public cLogin(aLogin activity) {
        _activity = activity;
        // The activity's button and text fields must already be assigned before this constructor
        // runs, since InitButtons and later clicks read them directly.
        this.Init();
        this.InitButtons();
        this.AutoLogin();
    }
    //endregion

    //region Initialise
    private void Init() {
        _service = new SoapMgpsService(_activity);
    }

    private void InitButtons() {
        _activity.mBtnLogin.setOnClickListener(this);
    }
    //endregion

    //region Auto login
    private void AutoLogin() {
        String login = SettingsStorage.getLogin(_activity).getValue();
        String password = SettingsStorage.getPassword(_activity).getValue();

        boolean sw1 = Validator.isNotEmpty(login);
        boolean sw2 = Validator.isNotEmpty(password);

        // Both stored values must be non-empty; a saved login without a password still shows the
        // login form.
        if (sw1 && sw2) {
            StartServiceActivity();
        }
    }
    //endregion

    //region on click
    @Override
    public void onClick(View v) {
        final DataAuthorization data = new DataAuthorization(getLogin(), getPassword());
        if (Validator.isNotEmpty(data.Login) && Validator.isNotEmpty(data.Password)) {
            Complete = false;
            _activity.Background.showGif();



            // The request runs asynchronously; the listener below decides the outcome, and
            // onComplete is where the busy flag is restored.
            _service.fnLogin(data, new RsListener() {
                @Override
                public void onSuccess(WsResponse rs, Object[] dataTransport) {
                    // The account saved is the one in the response, not the typed fields. An empty
                    // array is treated as a bad response.
                    if (dataTransport.length > 0) {
                        DataAuthorization acc = (DataAuthorization) dataTransport[0];
                        SaveAccount(acc);
                        // --  данные получены, можно стартовать сервис...
                        StartServiceActivity();
                    } else {
                        // --  что то пошло не так, сервер вернул не корректные данные...
                        ShowMessage(_activity.getResources().getString(R.string.err_some));
                    }
                }

                @Override
                public void onError(WsResponse rs, Object[] dataTransport) {

                    CharSequence text;

                    // Code -15 is shown as a connection failure, and -2 as rejected credentials,
                    // which also clears the password field. Any other code gets the generic
                    // message.
                    switch (rs.getCode()) {
                        case -15:
                            text = _activity.getResources().getString(R.string.err_connection);
                            break;
                        case -2:
                            _activity.mEtPsw.setText("");
                            text = _activity.getResources().getString(R.string.err_login);
                            break;
                        default:
                            text = _activity.getResources().getString(R.string.err_some);
                            break;
                    }

                    ShowMessage(text);
                }

                @Override
                public void onComplete(WsResponse rs, Object[] dataTransport) {
                    int code = rs.getCode();
                    Complete = true;
                    // For -15 the static image replaces the animation, and other negative codes
                    // hide the background entirely. Zero or positive codes leave the animation
                    // running while the service screen opens.
                    if (code == -15){
                        _activity.Background.showPng();
                    }
                    else if (code < 0) {
                        _activity.Background.Hide();
                    }
                }
            });



        } else {
            // Reached when either typed field is empty; no request is sent and the busy flag is
            // untouched.
            ShowMessage(_activity.getResources().getString(R.string.err_empty_text));
        }
    }
    //endregion

    public String getLogin() {
        return _activity.mEtLgn.getText().toString();
    }

    public String getPassword() {
        return _activity.mEtPsw.getText().toString();
    }

    //region Save account data if success
    private void SaveAccount(DataAuthorization data) {
        SettingsStorage.getLogin(_activity).setValue(data.Login);
        SettingsStorage.getPassword(_activity).setValue(data.Password);
    }
    //endregion

    //region Start aService
    private void StartServiceActivity() {
        Intent intent = new Intent(_activity, aService.class);
        // If a service screen already exists in the task, CLEAR_TOP removes the activities above
        // it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _activity.startActivity(intent);
    }
    //endregion

    //region Toast
    private void ShowMessage(CharSequence msg) {
        Toast toast = Toast.makeText(_activity, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //endregion

}
