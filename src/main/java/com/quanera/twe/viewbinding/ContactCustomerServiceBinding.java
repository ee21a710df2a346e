/*
 * Binds the contact_customer_service layout by resolving a nested title binding, a LinearLayout,
 * an ImageView and three TextViews under a LinearLayout root. The inflate overloads inflate
 * detached, attach on request and call bind. bind checks the ids in order and throws for the first
 * one that is absent.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for contact_customer_service (ContactCustomerServiceActivity): the QR card that is saved or
 * shared as a picture (qrContainer), its image, and the share, save and customer-service buttons.
 */
public final class ContactCustomerServiceBinding implements ViewBinding {
    /**
     * Set from the cast in bind, so the layout's root must be a LinearLayout for binding to
     * succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built from the view at title_bar, not include_title as in the other bindings, so that exact
     * id must exist in this layout.
     */
    @NonNull
    public final TitleContactCustomerServiceBinding titleBar;

    @NonNull
    public final LinearLayout qrContainer;

    /**
     * Typed as ImageView, so the view at qr_image_view must be an ImageView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView qrImageView;

    /**
     * The three button fields are all TextViews and are passed positionally, so their order in the
     * constructor call decides which one is which.
     */
    @NonNull
    public final TextView shareButton;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final TextView serviceButton;

    private ContactCustomerServiceBinding(@NonNull LinearLayout rootView, @NonNull TitleContactCustomerServiceBinding titleBar, @NonNull LinearLayout qrContainer, @NonNull ImageView qrImageView, @NonNull TextView shareButton, @NonNull TextView saveButton, @NonNull TextView serviceButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.qrContainer = qrContainer;
        this.qrImageView = qrImageView;
        this.shareButton = shareButton;
        this.saveButton = saveButton;
        this.serviceButton = serviceButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only provides layout params.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.contact_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactCustomerServiceBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run from title_bar to service_button. If save_button and service_button are both
        // missing, the exception names save_button.
        missingId: {
            id = R.id.title_bar;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Reached only when title_bar was found. The nested bind handles the title bar's own
            // views.
            TitleContactCustomerServiceBinding titleBar = TitleContactCustomerServiceBinding.bind(titleBarView);

            id = R.id.qr_container;
            LinearLayout qrContainer = rootView.findViewById(id);
            if (qrContainer == null) {
                break missingId;
            }

            id = R.id.qr_image_view;
            ImageView qrImageView = rootView.findViewById(id);
            if (qrImageView == null) {
                break missingId;
            }

            id = R.id.share_button;
            TextView shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.service_button;
            TextView serviceButton = rootView.findViewById(id);
            if (serviceButton == null) {
                break missingId;
            }

            // This runs only after all six lookups succeed. shareButton, saveButton and
            // serviceButton must keep the constructor's order.
            return new ContactCustomerServiceBinding((LinearLayout) rootView, titleBar, qrContainer, qrImageView, shareButton, saveButton, serviceButton);
        }
        // getResourceName turns the failed int id into a package:type/name string such as one
        // ending in id/qr_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
