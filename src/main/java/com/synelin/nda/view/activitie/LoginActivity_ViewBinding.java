/*
 * Butter Knife binding for LoginActivity: the constructor finds each required view under a root
 * view, checks its type and assigns it to the activity's field. unbind reverses this by clearing
 * every field and then the base class bindings. One instance serves exactly one bind/unbind cycle.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target)
    {
        // With no explicit root, the window's decor view is searched, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source)
    {
        // Base class bindings are made before this class's fields are assigned.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class. The quoted field name appears in that error.
        target.buttonConnectLogin = Utils.findRequiredViewAsType(source, R.id.buttonConnectLogin, "field 'buttonConnectLogin'", Button.class);
        target.buttonForgotPasswordLogin = Utils.findRequiredViewAsType(source, R.id.buttonForgotPasswordLogin, "field 'buttonForgotPasswordLogin'", Button.class);
        target.buttonRegistrationLogin = Utils.findRequiredViewAsType(source, R.id.buttonRegistrationLogin, "field 'buttonRegistrationLogin'", Button.class);
        target.linearlayoutLogin = Utils.findRequiredViewAsType(source, R.id.linearlayoutLogin, "field 'linearlayoutLogin'", LinearLayout.class);
        target.editTextMailLogin = Utils.findRequiredViewAsType(source, R.id.editTextMailLogin, "field 'editTextMailLogin'", EditText.class);
        target.editTextPasswordLogin = Utils.findRequiredViewAsType(source, R.id.editTextPasswordLogin, "field 'editTextPasswordLogin'", EditText.class);
        target.emailTxt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'emailTxt'", TextView.class);
        target.passwordTxt = Utils.findRequiredViewAsType(source, R.id.password_txt, "field 'passwordTxt'", TextView.class);
        target.connectionTxt = Utils.findRequiredViewAsType(source, R.id.connection_txt, "field 'connectionTxt'", TextView.class);

    }

    @Override
    public void unbind()
    {
        LoginActivity target = this.target;

        // A second unbind call fails here because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.buttonConnectLogin = null;
        target.buttonForgotPasswordLogin = null;
        target.buttonRegistrationLogin = null;
        target.linearlayoutLogin = null;
        target.editTextMailLogin = null;
        target.editTextPasswordLogin = null;
        target.emailTxt = null;
        target.passwordTxt = null;
        target.connectionTxt = null;

        // Base class bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
