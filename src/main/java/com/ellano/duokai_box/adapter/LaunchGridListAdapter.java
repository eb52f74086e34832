/*
 * Drives a launcher grid whose single items list mixes three kinds of entries: ad groups first,
 * then cloned apps, then a trailing "add application" placeholder. onBindViewHolder picks the
 * layout by runtime type. Ad groups fill a banner and hand it to OnShowAdClickListener. Apps get
 * their icon, badge, voice and location markers and their click handlers. Edit mode lists only the
 * apps, and a tap there flips the app's pluginReady flag as a selection mark. deleteSelectedApps
 * then uninstalls the marked apps and leaves edit mode. setDockerApps is ignored while editing, so
 * a refresh cannot replace the list being selected from.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.AppAdInfo;
import com.ellano.duokai_box.beans.UserInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.customview.BadgeView;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.MobclickAgentUtil;
import com.ellano.duokai_box.utils.contentProvide.ProvideDataUpdate;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LaunchGridListAdapter extends RecyclerView.Adapter<LaunchGridListAdapter.ViewHolder> {
    private Context context;
    private static String TAG = "LaunchGridListAdapter";
    private List<DockerAppData> dockerApps = new ArrayList<>();
    private List<AppAdInfo.DataBeanX> adInfos = new ArrayList<>();
    /**
     * Holds AppAdInfo.DataBeanX and DockerAppData objects side by side, which is why it has no
     * element type. rebuildItems or toggleEditMode set its order.
     */
    private List items = new ArrayList<>();
    /**
     * The placeholder is an ordinary DockerAppData named with the add_application string.
     * bindAppItem recognises it only by that name.
     */
    private DockerAppData addButtonItem;

    private OnItemClickListener itemClickListener;
    private OnShowAdClickListener showAdListener;
    /**
     * Taken from the user info at construction; setVip updates it later without redrawing.
     */
    boolean isVip;
    /**
     * When true, each app row also shows "userId_packageName", for example "0_com.example".
     */
    public boolean showUserInfo = false;
    private boolean editMode = false;
    private final int spanCount;

    /**
     * Needs UserViewModel to already hold a UserInfo, because isVip() is called on the value
     * directly.
     */
    public LaunchGridListAdapter(Context context) {
        Log.e(TAG, "LaunchGridListAdapter: " + context);
        this.context = context;
        this.addButtonItem = new DockerAppData(context.getString(R.string.add_application));
        UserInfo userInfo = UserViewModel.getInstance().getUserInfo().getValue();
        Log.i(TAG, "LaunchGridListAdapter: " + userInfo.isVip());
        isVip = userInfo.isVip();
        this.spanCount = ConfigDataUtils.getMultiOpenNum();
    }

    /**
     * Forwards to onItemLongClick. Both a long press and a tap on the "more" area end up here, so
     * the listener handles them with the same callback.
     */
    private void dispatchItemClick(DockerAppData dockerApp, int pos) {
        if (itemClickListener == null)
            return;
        itemClickListener.onItemLongClick(dockerApp, pos);
    }

    /**
     * In edit mode a tap only toggles the selection flag and redraws that one row. Otherwise the
     * listener gets the app, its position and the total item count. For example, one ad group,
     * three apps and the add button give a count of 5.
     */
    private void handleClick(int position, DockerAppData dockerApp, View v) {
        Log.e(TAG, "setOnClickListener: " + position);
        if (editMode) {
            dockerApp.setPluginReady(!dockerApp.isPluginReady());
            notifyItemChanged(position);
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(dockerApp, position, items.size());
        }
    }

    /**
     * Returns false in edit mode or when no listener is set, so the press is not consumed and no
     * long-click action runs.
     */
    private boolean handleLongClick(int position, DockerAppData dockerApp, View v) {
        Log.e(TAG, "setOnLongClickListener: " + position+" "+dockerApp);
        if (editMode||itemClickListener==null)
            return false;
        dispatchItemClick(dockerApp, position);
        return true;
    }

    private void handleIconClick(int position, DockerAppData dockerApp, View v) {
        Log.e(TAG, "setOnClickListener: " + position+" "+dockerApp);
        dispatchItemClick(dockerApp, position);
    }

    /**
     * Fills the icon and overlays of an app row, or of the add placeholder.
     */
    private void bindAppItem(DockerAppData app, LaunchGridListAdapter.ViewHolder holder) {

        // Glide's RoundedCorners radius is in pixels, so the corner size does not scale with
        // screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
        // The placeholder hides every overlay and resets the badge to 0, so a recycled holder does
        // not keep a previous app's markers.
        if (app.getName().equals(context.getString(R.string.add_application))) {
            holder.getMoreLayout(holder).setVisibility(View.GONE);
            holder.getEditIcon(holder).setVisibility(View.GONE);
            holder.getVoiceIcon(holder).setVisibility(View.GONE);
            holder.getLocationIcon(holder).setVisibility(View.GONE);
            holder.getBadge(holder).setVisibility(View.GONE);
            holder.getBadge(holder).setBadgeNum(0);
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.add_app)
                    .apply(requestOptions)
                    .into(holder.getIcon(holder));
        } else {
            // Loads the icon from its file only when no drawable is cached yet and a path exists.
            if (app.getIcon() == null && !TextUtils.isEmpty(app.getIconPath())) {
                app.loadIcon(context, app.getIconPath());
            }

            if (app.getIcon() == null || app.getIcon().getIntrinsicWidth() > 0) {
                app.loadIcon(context, app.getIconPath());
            }
            Glide.with(holder.itemView.getContext())
                    .load(app.getIcon())
                    .apply(requestOptions)
                    .into(holder.getIcon(holder));
            // Edit mode swaps the "more" area for a selection mark, whose image follows
            // pluginReady.
            holder.getMoreLayout(holder).setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.getEditIcon(holder).setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.getEditIcon(holder).setImageResource(app.isPluginReady() ? R.mipmap.ic_zhifu_select : R.mipmap.ic_zhifu_nor);
            // A voicePos of 0 means no voice setting, so the marker is hidden.
            if (app.getVoicePos() == 0) {
                holder.getVoiceIcon(holder).setVisibility(View.GONE);
            } else {
                holder.getVoiceIcon(holder).setVisibility(View.VISIBLE);
            }
            // The location marker appears only when a location is set and it differs from the
            // true_location string. A null location hides it.
            if (app.getLocation() != null) {
                if (app.getLocation().equals(context.getString(R.string.true_location))) {
                    holder.getLocationIcon(holder).setVisibility(View.GONE);
                } else {
                    holder.getLocationIcon(holder).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getLocationIcon(holder).setVisibility(View.GONE);
            }
            // A count of 0 hides the badge and also resets its number, because holders are reused.
            if (app.getBadgeCount() !=0){
                holder.getBadge(holder).setVisibility(View.VISIBLE);
                holder.getBadge(holder).setBadgeNum(app.getBadgeCount());

            }else {
                holder.getBadge(holder).setVisibility(View.GONE);
                holder.getBadge(holder).setBadgeNum(0);
            }

        }

    }

    /**
     * Deletes the cached icon file if it is a regular file, clears the audio and location data
     * stored under the package-and-user key, and then uninstalls the clone through DockerUtil.
     */
    private void removeApp(DockerAppData item) {
        String iconPath = item.getIconPath();
        if (iconPath != null) {
            File file = new File(iconPath);
            if (file.isFile()) {
                file.delete();
            }
        }
        String packageName = item.getPackageNameUserId();
        ProvideDataUpdate.clearData(context, "audio", packageName);
        ProvideDataUpdate.clearData(context, "location", packageName);
        DockerUtil.getInstance().uninstallApp(item);
    }


    /**
     * Rebuilds the list as ads, then apps, then the add button. App positions are therefore offset
     * by the number of ad groups: with 2 groups the first app sits at position 2.
     */
    private void rebuildItems() {
        items.clear();
        items.addAll(adInfos);
        items.addAll(dockerApps);
        items.add(addButtonItem);

    }

    /**
     * Entering edit mode lists only the apps, so positions then match dockerApps indices. Leaving
     * it restores the full list with ads and the add button. Selection flags set while editing are
     * kept as they are.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        items.clear();
        if (editMode) {
            items.addAll(dockerApps);
        } else {
            rebuildItems();
        }
        notifyDataSetChanged();
    }

    /**
     * Works on a copy through an Iterator so marked apps can be removed during the loop. It then
     * writes the survivors back into dockerApps, turns edit mode off and rebuilds the full list.
     * The local list shadows the items field.
     */
    public void deleteSelectedApps() {
        List<DockerAppData> items = new ArrayList<>();
        items.addAll(dockerApps);
        for (Iterator<DockerAppData> iterator = items.iterator(); iterator.hasNext(); ) {
            DockerAppData item = iterator.next();
            if (item.isPluginReady()) {
                removeApp(item);
                iterator.remove();
            }
        }
        dockerApps.clear();
        dockerApps.addAll(items);
        editMode =false;
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so a caller's changes affect the adapter without any redraw.
     */
    public List<DockerAppData> getDockerApps() {
        return dockerApps;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Reports whether any app carries the selection flag; an empty list gives false.
     */
    public boolean hasSelectedApps() {
        for (DockerAppData dockerApp: dockerApps) {
            if (dockerApp.isPluginReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the entry's runtime type. The banner is hidden and the icon shown first
     * because a holder can move between ad and app rows.
     */
    @Override
    public void onBindViewHolder(@NonNull LaunchGridListAdapter.ViewHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: " + position);
        Object o = items.get(position);
        holder.getBanner(holder).setVisibility(View.GONE);
        holder.getIcon(holder).setVisibility(View.VISIBLE);
        // For an ad group, every app overlay is hidden and the row gets its own background.
        if (o instanceof AppAdInfo.DataBeanX) {
            AppAdInfo.DataBeanX adInfo = (AppAdInfo.DataBeanX) o;
            final List<AppAdInfo.DataBeanX.DataBean> ads = adInfo.getData();
            holder.getBanner(holder).setVisibility(View.VISIBLE);
            holder.getIcon(holder).setVisibility(View.GONE);
            holder.getPackageNameText(holder).setVisibility(View.GONE);
            holder.getMoreLayout(holder).setVisibility(View.GONE);
            holder.getEditIcon(holder).setVisibility(View.GONE);
            holder.getVoiceIcon(holder).setVisibility(View.GONE);
            holder.getLocationIcon(holder).setVisibility(View.GONE);
            holder.getBadge(holder).setVisibility(View.GONE);
            holder.getItemLayout(holder).setBackgroundResource(R.drawable.shape_white_radius6_nor);
            // Re-registered on each bind; it updates the row's name text to the title of the ad on
            // the selected page.
            holder.getBanner(holder).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int pos) {
                    Log.e(TAG, "onPageSelected: pos " + pos + " position " + position + " getAdapterPosition " + holder.getAdapterPosition());
                    try {
                        // banner page 0 has no matching ad entry; page n shows ads[n - 1]
                        if (pos != 0 && ads != null && pos <= ads.size()) {
                            holder.getNameText(holder).setText(ads.get(pos - 1).getTitle());
                        }
                    } catch (Throwable thr) {
                        thr.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            holder.getVipIcon(holder).setVisibility(View.GONE);
            // Clears app click handlers left from earlier use of this holder, so tapping an ad row
            // does nothing here.
            holder.getItemLayout(holder).setOnClickListener(null);
            holder.getItemLayout(holder).setOnLongClickListener(null);
            // The listener receives the ad list, the banner view, this position and the group's
            // time value, and it sets up the banner itself.
            if (showAdListener != null) {
                showAdListener.onShowAd(ads, holder.getBanner(holder), position, adInfo.getTime());
            }
        } else if (o instanceof DockerAppData) {
            DockerAppData app = (DockerAppData) o;
            if (showUserInfo) {
                holder.getPackageNameText(holder).setVisibility(View.VISIBLE);
                holder.getPackageNameText(holder).setText(app.getUserId() + "_" + app.getPackageName());
            } else {
                holder.getPackageNameText(holder).setVisibility(View.GONE);
            }
            holder.getBanner(holder).setVisibility(View.GONE);
            holder.getIcon(holder).setVisibility(View.VISIBLE);
            // Only user id 0 gets the selector background; other apps keep the background the
            // layout or an earlier bind left.
            if (app.getUserId() == 0) {

                holder.getItemLayout(holder).setBackgroundResource(R.drawable.selector_nor_fff_pre_01c9ae);
            }
            bindAppItem(app, holder);
            holder.getNameText(holder).setText(app.getName());
            // The lambdas capture this bind's position and app; a later notifyDataSetChanged
            // rebinds them with fresh values.
            LaunchGridListAdapter adapter = this;
            holder.getItemLayout(holder).setOnClickListener(v -> adapter.handleClick(position, app, v));

            holder.getItemLayout(holder).setOnLongClickListener(v -> {

                return adapter.handleLongClick(position, app, v);
            });

            holder.getMoreLayout(holder).setOnClickListener(v -> adapter.handleIconClick(position, app, v));
            if(TextUtils.isEmpty(app.getPackageName()) && !isVip){
                holder.getLockIcon(holder).setVisibility(View.GONE);
            }else {
                holder.getLockIcon(holder).setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public LaunchGridListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.duokai_item_launch, parent, false);
        return new ViewHolder(inflate);
    }


    /**
     * Each static getter takes the holder explicitly and returns the view looked up in its
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView vipIcon;
        private ImageView voiceIcon;
        private ImageView locationIcon;
        private TextView nameText;
        private TextView packageNameText;
        private RelativeLayout itemLayout;
        private Banner banner;
        private RelativeLayout moreLayout;
        private ImageView editIcon;
        private BadgeView badge;
        private ImageView lockIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_app_icon);
            vipIcon = itemView.findViewById(R.id.img_check_vip);
            voiceIcon = itemView.findViewById(R.id.img_voice_icon);
            locationIcon = itemView.findViewById(R.id.img_location_icon);
            nameText = itemView.findViewById(R.id.item_app_name);
            itemLayout = itemView.findViewById(R.id.rl_item);
            banner = itemView.findViewById(R.id.convenientBanner);
            moreLayout = itemView.findViewById(R.id.rl_more);
            badge = itemView.findViewById(R.id.bv_count);
            packageNameText = itemView.findViewById(R.id.packageName);
            editIcon = itemView.findViewById(R.id.ivEdit);
            lockIcon = itemView.findViewById(R.id.lock);
        }

        static BadgeView getBadge(ViewHolder holder) {
            return holder.badge;
        }

        static ImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        static ImageView getVipIcon(LaunchGridListAdapter.ViewHolder holder) {
            return holder.vipIcon;
        }

        static ImageView getLocationIcon(LaunchGridListAdapter.ViewHolder holder) {
            return holder.locationIcon;
        }

        static ImageView getVoiceIcon(LaunchGridListAdapter.ViewHolder holder) {
            return holder.voiceIcon;
        }

        static ImageView getEditIcon(ViewHolder holder) { return holder.editIcon;}

        static ImageView getLockIcon(ViewHolder holder) { return holder.lockIcon; }

        static Banner getBanner(LaunchGridListAdapter.ViewHolder holder) {
            return holder.banner;
        }

        static TextView getNameText(LaunchGridListAdapter.ViewHolder holder) {
            return holder.nameText;
        }

        static TextView getPackageNameText(LaunchGridListAdapter.ViewHolder holder) {
            return holder.packageNameText;
        }

        static RelativeLayout getItemLayout(LaunchGridListAdapter.ViewHolder holder) {
            return holder.itemLayout;
        }

        static RelativeLayout getMoreLayout(LaunchGridListAdapter.ViewHolder holder) {
            return holder.moreLayout;
        }
    }

    /**
     * Ignored in edit mode. A null or empty list leaves only the ads and the add button.
     */
    public void setDockerApps(List<DockerAppData> apps) {
        if (editMode) return;
        this.dockerApps.clear();
        if (apps!=null && !apps.isEmpty()) {
            this.dockerApps.addAll(apps);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * A null value becomes an empty list. Otherwise the caller's list is kept, and after the
     * redraw it is reported through MobclickAgentUtil.
     */
    public void setAdInfos(List<AppAdInfo.DataBeanX> adInfos) {
        this.adInfos = adInfos == null ? new ArrayList<>() : adInfos;
        rebuildItems();
        notifyDataSetChanged();
        MobclickAgentUtil.reportAdInfoList(this.adInfos);
    }

    public interface OnItemClickListener {
        void onItemLongClick(DockerAppData item, int position);
        /**
         * max is the size of the full items list, including ad groups and the add button.
         */
        void onItemClick(DockerAppData item, int position,int max);
    }

    public interface OnShowAdClickListener {
        /**
         * time is passed through from the group's getTime() value.
         */
        void onShowAd(List<AppAdInfo.DataBeanX.DataBean> list, Banner banner, int position, int time);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnShowAdClickListener(OnShowAdClickListener listener) {
        this.showAdListener = listener;
    }

    /**
     * Changes only the field; rows already bound keep their state until they are bound again.
     */
    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

}
