// Stand-in for the media picker's configuration keys (not served here): the Intent extras
// PickerActivity reads and the result code and extra it answers with.
package com.dmcbig.mediapicker;

public final class PickerConfig {

    private PickerConfig() {
    }

    /** select_mode values. */
    public static final int PICKER_IMAGE = 100;
    public static final int PICKER_IMAGE_VIDEO = 101;
    public static final int PICKER_VIDEO = 102;

    /** int: PICKER_IMAGE, PICKER_IMAGE_VIDEO or PICKER_VIDEO (default PICKER_IMAGE_VIDEO). */
    public static final String SELECT_MODE = "select_mode";
    /** int: how many items may be ticked (default 40). */
    public static final String MAX_SELECT_COUNT = "max_select_count";
    /** long (or int): largest file size in bytes that may be ticked (default no limit). */
    public static final String MAX_SELECT_SIZE = "max_select_size";
    /** int: largest width / height in pixels that may be ticked, where the size is known (default no limit). */
    public static final String MAX_WIDTH = "max_width";
    public static final String MAX_HEIGHT = "max_height";
    /** boolean: list GIF images too (default false). */
    public static final String SHOW_GIF = "EXTRA_SHOW_GIF";
    /** ArrayList&lt;Media&gt;: items ticked when the picker opens. */
    public static final String DEFAULT_SELECTED_LIST = "default_list";

    /** Result code of a confirmed pick, with EXTRA_RESULT holding ArrayList&lt;Media&gt;. */
    public static final int RESULT_CODE = 19901026;
    public static final String EXTRA_RESULT = "select_result";
}
