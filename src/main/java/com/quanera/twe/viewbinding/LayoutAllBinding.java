/*
 * Binds the layout_all layout, which holds three ViewStub placeholders with ids vs_end, vs_error
 * and vs_loading. inflate always adds the inflated content to a required parent and then binds
 * against that parent. As a result, getRoot returns the caller's container rather than a view
 * created from the layout.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

import java.util.Objects;

public final class LayoutAllBinding implements ViewBinding {
    /**
     * A plain View because bind accepts any container and applies no cast to it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ViewStub vsEnd;

    @NonNull
    public final ViewStub vsError;

    @NonNull
    public final ViewStub vsLoading;

    private LayoutAllBinding(@NonNull View rootView, @NonNull ViewStub vsEnd, @NonNull ViewStub vsError,
            @NonNull ViewStub vsLoading) {
        this.rootView = rootView;
        this.vsEnd = vsEnd;
        this.vsError = vsError;
        this.vsLoading = vsLoading;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAllBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast with the message parent, because the layout is inflated straight into parent
        // and then searched through it.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent because parent is non-null, and it returns
        // parent. The result is therefore ignored and parent itself is bound.
        inflater.inflate(R.layout.layout_all, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutAllBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The stubs must still be in the hierarchy: ViewStub.inflate replaces the stub with its
        // layout, so binding after that can fail on the stub's id.
        missingId: {
            id = R.id.vs_end;
            ViewStub vsEnd = rootView.findViewById(id);
            if (vsEnd == null) {
                break missingId;
            }

            id = R.id.vs_error;
            ViewStub vsError = rootView.findViewById(id);
            if (vsError == null) {
                break missingId;
            }

            id = R.id.vs_loading;
            ViewStub vsLoading = rootView.findViewById(id);
            if (vsLoading == null) {
                break missingId;
            }

            return new LayoutAllBinding(rootView, vsEnd, vsError, vsLoading);
        }
        // Builds the readable package:type/entry name of whichever stub id was not found, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
