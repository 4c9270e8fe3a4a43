/*
 * Connects ActSelectWorkerUpload's six annotated view fields to views found by ID in a view tree,
 * and clears those fields again on unbind.
 */
package com.meldelix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelix.R;

public class ActSelectWorkerUpload_ViewBinding implements Unbinder {
  private ActSelectWorkerUpload target;

  @UiThread
  public ActSelectWorkerUpload_ViewBinding(ActSelectWorkerUpload target) {
    // With no root given, the lookup starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSelectWorkerUpload_ViewBinding(ActSelectWorkerUpload target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the ID is missing or the view is of
    // another type.
    target.workerAvatar = Utils.findRequiredViewAsType(source, R.id.worker_avatar, "field 'workerAvatar'", ImageView.class);
    target.workerName = Utils.findRequiredViewAsType(source, R.id.worker_name, "field 'workerName'", TextView.class);
    target.workerTitle = Utils.findRequiredViewAsType(source, R.id.worker_title, "field 'workerTitle'", EditText.class);
    target.workerStar = Utils.findRequiredViewAsType(source, R.id.worker_star, "field 'workerStar'", RatingBar.class);
    target.workerComment = Utils.findRequiredViewAsType(source, R.id.worker_comment, "field 'workerComment'", EditText.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.upload_image, "field 'uploadImage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActSelectWorkerUpload target = this.target;
    // The target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.workerAvatar = null;
    target.workerName = null;
    target.workerTitle = null;
    target.workerStar = null;
    target.workerComment = null;
    target.uploadImage = null;
  }
}
