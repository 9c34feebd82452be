/*
 * Butter Knife binding for MyAccountActivity. The constructor resolves each required view by id
 * under a root and assigns it to the activity's fields with a type check. unbind clears the same
 * twelve fields and then the base bindings. A binding can be unbound once only.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyAccountActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private MyAccountActivity target;

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target)
    {
        // This constructor uses the window's decor view as the search root, so setContentView must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target, View source)
    {
        // Base bindings are set before this class assigns its own fields.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, naming the field
        // in the error.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
        target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
        // infoTxt is bound even though the activity never reads it.
        target.infoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'infoTxt'", TextView.class);
        target.emailTxt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'emailTxt'", TextView.class);
        target.myEmail = Utils.findRequiredViewAsType(source, R.id.my_email, "field 'myEmail'", TextView.class);
        target.passwordTxt = Utils.findRequiredViewAsType(source, R.id.password_txt, "field 'passwordTxt'", TextView.class);
        target.myPassword = Utils.findRequiredViewAsType(source, R.id.my_password, "field 'myPassword'", TextView.class);
        target.deleteAccount = Utils.findRequiredViewAsType(source, R.id.delete_account, "field 'deleteAccount'", TextView.class);
        target.myEmailContainer = Utils.findRequiredViewAsType(source, R.id.my_email_container, "field 'myEmailContainer'", RelativeLayout.class);
        target.myPasswordContainer = Utils.findRequiredViewAsType(source, R.id.my_password_container, "field 'myPasswordContainer'", RelativeLayout.class);
        target.deleteAccountContainer = Utils.findRequiredViewAsType(source, R.id.delete_account_container, "field 'deleteAccountContainer'", RelativeLayout.class);
        target.croutonContainer = Utils.findRequiredViewAsType(source, R.id.crouton_container,"field 'croutonContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        MyAccountActivity target = this.target;

        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so a nested or repeated unbind trips the check
        // above.
        this.target = null;

        target.back = null;
        target.actionBarTitle = null;
        target.infoTxt = null;
        target.emailTxt = null;
        target.myEmail = null;
        target.passwordTxt = null;
        target.myPassword = null;
        target.deleteAccount = null;
        target.myEmailContainer = null;
        target.myPasswordContainer = null;
        target.deleteAccountContainer = null;
        target.croutonContainer = null;


        // Base bindings are released last, after every field here has been nulled.
        super.unbind();
    }
}
