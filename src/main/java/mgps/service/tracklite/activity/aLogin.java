/*
 * Sets up the login screen. onCreate inflates the layout, binds the registration link, login
 * button, both text fields and the background view, then makes the link's text follow embedded
 * links, routes the background's touches to this activity and creates the controller with this
 * activity. The background is hidden on resume once the controller's Complete flag is true, and on
 * a touch while its current icon is eIcon.PNG.
 */
package mgps.service.tracklite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mgps.service.tracklite.R;
import mgps.service.tracklite.background.BG;
import mgps.service.tracklite.background.eIcon;
import mgps.service.tracklite.controller.cLogin;

public class aLogin extends Activity implements View.OnTouchListener {
    public TextView mLinkRegistration = null;
    public Button mBtnLogin = null;
    public EditText mEtLgn = null;
    public EditText mEtPsw = null;
    public cLogin mController = null;
    public BG Background = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);
        // InitializeElements must run first, because Init calls methods on mLinkRegistration and
        // Background, which stay null until they are bound here.
        InitializeElements();
        Init();
    }

    private void InitializeElements() {
        this.mLinkRegistration = (TextView) findViewById(R.id.tv_reg);
        this.mBtnLogin = (Button) findViewById(R.id.btn_login);
        this.mEtLgn = (EditText) findViewById(R.id.et_lgn);
        this.mEtPsw = (EditText) findViewById(R.id.et_psw);
        this.Background = (BG) findViewById(R.id.login_bg);
    }

    private void Init() {
        // LinkMovementMethod makes link spans inside the registration text clickable.
        this.mLinkRegistration.setMovementMethod(LinkMovementMethod.getInstance());
        this.Background.setOnTouchListener(this);
        // The controller is created last, after the views are bound and the touch listener is
        // attached.
        this.mController = new cLogin(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hide happens only when the controller exists and reports Complete.
        if (this.Background != null && this.mController != null && this.mController.Complete) {
            this.Background.Hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event, not just a tap, is checked here, and true is returned either way, so
        // the event is always consumed.
        if (this.Background.getCurrentIcon() == eIcon.PNG) {
            this.Background.Hide();
            return true;
        }
        return true;
    }
}
