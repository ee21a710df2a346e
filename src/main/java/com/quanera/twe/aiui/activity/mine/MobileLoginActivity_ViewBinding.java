/*
 * Binds the mobile login screen's views to a MobileLoginActivity and forwards their taps to it.
 * The constructor looks up each view once under a root view, stores the phone field, code field,
 * code button and agreement icon on the activity, and attaches a debouncing click listener to nine
 * views that all call the activity's single onViewClicked handler. Each clickable view is also
 * kept in a private field so that unbind can detach its listener later. unbind must be called at
 * most once: it clears the activity's fields and these references, and a second call fails.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class MobileLoginActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity, set to null by unbind; a null value is what marks the bindings as cleared.
     */
    private MobileLoginActivity target;

    /**
     * Views that only receive click listeners are held here, not on the activity, so unbind can
     * remove each listener.
     */
    private View viewLoginTv;
    private View viewChoiceIv;
    private View viewMobileLl;
    private View viewWx;
    private View viewQq;
    private View viewUserStatement;
    private View viewCodeTv;
    private View viewPrivacy;
    private View viewXiaomi;


    @UiThread
    public MobileLoginActivity_ViewBinding(MobileLoginActivity target){
        // Uses the window's decor view as the root, so lookups search the whole activity
        // hierarchy, then delegates to the two-argument constructor.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public MobileLoginActivity_ViewBinding(final MobileLoginActivity target, View source) {
        this.target = target;
        target.mPhoneEt = Utils.findRequiredViewAsType(source,R.id.m_phone_et,"field 'mPhoneEt'",EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source,R.id.m_code_et,"field 'mCodeEt'",EditText.class);
        // One lookup serves both purposes: the view is cast and stored on the activity, and it
        // also receives the click listener.
        View view=Utils.findRequiredView(source,R.id.m_code_tv,"field 'mCodeTv' and method 'onViewClicked'");
        target.mCodeTv=Utils.castView(view,R.id.m_code_tv,"field 'mCodeTv'",TextView.class);
        viewCodeTv=view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked, so one
        // quick double tap does not send two code requests or two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View view1=Utils.findRequiredView(source,R.id.m_choice_iv,"field 'mChoiceIv' and method 'onViewClicked'");
        target.mChoiceIv=Utils.castView(view1,R.id.m_choice_iv,"field 'mChoiceIv'",ImageView.class);
        viewChoiceIv=view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        // The login button is not stored on the activity; it is only looked up so that taps can
        // reach onViewClicked, which tells views apart by id.
        viewLoginTv=Utils.findRequiredView(source,R.id.m_login_tv,"method 'onViewClicked'");
        viewLoginTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        viewUserStatement=Utils.findRequiredView(source,R.id.user_statement,"method 'onViewClicked'");
        viewUserStatement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        viewPrivacy =Utils.findRequiredView(source,R.id.privacy,"method 'onViewClicked'");
        viewPrivacy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        viewMobileLl=Utils.findRequiredView(source,R.id.m_mobile_ll,"method 'onViewClicked'");
        viewMobileLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        viewWx=Utils.findRequiredView(source,R.id.wx,"method 'onViewClicked'");
        viewWx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        viewQq=Utils.findRequiredView(source,R.id.qq,"method 'onViewClicked'");
        viewQq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        viewXiaomi=Utils.findRequiredView(source,R.id.xiaomi,"method 'onViewClicked'");
        viewXiaomi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind(){
        MobileLoginActivity activity=target;
        // Since target is cleared before anything else, a second unbind call lands here instead of
        // touching fields that are already null.
        if (activity==null)
            throw new IllegalStateException("Bindings already cleared.");
        target=null;
        activity.mPhoneEt=null;
        activity.mCodeEt=null;
        activity.mCodeTv=null;
        activity.mChoiceIv=null;

        // Detaching listeners drops the anonymous listeners, each of which holds a reference to
        // the activity.
        viewCodeTv.setOnClickListener(null);
        viewCodeTv=null;

        viewChoiceIv.setOnClickListener(null);
        viewChoiceIv=null;

        viewLoginTv.setOnClickListener(null);
        viewLoginTv=null;
        viewUserStatement.setOnClickListener(null);
        viewUserStatement=null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy=null;
        viewMobileLl.setOnClickListener(null);
        viewMobileLl=null;
        viewWx.setOnClickListener(null);
        viewWx=null;
        viewQq.setOnClickListener(null);
        viewQq=null;
        viewXiaomi.setOnClickListener(null);
        viewXiaomi=null;

    }
}
