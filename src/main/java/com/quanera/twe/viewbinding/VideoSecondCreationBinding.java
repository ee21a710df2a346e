/*
 * Gathers the second-creation layout into one binding. It holds a title-bar binding, two tab
 * labels, a URL panel with its input and paste and clear buttons, a pick panel with its
 * selected-media text and parse button, and a MagicIndicator above a ViewPager. Both inflate
 * overloads inflate activity_video_second_creation and pass the root to bind. Bind checks twelve
 * ids in order and builds the binding only if all are present. Otherwise it throws naming the
 * first one missing.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quanera.twe.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for activity_video_second_creation: the link or local-file input panels over the three creation tabs and their pager.
 */
public final class VideoSecondCreationBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   /**
    * Named titleBar, but looked up in bind under the id title_bar_layout.
    */
   @NonNull
   public final LayoutTitleBarBinding titleBar;

   @NonNull
   public final TextView videoTab;

   @NonNull
   public final TextView copyTab;

   /**
    * urlPanel and pickPanel are LinearLayouts inside the root; the root itself is the separate
    * rootView.
    */
   @NonNull
   public final LinearLayout urlPanel;

   /**
    * An EditText, not a plain TextView; a view of another class under url_input throws
    * ClassCastException in bind.
    */
   @NonNull
   public final EditText urlInput;

   @NonNull
   public final TextView pasteButton;

   @NonNull
   public final TextView clearButton;

   @NonNull
   public final LinearLayout pickPanel;

   @NonNull
   public final TextView selectedMediaText;

   @NonNull
   public final TextView parseButton;

   /**
    * The MagicIndicator from net.lucode.hackware.magicindicator, placed in the layout above
    * viewPager.
    */
   @NonNull
   public final MagicIndicator tabIndicator;

   /**
    * The support androidx.viewpager ViewPager, not ViewPager2; swapping the layout's class without
    * changing this type makes bind throw.
    */
   @NonNull
   public final ViewPager viewPager;

   /**
    * Takes thirteen non-null references without checking them; only bind calls it.
    */
   private VideoSecondCreationBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBarBinding titleBar, @NonNull TextView videoTab, @NonNull TextView copyTab, @NonNull LinearLayout urlPanel, @NonNull EditText urlInput, @NonNull TextView pasteButton, @NonNull TextView clearButton, @NonNull LinearLayout pickPanel, @NonNull TextView selectedMediaText, @NonNull TextView parseButton, @NonNull MagicIndicator tabIndicator, @NonNull ViewPager viewPager) {
      this.rootView = rootView;
      this.titleBar = titleBar;
      this.videoTab = videoTab;
      this.copyTab = copyTab;
      this.urlPanel = urlPanel;
      this.urlInput = urlInput;
      this.pasteButton = pasteButton;
      this.clearButton = clearButton;
      this.pickPanel = pickPanel;
      this.selectedMediaText = selectedMediaText;
      this.parseButton = parseButton;
      this.tabIndicator = tabIndicator;
      this.viewPager = viewPager;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   /**
    * With no parent the root gets no container layout params; the caller must attach getRoot()
    * itself.
    */
   @NonNull
   public static VideoSecondCreationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater always gets false for attaching; attachToParent true adds the view by hand and
    * so requires a non-null parent.
    */
   @NonNull
   public static VideoSecondCreationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_video_second_creation, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   @NonNull
   public static VideoSecondCreationBinding bind(@NonNull View view) {
      int id;
      // A failed lookup breaks out here with id holding the missing value, which is resolved to a
      // name after the block.
      missingId: {
         id = R.id.title_bar_layout;
         View titleBarView = view.findViewById(id);
         if (titleBarView == null) {
            break missingId;
         }
         // Bound immediately from the found view, before the tabs and panels are checked.
         LayoutTitleBarBinding titleBar = LayoutTitleBarBinding.bind(titleBarView);
         id = R.id.video_tab;
         TextView videoTab = view.findViewById(id);
         if (videoTab == null) {
            break missingId;
         }
         id = R.id.copy_tab;
         TextView copyTab = view.findViewById(id);
         if (copyTab == null) {
            break missingId;
         }
         id = R.id.url_panel;
         LinearLayout urlPanel = view.findViewById(id);
         if (urlPanel == null) {
            break missingId;
         }
         id = R.id.url_input;
         EditText urlInput = view.findViewById(id);
         if (urlInput == null) {
            break missingId;
         }
         id = R.id.paste_button;
         TextView pasteButton = view.findViewById(id);
         if (pasteButton == null) {
            break missingId;
         }
         id = R.id.clear_button;
         TextView clearButton = view.findViewById(id);
         if (clearButton == null) {
            break missingId;
         }
         id = R.id.pick_panel;
         LinearLayout pickPanel = view.findViewById(id);
         if (pickPanel == null) {
            break missingId;
         }
         id = R.id.selected_media_text;
         TextView selectedMediaText = view.findViewById(id);
         if (selectedMediaText == null) {
            break missingId;
         }
         id = R.id.parse_button;
         TextView parseButton = view.findViewById(id);
         if (parseButton == null) {
            break missingId;
         }
         id = R.id.tab_indicator;
         MagicIndicator tabIndicator = view.findViewById(id);
         if (tabIndicator == null) {
            break missingId;
         }
         // The twelfth and last lookup; past this check every field has a non-null view.
         id = R.id.view_pager;
         ViewPager viewPager = view.findViewById(id);
         if (viewPager == null) {
            break missingId;
         }
         // Throws ClassCastException if the layout's root is not a LinearLayout.
         return new VideoSecondCreationBinding((LinearLayout) view, titleBar, videoTab, copyTab, urlPanel, urlInput, pasteButton, clearButton, pickPanel, selectedMediaText, parseButton, tabIndicator, viewPager);
      }
      // Example: if url_panel is missing, id equals R.id.url_panel, and the message ends in
      // id/url_panel, while the later ids are never checked.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
