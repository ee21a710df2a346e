/*
 * Holds typed, non-null references to the sixteen named views of the creative avatar layout plus
 * its LinearLayout root. The inflate methods create the view tree and pass it to bind, which
 * resolves the ids one after another in a fixed order. It builds the binding only when every id is
 * found and otherwise reports the first one missing. The fields are final, so a binding stays tied
 * to the tree it was made from.
 */
package com.quanera.twe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;
import com.quanera.twe.viewbinding.IncludeTitleBinding;
import com.quanera.twe.widget.ChineseNumberEditText;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Typed references to the views of the activity_creative_avatar layout; bind throws when one is missing.
 */
public final class ActivityCreativeAvatarBinding implements ViewBinding {
    /**
     * The layout's top element, returned by getRoot; bind's cast requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from the view whose id is include_title and wrapped in the title binding from the
     * viewbinding package.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final ImageView previewImage;

    /**
     * Library sticker canvas, held with its own type so its methods are reachable without a cast.
     */
    @NonNull
    public final StickerView stickerView;

    @NonNull
    public final TextView pickImageButton;

    @NonNull
    public final TextView changeImageButton;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final RecyclerView tabList;

    @NonNull
    public final RecyclerView avatarList;

    @NonNull
    public final LinearLayout fontPanel;

    /**
     * Custom EditText type; bind's assignment casts findViewById's result to it.
     */
    @NonNull
    public final ChineseNumberEditText textInput;

    @NonNull
    public final SeekBar textSizeSeekBar;

    @NonNull
    public final TextView textSizeText;

    @NonNull
    public final TextView colorButton;

    /**
     * Declared as a plain View, so a view of any type with the color_preview id is accepted.
     */
    @NonNull
    public final View colorPreview;

    @NonNull
    public final RecyclerView fontList;

    @NonNull
    public final RecyclerView styleList;

    /**
     * Private; only bind creates instances, after checking each argument.
     */
    private ActivityCreativeAvatarBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull ImageView previewImage, @NonNull StickerView stickerView, @NonNull TextView pickImageButton, @NonNull TextView changeImageButton, @NonNull TextView saveButton, @NonNull RecyclerView tabList, @NonNull RecyclerView avatarList, @NonNull LinearLayout fontPanel, @NonNull ChineseNumberEditText textInput, @NonNull SeekBar textSizeSeekBar, @NonNull TextView textSizeText, @NonNull TextView colorButton, @NonNull View colorPreview, @NonNull RecyclerView fontList, @NonNull RecyclerView styleList) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.previewImage = previewImage;
        this.stickerView = stickerView;
        this.pickImageButton = pickImageButton;
        this.changeImageButton = changeImageButton;
        this.saveButton = saveButton;
        this.tabList = tabList;
        this.avatarList = avatarList;
        this.fontPanel = fontPanel;
        this.textInput = textInput;
        this.textSizeSeekBar = textSizeSeekBar;
        this.textSizeText = textSizeText;
        this.colorButton = colorButton;
        this.colorPreview = colorPreview;
        this.fontList = fontList;
        this.styleList = styleList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreativeAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent: nothing is attached and the root gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreativeAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so layout params can be generated from it; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.activity_creative_avatar, parent, false);
        if (attachToParent) {
            // Done by hand so the layout root is what reaches bind; LayoutInflater attaching it
            // itself would return the parent instead.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a LinearLayout containing all these ids; a root of another
     * type makes the cast at construction throw.
     */
    @NonNull
    public static ActivityCreativeAvatarBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // A lookup that finds nothing breaks out of this block with id still set to that id, so
        // control skips the return and reaches the throw.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Only the include's root was checked above; the views inside it are bound by
            // IncludeTitleBinding.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.preview_image;
            ImageView previewImage = rootView.findViewById(id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.sticker_view;
            // Lookups run in this fixed sequence, so when several views are missing only the
            // earliest one is reported.
            StickerView stickerView = rootView.findViewById(id);
            if (stickerView == null) {
                break missingId;
            }

            id = R.id.pick_image_button;
            TextView pickImageButton = rootView.findViewById(id);
            if (pickImageButton == null) {
                break missingId;
            }

            id = R.id.change_image_button;
            TextView changeImageButton = rootView.findViewById(id);
            if (changeImageButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.tab_list;
            RecyclerView tabList = rootView.findViewById(id);
            if (tabList == null) {
                break missingId;
            }

            id = R.id.avatar_list;
            RecyclerView avatarList = rootView.findViewById(id);
            if (avatarList == null) {
                break missingId;
            }

            id = R.id.font_panel;
            LinearLayout fontPanel = rootView.findViewById(id);
            if (fontPanel == null) {
                break missingId;
            }

            id = R.id.text_input;
            ChineseNumberEditText textInput = rootView.findViewById(id);
            if (textInput == null) {
                break missingId;
            }

            id = R.id.text_size_seek_bar;
            SeekBar textSizeSeekBar = rootView.findViewById(id);
            if (textSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.text_size_text;
            TextView textSizeText = rootView.findViewById(id);
            if (textSizeText == null) {
                break missingId;
            }

            id = R.id.color_button;
            TextView colorButton = rootView.findViewById(id);
            if (colorButton == null) {
                break missingId;
            }

            id = R.id.color_preview;
            // The target type is View, so no cast can fail here; only absence stops the lookup.
            View colorPreview = rootView.findViewById(id);
            if (colorPreview == null) {
                break missingId;
            }

            id = R.id.font_list;
            RecyclerView fontList = rootView.findViewById(id);
            if (fontList == null) {
                break missingId;
            }

            id = R.id.style_list;
            RecyclerView styleList = rootView.findViewById(id);
            if (styleList == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed.
            return new ActivityCreativeAvatarBinding((LinearLayout) rootView, titleBar, previewImage, stickerView, pickImageButton, changeImageButton, saveButton, tabList, avatarList, fontPanel, textInput, textSizeSeekBar, textSizeText, colorButton, colorPreview, fontList, styleList);
        }
        // Example: if tab_list is absent while the six ids checked before it are present, id
        // equals R.id.tab_list and the message ends in its full name, of the form
        // package:id/tab_list.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so no partially filled binding ever reaches the caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
