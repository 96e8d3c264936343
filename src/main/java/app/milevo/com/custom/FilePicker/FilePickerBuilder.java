package app.milevo.com.custom.FilePicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens FilePickerActivity, which lets the user choose images (or videos) through the device's own
 * picker and returns their local paths to the caller's onActivityResult under "SELECTED_PHOTOS".
 * The in-app gallery options (camera tile, folders, GIF filter, select-all, preselection) have no
 * counterpart in the device picker, so those setters only keep the call chain.
 */
public class FilePickerBuilder {

    private int maxCount = 1;
    private int theme;
    private String title;
    private boolean imagePicker = true;
    private boolean videoPicker = false;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        this.videoPicker = enable;
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        this.imagePicker = enable;
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        return this;
    }

    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(FilePickerActivity.EXTRA_IMAGES, imagePicker);
        intent.putExtra(FilePickerActivity.EXTRA_VIDEOS, videoPicker);
        context.startActivityForResult(intent, requestCode);
    }
}
