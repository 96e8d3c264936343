/*
 * Shows a chat conversation from the API service and lets the user send a text message or one
 * picked image. initViews attaches an empty adapter, loads the full history through loadMessages
 * and schedules refreshTask. Each fetchMessages then asks only for messages newer than the stored
 * last id, appends them and schedules the next run. sendMessage and uploadImage cancel the pending
 * poll while their request runs and post it again when it ends. loadMessages, fetchMessages and
 * sendMessage read replies the same way: 500 or 502 opens NoInternetDialog, 401 clears
 * customManager and opens login, and 200 checks the body's status string.
 */
package app.milevo.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;

import app.listener.IndexListener;

import app.model.SimpleResponse;

import app.model.chat.ChatHistoryResponse;
import app.model.chat.ChatMessage;

import app.milevo.adapter.ChatAdapter;

import app.milevo.com.custom.FilePicker.FilePickerBuilder;

import app.milevo.com.dialog.NoInternetDialog;

import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.RunnableScheduler;

import app.api.service.ApiClient;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * Chat screen. It loads the history once, then polls for newer messages every refreshDelay ms
 * through refreshTask while it is shown. A send or an upload pauses the poll and restarts it
 * when its request finishes.
 */
public class ChatActivity extends AppBaseActivity implements IndexListener {

    /**
     * Each load and fetch reply sets this view's visibility from the adapter's item count, so it
     * shows only while the list is empty.
     */
    TextView emptyView;
    /**
     * sendMessage disables this button for the length of its request, and both of its callbacks
     * enable it again, so a second send can't be started from it meanwhile.
     */
    ImageView sendButton;
    RecyclerView messageList;
    EditText messageInput;

    /**
     * Path of the single photo taken from the picker result; uploadImage adds a file part only
     * when this path is non-empty.
     */
    private String imagePath = "";
    /**
     * Replaced by a fresh list on each accepted picker result, so paths from an earlier pick are
     * never carried over.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Handed to the file picker as its current selection each time the picker opens.
     */
    public static ArrayList<String> selectedMedia = new ArrayList<>();
    /**
     * Poll interval in milliseconds (5000 ms, so 5 s); it also applies after a failed fetch, a
     * failed send or an offline check.
     */
    public static int refreshDelay = 5000;
    /**
     * Shorter delay (2 s) used after a send or upload finishes, so the fetch that would pick up
     * the new message comes sooner than a normal poll.
     */
    public static int sendRetryDelay = 2000;

    /**
     * Backs the first adapter made in initViews; loadMessages replaces it with the history list.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    ChatAdapter adapter;
    /**
     * Static, so the value outlives this screen; it only changes when a load or fetch reply
     * carries a non-null admin username.
     */
    public static String adminUsername = "";
    /**
     * Schedules refreshTask. Each request that later posts the task again first cancels any run
     * that is still pending.
     */
    private RunnableScheduler refreshHandler = new RunnableScheduler();

