/*
 * Fills the three view fields of PrivacyPolicyActivity by id from a root view, and nulls them
 * again on unbind.
 */
package com.dradanor.osportplus.function.privacyPolicy;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // Uses the window's decor view as the search root, so the ids must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
    // The OK button id is resolved from the com.dradanor.avonsmart R class, matching the field's
    // annotation.
    target.btnOk = Utils.findRequiredViewAsType(source, com.dradanor.avonsmart.R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAgree = null;
    target.btnDetail = null;
    target.btnOk = null;
  }
}
