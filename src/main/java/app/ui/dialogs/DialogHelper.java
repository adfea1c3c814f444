/*
 * Builds and shows the app's dialogs and sends the calls they trigger. Most entry points are
 * static, take the calling Context and use it both to build the dialog and to check whether the
 * host activity is finishing; several cast it to AppCompatActivity. The SOS dialog validates three
 * numbers, sends them for a device and, on success, may chain a setup guide sheet. The picture
 * dialog starts an image chooser that the host activity answers in onActivityResult, and
 * refreshProfile hides the profile upload spinner when the picture flow ends. A shared instance,
 * created on first use, serves the instance methods.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.config.Session;

import app.callbacks.Refreshable;

import app.network.ApiClient;

import app.ui.DialogFactory;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.activities.ProfileActivity;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.SOSNumber;
import in.daldemex.gpstracker.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogHelper extends DialogFactory {

    /**
     * Stays null until getInstance first runs; after that the same object is returned.
     */
    public static DialogHelper instance;

    /**
     * Sends the user asynchronously with the session authorization and returns at once; the
     * outcome is handled only by UpdateUserCallback.
     */
    public static void updateUser(User user) {
        new ApiClient().apiService.updateUser(Session.authorization,user.getId(),user).enqueue(new UpdateUserCallback());
    }

    /**
     * Acts only when the context is a ProfileActivity whose adapter exists; for any other context
     * it does nothing.
     */
    public static void refreshProfile(Context context) {
        if (context instanceof ProfileActivity) {
            if (((ProfileActivity) context).adapter != null) {
                ((ProfileActivity) context).adapter.hideUploadProgress();
            }
        }
    }

    /**
     * Lazy creation: the first call builds the instance, and later calls return that same object.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * The context must be an AppCompatActivity or the cast throws. Request code 102 must match what the
     * activities handle in onActivityResult.
     */
    public static void pickImage(Context context, BottomSheetDialog dialog, View v) {
        // The content picker is the chooser's main target and the gallery pick is added as an
        // extra initial option, so the user sees both.
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.setType("image/*");
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(contentIntent, "Select Image");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent});

        if (!((AppCompatActivity) context).isFinishing()) {
            // Only these two activities start the chooser; any other activity gets no chooser, but
            // the sheet below is still dismissed.
            if (context instanceof AddDeviceActivity) {
                ((AddDeviceActivity) context).startActivityForResult(chooser, 102);
            } else if (context instanceof ProfileActivity) {
                ((ProfileActivity) context).startActivityForResult(chooser, 102);
            }
        }
        // Runs even when the activity is finishing, so the sheet never stays open after a pick
        // tap.
        dialog.dismiss();
    }

    /**
     * Non-activity contexts skip the finishing check. The layout must contain all five views, as
     * they are used without null checks.
     */
    public static void showSosNumbersDialog(Context context, Device device) {
        if (context instanceof AppCompatActivity) {
            if (((AppCompatActivity) context).isFinishing()) {
                return;
            }
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        dialog.setContentView(R.layout.layout_add_sos_numbers);

        final EditText firstNumber = dialog.findViewById(R.id.first_number_et_id);
        final EditText secondNumber = dialog.findViewById(R.id.second_number_et_id);
        final EditText thirdNumber = dialog.findViewById(R.id.third_number_et_id);
        final TextView cancelButton = dialog.findViewById(R.id.cancel_button_tv_id);
        final Button proceedButton = dialog.findViewById(R.id.proceed_button_id);

        // Fields are prefilled from the device's stored values so existing numbers can be edited.
        firstNumber.setText(device.getString("sosNumber1"));
        secondNumber.setText(device.getString("sosNumber2"));
        thirdNumber.setText(device.getString("sosNumber3"));

        cancelButton.setOnClickListener(new DialogCancelListener(dialog));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three numbers are required and checked in order. For example, with fields 1
                // and 3 filled and 2 blank, the error and focus go to field 2 and nothing is sent.
                if (TextUtils.isEmpty(firstNumber.getText().toString().trim())) {
                    firstNumber.setError("Please add number 1");
                    firstNumber.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(secondNumber.getText().toString().trim())) {
                    secondNumber.setError("Please add number 2");
                    secondNumber.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(thirdNumber.getText().toString().trim())) {
                    thirdNumber.setError("Please add number 3");
                    thirdNumber.requestFocus();
                    return;
                }

                // Fields of only spaces were refused above, so no number sent is empty.
                String number1 = firstNumber.getText().toString().trim();
                String number2 = secondNumber.getText().toString().trim();
                String number3 = thirdNumber.getText().toString().trim();

                // List order matches the fields, so number 1 is the first element.
                ArrayList<SOSNumber> sosNumbers = new ArrayList<>();
                sosNumbers.add(new SOSNumber(number1));
                sosNumbers.add(new SOSNumber(number2));
                sosNumbers.add(new SOSNumber(number3));

                Call<Void> sosNumberCall = new ApiClient().apiService.addSOSNumber(Session.authorization,sosNumbers, device.getId());
                sosNumberCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // On an error status the number sheet stays open, so the user can retry
                        // without retyping.
                        if (!response.isSuccessful()) {
                            Toast.makeText(context, "Please try again by moving device to good network location", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(context, "SOS numbers set successfully", Toast.LENGTH_SHORT).show();
                        // The device object is not changed here, so this tests the numbers it held
                        // before the save: if its attributes text mentions no sosNumber key, this
                        // is a first setup and the usage guide is shown.
                        boolean sosPresent = false;
                        if (device != null) {
                            sosPresent = device.getAttributes().toString().contains("sosNumber");
                        }
                        if (!sosPresent) {
                            final BottomSheetDialog sosDialog = new BottomSheetDialog(context);
                            sosDialog.setContentView(R.layout.layout_setup_sos_numbers);
                            TextView titleTextView = sosDialog.findViewById(R.id.set_up_sos_title_id);
                            ImageView icon1 = sosDialog.findViewById(R.id.step_1_sos_iv_id);
                            ImageView icon2 = sosDialog.findViewById(R.id.step_2_sos_iv_id);
                            ImageView icon3 = sosDialog.findViewById(R.id.step_3_sos_iv_id);
                            TextView textView1 = sosDialog.findViewById(R.id.step_1_sos_tv_id);
                            TextView textView2 = sosDialog.findViewById(R.id.step_2_sos_tv_id);
                            TextView textView3 = sosDialog.findViewById(R.id.step_3_sos_tv_id);
                            TextView cancelButton = sosDialog.findViewById(R.id.cancel_button_tv_id);
                            Button proceedButton = sosDialog.findViewById(R.id.proceed_button_id);

                            // The guide's views are filled only when the title view is found; the
                            // sheet is shown either way.
                            if (titleTextView != null) {
                                titleTextView.setText(context.getString(R.string.how_to_use_pocket));
                                cancelButton.setOnClickListener(new DialogCancelListener(sosDialog));
                                icon1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_outgoing));
                                textView1.setText(context.getString(R.string.press_1_2_or_3_Twice));
                                icon2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_incoming));
                                textView2.setText(context.getString(R.string.press_1_2_3_Once));
                                icon3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bell_2));
                                textView3.setText(context.getString(R.string.short_press_SOS));
                                proceedButton.setText(context.getString(R.string.finish));
                                proceedButton.setOnClickListener(new DialogFinishListener(sosDialog));
                            }
                            sosDialog.show();
                        }
                        // Runs only on success; the guide, if any, is already shown by then.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // On a network failure only the progress dialog is hidden: no message
                        // appears and the number sheet stays open.
                        e.g.a.c.c0.AppUtils.hideProgressDialog();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with a fixed number filled in and the user still has to place
     * the call. The dialog stays open after Call is pressed; only Cancel closes it.
     */
    public static void showCallHelpDialog(final Context context,String title,String description) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.informative_dialog_layout);
        TextView head = dialog.findViewById(R.id.informative_title);
        TextView desc = dialog.findViewById(R.id.informative_desc);
        head.setText(title);
        desc.setText(description);
        Button callButton = dialog.findViewById(R.id.informative_yes_option);
        callButton.setText("Call");
        Button cancelButton = dialog.findViewById(R.id.informative_no_option);
        cancelButton.setText("Cancel");
        dialog.findViewById(R.id.informative_yes_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:18005550100"));
                context.startActivity(callIntent);
            }
        });

        dialog.findViewById(R.id.informative_no_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both image views and the cancel view must exist in the layout. Every way out of the sheet
     * (remove, cancel, back or outside tap) calls refreshProfile, so the upload spinner never
     * stays visible.
     */
    public static void showEditPictureDialog(Context context, Refreshable refreshable) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.layout_edit_picture);
        ImageView imageView = dialog.findViewById(R.id.choose_picture_iv);
        ImageView removeImage = dialog.findViewById(R.id.remove_picture_iv);
        TextView cancelButton = dialog.findViewById(R.id.cancel_bt);

        // The cast requires an AppCompatActivity. If it is finishing, only the upload state is reset
        // and nothing is shown.
        if (((AppCompatActivity) context).isFinishing() || (cancelButton != null && cancelButton.getContext() == null)) {
            refreshProfile(context);
            return;
        }

        // Starts the image chooser through pickImage, which also dismisses this sheet.
        imageView.setOnClickListener((v) -> {
            pickImage(context, dialog, v);
        });

        removeImage.setOnClickListener((v) -> {
            // Without a Refreshable the tap is only logged and the sheet stays open.
            if (refreshable != null) {
                refreshable.refresh();
                dialog.dismiss();
                refreshProfile(context);
            } else {
                Log.i("Implementation missing", "Implement UpdateMarkerPositionInterface");
            }
        });

        // Covers back-press and outside taps, which do not go through the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                refreshProfile(context);
            }
        });
        cancelButton.setOnClickListener(new RefreshProfileDismissListener(context, dialog));
        dialog.show();

    }

    /**
     * Shows the dialog before returning it. A null description hides the text view, and an empty
     * or null negative label hides the second button. Both buttons only dismiss, so a caller
     * needing another action must set its own listener on the returned dialog's views.
     */
    public static Dialog createInformativeDialog(Context context,String title, String description, String positiveDescription, String negativeDescription,String imageUrl) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.informative_dialog_layout);
        TextView head = dialog.findViewById(R.id.informative_title);
        TextView desc = dialog.findViewById(R.id.informative_desc);
        head.setText(title);
        if (description == null) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(description);
            desc.setVisibility(View.VISIBLE);
        }


        Button yesOption = dialog.findViewById(R.id.informative_yes_option);
        Button noOption = dialog.findViewById(R.id.informative_no_option);
        ProgressBar pb = dialog.findViewById(R.id.informative_pb);
        // The spinner is visible only while an image is loading; without an image URL it stays
        // hidden.
        pb.setVisibility(View.GONE);
        if (imageUrl != null) {
            pb.setVisibility(View.VISIBLE);
            ImageView iv = dialog.findViewById(R.id.informative_iv);
            iv.setVisibility(View.VISIBLE);
            // The load is asynchronous, so the dialog can appear before the image arrives.
            RequestBuilder<Drawable> request = Glide.with(context).load(imageUrl);
            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pb.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets the image library run its default failure handling; the
                    // spinner is hidden as on success.
                    pb.setVisibility(View.GONE);
                    return false;
                }
            };
            // the listener that hides the progress bar replaces any earlier ones
            request.listener(listener);
            request.into(iv);
        }

        // TextUtils.isEmpty treats null and "" alike, so either hides the button.
        if(TextUtils.isEmpty(negativeDescription)){
            noOption.setVisibility(View.GONE);
        } else {
            noOption.setText(negativeDescription);
        }
        // The positive label is set even when null, which leaves the button with no text.
        yesOption.setText(positiveDescription);
        yesOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        noOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    // true when the host activity is still alive and the dialog is not already showing
    public final boolean canShow(Context context, Dialog dialog) {
        // The non-short-circuit | makes isShowing run even when the activity is finishing. For a
        // non-activity context, only whether the dialog is showing decides the result.
        return !(((context instanceof AppCompatActivity) && ((AppCompatActivity) context).isFinishing()) | dialog.isShowing());
    }

    /**
     * Instance method, reached through getInstance; the layout's button only dismisses the dialog.
     */
    public void showPathCurvesIllustration(final Context context) {
        // The context must be an AppCompatActivity or the cast throws.
        if (((AppCompatActivity) context).isFinishing())
            return;
        final Dialog dialog = DialogFactory.create(context, R.layout.layout_path_curves_illustration_description);
        dialog.findViewById(R.id.ill_bt).setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
    }


}
