/*
 * Shows the list of apps that can be added, with a letter side bar for jumping, and installs the
 * chosen ones. onViewCreated wires the adapter, starts the loading animation and observes the
 * pending-app LiveData from DockerUtil's stockroom. Each emission goes to showApps, which swaps
 * the loading view for the list. The adapter reports its current selection through setAppList,
 * which stores it in installableApps and sets the add button's visibility. Pressing that button
 * hands copies of the selection to DockerInstallUtil and finishes the host activity; in
 * change-logo mode the adapter's callback just finishes it.
 */
package com.ellano.duokai_box.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.adapter.AddAppListAdapter;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.customview.SideBar;
import com.ellano.duokai_box.docker.DockerInstallUtil;
import com.ellano.duokai_box.docker.DockerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加新分身
 */
public class AddAppListFragment extends BaseFragment {

    private static final String TAG = "AddAppListFragment";

    private static final String KEY_SELECT_FROM = "key_select_from";

    ProgressDialog progressDialog;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 1024;

    /**
     * Selection last reported by the adapter. It is null until the first callback, and its
     * entries' add counts are reset in onDestroy.
     */
    List<AddAppInfo> installableApps;

    /**
     * Buffer reused across updates: showApps clears and refills it, and the adapter is given this
     * same instance each time.
     */
    ArrayList<AddAppInfo> displayedApps = new ArrayList<>();

    AddAppListAdapter adapter;

    @BindView(R.id.rv_add_appList)
    RecyclerView rvAddAppList;
    @BindView(R.id.sb_add_applist)
    SideBar sbAddApplist;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.bt_add_app)
    View addAppButton;
    @BindView(R.id.loadingRoot)
    LinearLayout mLoadRoot;
    @BindView(R.id.loading)
    ImageView mLoading;
    /**
     * Set directly by newInstance, not through the arguments Bundle.
     */
    boolean isChangeLogo;

    AnimationDrawable loadingAnimation;

    @Override
    protected void initViews() {

    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Zeroes each selected app's add number as the fragment goes away. The null check covers
        // the case where the adapter never reported a selection.
        if (null != installableApps) {
            for (AddAppInfo app : installableApps) {
                app.setAddNumber(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the frame animation started in onViewCreated.
        loadingAnimation.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAddAppList.setLayoutManager(mLayoutManager);

        // The loading ImageView's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) mLoading.getBackground();
        loadingAnimation.start();

        adapter = new AddAppListAdapter(getActivity(),isChangeLogo);
        rvAddAppList.setAdapter(adapter);

        sbAddApplist.setTextView(tvDialog);

        sbAddApplist.setOnTouchingLetterChangedListener(letter -> scrollToSection(mLayoutManager, letter));

        adapter.setChangeLogoClickListener(this::closeActivity);
        addAppButton.setOnClickListener(this::onAddButtonClick);

        adapter.setListener(this::setAppList);

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // showApps does not run against released views.
        DockerUtil.getInstance().getStockroom().getPendingApps().observe(getViewLifecycleOwner(), this::onAppListChanged);

    }


    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        List<String> permissionsNeeded = new ArrayList<>();
        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionsNeeded.size() == 0) {
            installSelectedApps();
        } else {
            String[] permissions = new String[permissionsNeeded.size()];
            permissionsNeeded.toArray(permissions);
            requestPermissions(permissions, REQUEST_WRITE_STORAGE_PERMISSION);
        }
    }

    private void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            if (allPermissionsGranted(grantResults)) {
                installSelectedApps();
            }
        }
    }

    private boolean hasStoragePermission() {
        return getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty grantResults array yields true; any DENIED entry yields false.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_app_list;
    }

    private void scrollToSection(LinearLayoutManager manager, String letter) {
        // A position of 0 from the adapter is treated as no match and leaves the list where it is.
        // The '↑' entry jumps to position 0 and the '热' entry to position 1. For a letter whose
        // section starts at position 7, only the first branch runs, scrolling to 7 with no offset.
        int pos = adapter.findPositionForLetter(letter.charAt(0));
        if (pos != 0) {
            manager.scrollToPositionWithOffset(pos, 0);
        }
        if (letter.charAt(0) == '↑') {
            manager.scrollToPositionWithOffset(0, 0);
        }
        if (letter.charAt(0) == '热') {
            manager.scrollToPositionWithOffset(1, 0);
        }
    }

    private void closeActivity() {
        getActivity().finish();
    }

    private void onAddButtonClick(View view) {
        startInstall();
    }

    private void startInstall() {
        installSelectedApps();
    }

    private void setAppList(ArrayList<AddAppInfo> list) {
        installableApps = list;
        // Hides the add button for a null or empty selection and shows it otherwise.
        if (installableApps == null || installableApps.size() == 0) {
            addAppButton.setVisibility(View.GONE);
        } else {
            addAppButton.setVisibility(View.VISIBLE);
        }
    }

    private void onAppListChanged(ArrayList appList) {
        showApps(appList);
    }

    public static AddAppListFragment newInstance(File startFrom, boolean isChangeLogo) {
        Bundle args = new Bundle();
        // startFrom's path goes into the arguments under KEY_SELECT_FROM only when it is non-null.
        if (startFrom != null) {
            args.putString(KEY_SELECT_FROM, startFrom.getPath());
        }
        AddAppListFragment fragment = new AddAppListFragment();
        fragment.setArguments(args);
        fragment.isChangeLogo = isChangeLogo;
        return fragment;
    }

    private void installSelectedApps() {

        // Builds a new AddAppInfo from each selected entry. The add-number reset in onDestroy
        // therefore acts on the adapter's entries, not on the objects passed for install. The host
        // activity is finished right after installApps returns.
        ArrayList<AddAppInfo>  copyedApps= new ArrayList<>();
        for(AddAppInfo appInfo : installableApps){
            copyedApps.add(new AddAppInfo(appInfo));
        }
        DockerInstallUtil.getInstance().installApps(copyedApps);
        getActivity().finish();

    }

    public void showApps(List<AddAppInfo> apps) {
        // Hides the loading root and reveals the list and side bar; showLoading does the reverse.
        displayedApps.clear();
        displayedApps.addAll(apps);

        adapter.setAppList(displayedApps);

        mLoadRoot.setVisibility(View.GONE);
        rvAddAppList.setVisibility(View.VISIBLE);
        sbAddApplist.setVisibility(View.VISIBLE);
    }


    public void showLoading() {
        mLoadRoot.setVisibility(View.VISIBLE);
        rvAddAppList.setVisibility(View.GONE);
        sbAddApplist.setVisibility(View.GONE);
    }


}
