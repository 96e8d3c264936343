/*
 * Profile editing screen: on each resume, the name and email fields and the avatar are filled from
 * values kept in customManager, and the user can save them back to the server. A new avatar comes
 * through pickProfileImage, which gets storage permission via EasyPermissions and opens a
 * one-photo picker; onActivityResult records the local path and shows it as a preview.
 * onSaveClicked runs validateInputs and then updateProfile, whose multipart upload stores the
 * server's returned email, username and image path on success. returningFromPicker is set by the
 * permission and picker callbacks and cleared in onResume, so a fresh pick is not overwritten. The
 * screen also links to orders, addresses and a separate edit screen.
 */
package app.milevo.com.activity;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.Food.EditProfileActivity_;
import app.milevo.com.activity.Food.MyAddressActivity_;
import app.milevo.com.activity.Food.MyOrdersActivity_;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.FilePicker.FilePickerBuilder;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.profile.ProfileResponse;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppBaseActivity implements IndexListener {

    LinearLayout saveLayout;

    ImageView headerIcon, editIcon;

    CustomCircleImageView avatarImage;

    EditText usernameInput, emailInput;

    TextView titleText;

    private boolean isFirstLoad = false;

    /**
     * Static, so one list is shared by every instance; it is passed to the picker as the files
     * already chosen.
     */
    public static ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Replaced with a new list on each picker result.
     */
    private ArrayList<String> pickedPhotos = new ArrayList<>();

    /**
     * While this stays empty, updateProfile uploads only the two text fields.
     */
    private String pickedImagePath = "";
    /**
     * Set when the picker or its permission request returns, so the onResume that follows keeps the
     * picked preview and the unsaved name and email.
     */
    private boolean returningFromPicker = false;

    @Override
    public void onIndexSelected(int position) {
    }

    /**
     * Sends username and email as trimmed text/plain parts, plus a profile_image file part only
     * after a photo was picked. The spinner shown here is hidden by the handled response branches
     * and by onFailure.
     */
    public void updateProfile() {
        if (AppUtils.isNetworkAvailable(this)) {
            ArrayList<MultipartBody.Part> files = new ArrayList<>();
            Map<String, RequestBody> params = new HashMap<>();
            utilHelper.show(ProfileActivity.this);

            params.put("username", RequestBody.create(MediaType.parse("text/plain"), usernameInput.getText().toString().trim()));
            params.put("email", RequestBody.create(MediaType.parse("text/plain"), emailInput.getText().toString().trim()));
            if (!pickedImagePath.equalsIgnoreCase("")) {
                MultipartBody.Part body = AppUtils.prepareFilePart(this, "profile_image", pickedImagePath);
                files.add(body);
            }
            Call<ProfileResponse> call = ApiClient.getApiService().editProfileWithPhotoParts(files, params);
            Log.d("request", "---- Request -----" + params.toString());

            call.enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    // A null body comes from an error status: 500 or 502 opens the no-network
                    // dialog, 401 clears stored values and goes to login, and other codes only
                    // hide the spinner.
                    if (response.body() == null) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ProfileActivity.this, ProfileActivity.this, 3).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        }
                        return;
                    }
                    // A "fail" status, in any letter case, shows the server's message and leaves
                    // the stored values unchanged.
                    if (response.body().getStatus().equalsIgnoreCase("fail")) {
                        utilHelper.dismiss();
                        utilHelper.showMessage(response.body().getMessage());
                        return;
                    }
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        utilHelper.dismiss();
                        utilHelper.showAlert(response.body().getMessage());
                        // The values saved are the ones the server echoes back, so a later resume
                        // shows the server's email, name and image path rather than the typed
                        // text.
                        customManager.putString("app.milevo.comemail", response.body().getData().getEmail());
                        customManager.putString("app.milevo.comuser_name", response.body().getData().getUsername());
                        customManager.putString("app.milevo.comuser_image", response.body().getData().getUserImage());
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    // A failed call only logs its error; the screen keeps the typed values and the
                    // preview.
                    utilHelper.dismiss();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                }
            });
        } else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    public void openOrders() {
        // Tags the launch with from=profile, so the orders screen can tell where it was opened
        // from.
        startActivity(new Intent(ProfileActivity.this, MyOrdersActivity_.class).putExtra("from", "profile"));
    }

    public void openAddresses() {
        startActivity(new Intent(ProfileActivity.this, MyAddressActivity_.class));
    }

    public void onBackClicked() {
        onBackPressed();
    }


    public void onCloseClicked() {
        onBackPressed();
    }

    public void setTitleText() {
        titleText.setText(getResources().getString(R.string.my_profile));
    }

    public void onSaveClicked() {
        if (validateInputs()) {
            updateProfile();
        }
    }

    /**
     * EasyPermissions calls this again after code 532 is granted, so the picker opens as soon as
     * permission arrives; the annotation's code must equal the one passed to requestPermissions.
     */
    @AfterPermissionGranted(532)
    public void pickProfileImage() {
        if (EasyPermissions.hasPermissions(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openFilePicker();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_photo_picker), 532,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void openEditProfile() {
        startActivity(new Intent(ProfileActivity.this, EditProfileActivity_.class));
    }

    /**
     * Image picker capped at one item, with video off and the camera on; it answers to
     * onActivityResult under code 532.
     */
    private void openFilePicker() {
        FilePickerBuilder.getInstance().setMaxCount(1).setSelectedFiles(selectedPhotos).setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle(getResources().getString(R.string.selct_media))
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .pickPhoto(this, 532);
    }

    /**
     * Stops at the first failing check in the order name, email present, email well formed, and
     * shows only that one message.
     */
    public boolean validateInputs() {
        if (!StringUtils.isUsable(usernameInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_username));
        } else if (!StringUtils.isUsable(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_email));
        } else if (!AppUtils.isValidEmail(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_valid_email));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission dialog pauses the activity too, so the flag is set here to keep the
        // fields intact through the resume that follows.
        returningFromPicker = requestCode == 532;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 532, even a cancel, sets the flag; Android calls this before onResume,
        // which then skips the refresh.
        returningFromPicker = requestCode == 532;
        if (requestCode == 532 && resultCode == RESULT_OK && data != null) {
            pickedPhotos = new ArrayList<>();
            pickedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            // Uses only a result of exactly one path; otherwise the previous pick, if any, stays.
            if (pickedPhotos.size() == 1) {
                pickedImagePath = pickedPhotos.get(0);
                Log.d("icon", "-------" + new File(pickedPhotos.get(0)));
                Picasso.get().load(new File(pickedPhotos.get(0))).into(avatarImage);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored values overwrite the fields on each resume but the one after the picker returns.
        if (!returningFromPicker) {
            usernameInput.setText(customManager.getString("app.milevo.comuser_name", ""));
            emailInput.setText(customManager.getString("app.milevo.comemail", ""));

            Picasso.get()
                    .load(AppConfig.siteUrl + customManager.getString("app.milevo.comuser_image", ""))
                    .into(avatarImage);
        }
        // Cleared so that later resumes reload the stored values again.
        returningFromPicker = false;

    }
}
