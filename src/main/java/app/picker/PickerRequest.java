/*
 * Starts a pick request from a Fragment or a FragmentActivity host. Each host is kept in a weak
 * reference, and the request is passed on to a PickerBuilder. The getters can return null once a
 * host has been garbage-collected.
 */
package app.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * 图片选择请求的入口,持有发起选择的宿主
 * */
public final class PickerRequest {
    public static final String PICKER_PARAMS_KEY = "PICKER_PARAMS";

    //弱引用持有宿主
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    /**
     * The activity is taken from fragment.getActivity(), which is null while the fragment is
     * detached. In that case getActivity returns null.
     */
    public static PickerBuilder fromFragment(Fragment fragment) {
        return new PickerBuilder(new PickerRequest(fragment));
    }

    public static PickerBuilder fromActivity(FragmentActivity fragmentActivity) {
        return new PickerBuilder(new PickerRequest(fragmentActivity));
    }

    public Fragment getFragment() {
        return fragmentRef.get();
    }

    public FragmentActivity getActivity() {
        return activityRef.get();
    }

    private PickerRequest(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    private PickerRequest(FragmentActivity activity) {
        // Wrapping a null fragment keeps fragmentRef non-null, so getFragment returns null instead
        // of throwing.
        this(activity, null);
    }

    private PickerRequest(FragmentActivity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }
}
