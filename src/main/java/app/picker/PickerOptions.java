/*
 * Holds the picker's settings as a Serializable value, so it can be stored as a Bundle extra. The
 * constructor applies the defaults, and plain setters overwrite single fields without any
 * validation. isImageOnly and isVideoOnly are derived from the two media flags instead of being
 * stored.
 */
package app.picker;

import java.io.Serializable;

/**
 * 多选/单选
 * 最多选几张图片
 * 是否支持图片预览
 *
 * 是否拍照
 * 显示的图片尺寸
 *
 * 是否仅选择图片
 * 是否仅选择视频
 *
 * */
public final class PickerOptions implements Serializable {

    //是否拍照
    private boolean cameraEnabled;

    //允许最大可选数目
    private int maxSelection;

    //是否支持预览
    private boolean previewEnabled;

    //是否可以选择视频
    private boolean videosEnabled;
    //是否可以选择图片
    private boolean imagesEnabled;

    //显示图片尺寸
    private int gridColumns;

    //是否可多选
    private boolean multiSelect;

    public PickerOptions() {
        applyDefaults();
    }

    /**
     * Defaults: preview, camera, images and videos on; 4 grid columns; single selection with a cap
     * of 4.
     */
    private void applyDefaults(){
        this.previewEnabled = true;
        this.videosEnabled = true;
        this.imagesEnabled = true;
        this.gridColumns = 4;
        // The cap of 4 is set even though multiSelect starts false, so it only matters once
        // multi-select is turned on.
        this.maxSelection = 4;
        this.cameraEnabled = true;
        this.multiSelect = false;
    }

    //get() 数据访问方法
    public boolean getCameraEnabled() {
        return cameraEnabled;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public boolean getPreviewEnabled() {
        return previewEnabled;
    }

    public boolean getVideosEnabled() {
        return videosEnabled;
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }
    public int getGridColumns() {
        return gridColumns;
    }
    public boolean getImagesEnabled() {
        return imagesEnabled;
    }

    //set() 数据设置方法
    public void setCameraEnabled(boolean cameraEnable) {
        this.cameraEnabled = cameraEnable;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }
    public void setVideosEnabled(boolean selectVideo) {
        this.videosEnabled = selectVideo;
    }
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    /**
     * Stores the value as given; zero or a negative number is not rejected here.
     */
    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }
    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setImagesEnabled(boolean selectImage) {
        this.imagesEnabled = selectImage;
    }

    //is() 功能标识方法

    public boolean isImageOnly() {
        // Images on and videos off gives true; both on gives false here and in isVideoOnly.
        return imagesEnabled && !videosEnabled;
    }

    /**
     * Both flags off makes this and isImageOnly return false together.
     */
    public boolean isVideoOnly() {
        return videosEnabled && !imagesEnabled;
    }


}
