/*
 * Gives the edit-profile screen typed final handles to its scroll container, image picker views,
 * marker list, marker preview labels and the two text inputs. The constructor takes every view
 * positionally from EditProfileBinding and copies only part of them into fields after the super
 * call. The others, such as numberTv, vehicleName and the three spacer views, are not reachable
 * through this type.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.utils.CircularImageView;

/**
 * Base binding for the edit profile screen, keeping twelve of the twenty-three views passed in.
 */
public abstract class EditProfileBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView editPictureTv;

  /**
   * Filled from slot 3 (image_upload_pb) of EditProfileBinding's mapped array.
   */
  public final ProgressBar imageUploadPb;

  @NonNull
  public final CircularImageView iconWithCustomImageIv;

  @NonNull
  public final CircularImageView markerPreviewIv;

  @NonNull
  public final TextView markerPreviewSubTitleTv;

  @NonNull
  public final TextView markerPreviewTitleTv;

  /**
   * Filled from the marker_rv slot, slot 8.
   */
  @NonNull
  public final RecyclerView markerRecyclerView;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final EditText numberEt;

  /**
   * Also the root view of the layout, since EditProfileBinding passes slot 0 here.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CircularImageView userDialogProfileImage;

  @NonNull
  public final ImageView userImageSelectedRing;

  /**
   * Parameters are matched by position, and many share a type. Swapping two of the same type, such
   * as nameEt and numberEt, would still compile but bind the wrong view.
   */
  public EditProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView, TextView editPictureTv, CircularImageView iconWithCustomImageIv,
      ProgressBar imageUploadPb, TextView markerPreviewDescTv, ImageView markerPreviewIconIv,
      CircularImageView markerPreviewIv, ImageView markerPreviewMapIv,
      ImageView markerPreviewOptionsTitleIv, TextView markerPreviewSubTitleTv,
      TextView markerPreviewTitleTv, RecyclerView markerRecyclerView, EditText nameEt,
      EditText numberEt, TextView numberTv, Group previewGroup,
      CircularImageView userDialogProfileImage, ImageView userImageSelectedRing,
      FrameLayout userProfileImageLayout, TextView vehicleName, View viewIcon, View viewId1,
      View viewId2) {
    // Only the assigned fields are reachable; for example, previewGroup is
    // dropped here.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.editPictureTv = editPictureTv;
    this.imageUploadPb = imageUploadPb;
    this.iconWithCustomImageIv = iconWithCustomImageIv;
    this.markerPreviewIv = markerPreviewIv;
    this.markerPreviewSubTitleTv = markerPreviewSubTitleTv;
    this.markerPreviewTitleTv = markerPreviewTitleTv;
    this.markerRecyclerView = markerRecyclerView;
    this.nameEt = nameEt;
    this.numberEt = numberEt;
    this.userDialogProfileImage = userDialogProfileImage;
    this.userImageSelectedRing = userImageSelectedRing;
  }
}
