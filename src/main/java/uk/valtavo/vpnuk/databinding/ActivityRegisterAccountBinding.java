/*
 * Binds the registration layout: inflate builds R.layout.activity_register_account, and bind looks
 * up its 4 required children. It stops at the first missing one with a NullPointerException naming
 * its resource; otherwise it returns a binding whose root is the ScrollView.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class ActivityRegisterAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextPassword;

  private ActivityRegisterAccountBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonSignUp, @NonNull EditText editTextEmail, @NonNull EditText editTextName,
      @NonNull EditText editTextPassword) {
    this.rootView = rootView;
    this.buttonSignUp = buttonSignUp;
    this.editTextEmail = editTextEmail;
    this.editTextName = editTextName;
    this.editTextPassword = editTextPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the new root, not parent; attaching, which
    // needs a non-null parent, is done by addView just below.
    View root = inflater.inflate(R.layout.activity_register_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource IDs here use underscores while the fields use camel case; for example,
      // R.id.button_sign_up is stored in buttonSignUp.
      id = R.id.button_sign_up;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.editText_email;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editText_name;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_password;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      // The root is cast only after all 4 lookups pass, and a root that is not a ScrollView throws
      // ClassCastException here.
      return new ActivityRegisterAccountBinding((ScrollView) rootView, buttonSignUp, editTextEmail,
          editTextName, editTextPassword);
    }
    // id still holds the failed lookup's ID. For example, it is editText_name when the email field
    // exists but the name field does not, since the email lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
