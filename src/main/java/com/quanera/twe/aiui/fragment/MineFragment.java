package com.quanera.twe.aiui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.PCActivity;
import com.quanera.twe.aiui.activity.mine.AboutActivity;
import com.quanera.twe.aiui.activity.mine.BillsActivity;
import com.quanera.twe.aiui.activity.mine.ContactCustomerServiceActivity;
import com.quanera.twe.aiui.activity.mine.EvaActivity;
import com.quanera.twe.aiui.activity.mine.SetActivity;
import com.quanera.twe.aiui.activity.mine.UploadHeadActivity;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.FragmentMineBinding;
import com.quanera.twe.viewbinding.ItemMineMenuBinding;

/**
 * The mine tab (MainActivity page 3): the user's header (login entry when signed out), the VIP
 * card and a menu of the account screens. It redraws on resume and when a "refresh" event says the
 * user or the VIP state changed.
 */
public class MineFragment extends BaseFragment {

    private FragmentMineBinding binding;
    private ItemMineMenuBinding aboutRow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus.get().register(this);
        binding.headerLayout.setOnClickListener(v -> {
            if (UserManager.getInstance().isLoggedIn()) {
                open(UploadHeadActivity.class);
            } else {
                Utils.goLogin(requireContext());
            }
        });
        binding.vipButton.setOnClickListener(v -> openVipCenter());
        binding.vipLayout.setOnClickListener(v -> openVipCenter());

        addMenu(R.id.mine_menu_vip, R.mipmap.mine_ic_menu_vip, "会员中心", "", v -> openVipCenter());
        addMenu(R.id.mine_menu_bills, R.mipmap.mine_ic_menu_bills, "消费记录", "", v -> {
            // Bills belong to an account, so a signed-out user signs in first.
            if (UserManager.getInstance().isLoggedIn()) {
                open(BillsActivity.class);
            } else {
                Utils.goLogin(requireContext());
            }
        });
        addMenu(R.id.mine_menu_avatar, R.mipmap.mine_ic_menu_avatar, "编辑头像", "", v -> open(UploadHeadActivity.class));
        addMenu(R.id.mine_menu_contact, R.mipmap.mine_ic_menu_contact, "联系我们", "专属客服", v -> open(ContactCustomerServiceActivity.class));
        addMenu(R.id.mine_menu_eva, R.mipmap.mine_ic_menu_eva, "满意度测评", "", v -> open(EvaActivity.class));
        aboutRow = addMenu(R.id.mine_menu_about, R.mipmap.mine_ic_menu_about, "关于我们", "", v -> open(AboutActivity.class));
        addMenu(R.id.mine_menu_pc, R.mipmap.mine_ic_menu_pc, "电脑版", "", v -> open(PCActivity.class));
        addMenu(R.id.mine_menu_set, R.mipmap.mine_ic_menu_set, "设置", "", v -> open(SetActivity.class));
        showUser();
    }

    /** Adds a row; its own id tells the rows apart, since every row inflates the same layout. */
    private ItemMineMenuBinding addMenu(int id, int icon, String name, String tip, View.OnClickListener listener) {
        ItemMineMenuBinding row = ItemMineMenuBinding.inflate(getLayoutInflater(), binding.menuContainer, true);
        row.getRoot().setId(id);
        row.iv.setImageResource(icon);
        row.tv.setText(name);
        row.tvTip.setText(tip);
        row.getRoot().setOnClickListener(listener);
        return row;
    }

    private void open(Class<?> screen) {
        Context context = getContext();
        if (context != null) {
            startActivity(new Intent(context, screen));
        }
    }

    /** Buying needs an account, so a signed-out user is sent to sign in first. */
    private void openVipCenter() {
        if (UserManager.getInstance().isLoggedIn()) {
            Utils.goVipCenter(requireContext(), 0);
        } else {
            Utils.goLogin(requireContext());
        }
    }

    /** Draws the header and the VIP card from the stored user. */
    private void showUser() {
        if (binding == null) {
            return;
        }
        UserManager user = UserManager.getInstance();
        boolean loggedIn = user.isLoggedIn();
        boolean vip = loggedIn && VipManager2.getInstance().isVip();
        if (loggedIn) {
            binding.nameText.setText(StringUtil.isEmpty(user.nickname) ? "用户" + UserManager.userId : user.nickname);
            binding.idText.setText("ID：" + UserManager.userId);
        } else {
            binding.nameText.setText(R.string.mine_login_now);
            binding.idText.setText("登录后可同步作品与会员权益");
        }
        // The avatar picked in the avatar editor comes first, then the one from the account.
        String avatar = (String) SPUtils.get("KEY_USER_IMAGE", "");
        if (StringUtil.isEmpty(avatar) && loggedIn) {
            avatar = user.avatar;
        }
        if (StringUtil.isEmpty(avatar)) {
            binding.avatarImage.setImageResource(R.mipmap.default_image2);
        } else {
            Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.default_image2).into(binding.avatarImage);
        }
        binding.vipStateText.setText(vip ? "会员权益生效中" : "开通会员，解锁全部创作功能");
        binding.vipButton.setText(vip ? "续费会员" : getString(R.string.mine_open_vip));
        if (aboutRow != null) {
            aboutRow.tvTip.setText("v" + Utils.getVersionName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        showUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Sign-in, sign-out, profile changes and payments all reach the app as "refresh" events; any
     * of them redraws the header and the VIP card.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String type = event.type;
        if ("userinfo".equals(type) || "login".equals(type) || "login_complete".equals(type)
                || "pay_vip_success".equals(type)) {
            showUser();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        binding = null;
        aboutRow = null;
    }
}
