/*
 * Binds PublicityActivity's root layout and title text to its fields and routes taps on the back
 * icon to its onViewClicked method. unbind clears those fields and removes the listener, and it
 * can run only once.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class PublicityActivity_ViewBinding implements Unbinder {
    private PublicityActivity target;

    private View viewBackIv;

    @UiThread
    public PublicityActivity_ViewBinding(PublicityActivity target) {
        // Searches the window's whole decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicityActivity_ViewBinding(final PublicityActivity target, View source) {
        this.target = target;
        target.mRootLl = Utils.findRequiredViewAsType(source,R.id.m_root_ll,"field 'mRootLl'",LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source,R.id.m_title_tv,"field 'mTitleTv'",TextView.class);
        View innerView = Utils.findRequiredView(source,R.id.m_back_iv,"method 'onViewClicked'");
        // Kept only so unbind can remove the listener, since the back icon has no field on the
        // activity.
        viewBackIv = innerView;
        innerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }
    @Override
    @CallSuper
    public void unbind(){
        PublicityActivity activity=target;
        // target is nulled first below, so a repeated unbind call lands here.
        if (activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        activity.mRootLl=null;
        activity.mTitleTv=null;

        viewBackIv.setOnClickListener(null);
        viewBackIv=null;

    }
}