    /**
     * Each run makes one fetchMessages call while the screen is started. fetchMessages posts this
     * task again when its request ends, so the poll keeps itself going; onRestart starts it again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", "run: called");
            // When the screen is stopped, fetchMessages is skipped, so nothing posts the task
            // again and polling halts until onRestart.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                fetchMessages();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 532:

                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedPhotos = new ArrayList<>();
                    selectedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // The upload starts only when exactly one path came back; an empty list or a
                    // larger one does nothing. The picker is limited to one file.
                    if (selectedPhotos.size() == 1) {
                        imagePath =  selectedPhotos.get(0);
                        uploadImage();
                        Log.d("icon", "-------" + new File(selectedPhotos.get(0)));
                    }

                }
                break;
        }
    }

    @Override
    public void onIndexSelected(int position) {

    }

    /**
     * Fetches the whole history with empty params and rebuilds the adapter from the reply. It
     * doesn't touch the poll; initViews schedules that separately.
     */
    public void loadMessages() {
        if (AppUtils.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<>();
            ApiClient.getApiService().getPreviousChat(params).enqueue(new Callback<ChatHistoryResponse>() {
                @Override
                public void onFailure(Call<ChatHistoryResponse> call, Throwable t) {
                    if (isDestroyed())
                        return;
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(ChatActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<ChatHistoryResponse> call, Response<ChatHistoryResponse> response) {
                    if (isDestroyed())
                        return;
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(ChatActivity.this, ChatActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // The reply list becomes the messages field, and a new adapter over
                            // the reply data replaces the one set in initViews.
                            messages = (ArrayList<ChatMessage>) response.body().getData();
                            adapter = new ChatAdapter(ChatActivity.this, response.body().getData());
                            messageList.setAdapter(adapter);
                            // The scroll and the stored last message id are only updated when at least
                            // one message came back.
                            if (adapter.getItemCount() > 0) {
                                messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
                                // The id of the newest message is stored so fetchMessages can send
                                // it as messageID and get only later messages.
                                customManager.putString("",messages.get(messages.size()-1).getId());
                            }
                            emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            if (response.body().getAdminUsername() != null)
                                adminUsername = response.body().getAdminUsername();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(ChatActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }

            });
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Cancels the pending run first, so it can't fire while this request is in flight. Failure,
     * every handled or unhandled response code, and the offline branch all post refreshTask again
     * after refreshDelay. Only a destroyed activity returns early without posting, which ends the
     * loop.
     */
    public void fetchMessages() {
        if (AppUtils.isNetworkAvailable(this)) {
            refreshHandler.cancel(refreshTask);
            HashMap<String, String> params = new HashMap<>();
            // messageID is sent only once the adapter holds at least one message. With an empty
            // list, the params stay empty and the request is the same as the full history load.
            if (adapter.getItemCount() >= 1)
                params.put("messageID", customManager.getString("", ""));
            ApiClient.getApiService().getPreviousChat(params).enqueue(new Callback<ChatHistoryResponse>() {
                @Override
                public void onFailure(Call<ChatHistoryResponse> call, Throwable t) {
                    if (isDestroyed())
                        return;
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(ChatActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                    refreshHandler.postDelayed(refreshTask, refreshDelay);
                }

                @Override
                public void onResponse(Call<ChatHistoryResponse> call, Response<ChatHistoryResponse> response) {
                    if (isDestroyed())
                        return;
                    synchronized (this) {
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ChatActivity.this, ChatActivity.this, 1).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                // Each returned message is appended through addMessage.
                                // notifyDataSetChanged and the scroll run only when at least one
                                // message arrived, so an empty poll leaves the list and the scroll
                                // position unchanged.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    adapter.addMessage(response.body().getData().get(i));
                                }
                                if (response.body().getData().size() > 0) {
                                    adapter.notifyDataSetChanged();
                                    messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
                                    messageList.setVisibility(View.VISIBLE);
                                }
                                if (adapter.getItemCount() > 0) {
                                    // The new last id is read from the last entry of
                                    // ChatAdapter.messages, not from the messages field, which
                                    // this method never appends to.
                                    customManager.putString("",ChatAdapter.messages.get(ChatAdapter.messages.size()-1).getId());
                                }
                                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                if (response.body().getAdminUsername() != null)
                                    adminUsername = response.body().getAdminUsername();
                            } else {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(ChatActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();
                            }
                        }
                        refreshHandler.postDelayed(refreshTask, refreshDelay);
                    }
                }
            });
        } else {
            // A new dialog is shown only if no fragment is attached under the tag used to show it,
            // so offline polls every 5 s don't stack dialogs.
            if (getSupportFragmentManager().findFragmentByTag("") == null)
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            // Still reposts while offline, so polling resumes by itself once the network is back.
            refreshHandler.postDelayed(refreshTask, refreshDelay);
        }
    }

    public void exitScreen() {
        finish();
    }

    /**
     * The check is on untrimmed length, so input of two spaces passes it, and sendMessage then
     * sends it trimmed to an empty string.
     */
    public void sendIfNotEmpty() {
        if (messageInput.getText().toString().length() > 0) {
            sendMessage();
        }
    }

    /**
     * EasyPermissions calls this method again once request 532 is granted, so the picker opens
     * without another tap.
     */
    @AfterPermissionGranted(532)
    public void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openFilePicker();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), 532, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it run the @AfterPermissionGranted(532)
        // method when the storage permission was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void openReport() {
        startActivity(new Intent(this, ReportActivity_.class));
    }

    /**
     * The adapter is set before loadMessages and the first poll. Otherwise fetchMessages, which
     * may run before the history reply arrives, would call getItemCount on a null adapter.
     */
    public void initViews() {
        adapter = new ChatAdapter(this, messages);
        messageList.setAdapter(adapter);
        loadMessages();
        refreshHandler.postDelayed(refreshTask, refreshDelay);
    }

    /**
     * Opens a picker for a single image, with the camera allowed and videos and GIFs left out. Its
     * result comes back to onActivityResult under request code 532.
     */
    private void openFilePicker() {
        FilePickerBuilder builder = FilePickerBuilder.getInstance();
        builder.setMaxCount(1);
        builder.setSelectedFiles(selectedMedia);
        builder.setActivityTheme(R.style.FilePickerTheme);
        builder.setActivityTitle(getResources().getString(R.string.selct_media));
        builder.enableVideoPicker(false);
        builder.enableImagePicker(true);
        builder.enableCameraSupport(true);
        builder.showGifs(false);
        builder.showFolderView(true);
        builder.enableSelectAll(true);
        builder.setCameraPlaceholder(R.drawable.custom_camera);
        builder.pickPhoto(ChatActivity.this, 532);
    }

    /**
     * Shows progress, pauses the poll and sends imagePath as the multipart part named
     * "chat_image". A network failure resumes polling after refreshDelay. A response with any code
     * hides progress and resumes after sendRetryDelay. Only a 200 reply shows its message: an
     * error for "fail", a notice for "success".
     */
    public void uploadImage() {
        if (AppUtils.isNetworkAvailable(this)) {
            ArrayList<MultipartBody.Part> imageParts = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            utilHelper.showProgress(this);
            refreshHandler.cancel(refreshTask);
            if (!imagePath.equalsIgnoreCase("")) {
                imageParts.add(

                        AppUtils.prepareFilePart(this,"chat_image",imagePath));
            }
            Call<SimpleResponse> call = ApiClient.getApiService().sendChatAdminMessage(imageParts);
            Log.d("request", "---- Request -----" + map.toString());
            call.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    if (isDestroyed())
                        return;
                    utilHelper.hideProgress();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    refreshHandler.postDelayed(refreshTask, refreshDelay);
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    if (isDestroyed())
                        return;
                    synchronized (this) {
                        utilHelper.hideProgress();
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("fail")) {
                                // A rejected upload shows its message and polling goes on
                                utilHelper.showError(response.body().getMessage());
                                refreshHandler.postDelayed(refreshTask, sendRetryDelay);
                                return;
                            }
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                utilHelper.showMessage(response.body().getMessage());
                            }
                        }
                        refreshHandler.postDelayed(refreshTask, sendRetryDelay);
                    }
                }
            });
        } else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Disables the send button, pauses the poll and sends the trimmed input. On success, the input
     * is cleared and the keyboard hidden. The sent message isn't added to the list here; it
     * appears through the fetch posted sendRetryDelay later.
     */
    public void sendMessage() {
        if (AppUtils.isNetworkAvailable(this)) {
            sendButton.setEnabled(false);
            refreshHandler.cancel(refreshTask);
            HashMap<String, String> params = new HashMap<>();
            params.put("message", messageInput.getText().toString().trim());
            ApiClient.getApiService().sendChatMessage(params).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    if (isDestroyed())
                        return;
                    // Re-enabled on failure so the user can try the same text again; the input is
                    // left as typed.
                    sendButton.setEnabled(true);
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(ChatActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                    refreshHandler.postDelayed(refreshTask, refreshDelay);
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    if (isDestroyed())
                        return;
                    sendButton.setEnabled(true);
                    synchronized (this) {
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ChatActivity.this, ChatActivity.this, 1).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                messageInput.setText("");
                                AppUtils.hideKeyboard(ChatActivity.this);
                            } else {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(ChatActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();
                            }
                        }
                        refreshHandler.postDelayed(refreshTask, sendRetryDelay);
                    }
                }
            });
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshHandler.cancel(refreshTask);
        refreshHandler.postDelayed(refreshTask, refreshDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null)
            refreshHandler.cancel(refreshTask);
    }
}
