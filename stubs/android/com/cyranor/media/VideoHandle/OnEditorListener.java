// Stand-in for the EpMedia video editor library (package VideoHandle, repackaged under
// com.cyranor.media; not served here): the listener of one editing command.
package com.cyranor.media.VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /**
     * @param progress 0..1 of the input's duration done
     */
    void onProgress(float progress);
}
