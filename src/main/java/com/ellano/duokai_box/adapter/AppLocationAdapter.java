/*
 * Fills a ListView with cloned app entries, matched by package name and user id, and shows each
 * one's icon, name and location. When an entry has coordinates, TencentSearch reverse-geocodes
 * them into an address; otherwise a real-location label is shown. In both cases the resulting text
 * is written back to the matching DockerAppData record in DockerAppDao, when that record exists.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.LocationData;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;

import java.util.List;

public class AppLocationAdapter extends BaseAdapterPlus<LocationData> {

    /**
     * A shared client supplied by the caller and used for every row's address lookup.
     */
    private TencentSearch tencentSearch;

    public AppLocationAdapter(Context context, TencentSearch tencentSearch) {
        super(context);
        this.tencentSearch = tencentSearch;
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        final View itemView = inflateViewAttached(R.layout.item_location_app, parent, false);
        itemView.setTag(new ViewHolder(itemView));
        return itemView;
    }

    @Override
    protected void bindView(View convertView, LocationData item, int position) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Reads every stored record on each bind and scans for a match on both package name and
        // user id; if more than one matches, the last match sets the icon.
        List<DockerAppData> list = DockerAppDao.getInstance().queryAll();
        // Cleared first so a recycled row does not keep the previous app's icon when nothing
        // matches.
        holder.iconView.setImageDrawable(null);
        for (int i = 0; i < list.size(); i++) {
            if (item.packageName.equals(list.get(i).getPackageName()) && item.userId == list.get(i).getUserId()) {
                DockerAppData dockerAppData = list.get(i);
                dockerAppData.loadIcon(context, dockerAppData.getIconPath());
                holder.iconView.setImageDrawable(dockerAppData.getIcon());
            }
        }
        // A user id above zero gets a number shown after the name, for example user id 2 gives
        // "Name (3)".
        if (item.userId > 0) {
            holder.nameView.setText(item.name + " (" + (item.userId + 1) + ")");
        } else {
            holder.nameView.setText(item.name);
        }
        // The record key joins package name and user id, for example package com.example with user
        // 1 gives "com.example_1"; a null result means nothing is saved.
        DockerAppData dockerAppData = DockerAppDao.getInstance().quary(item.packageName + "_" + item.userId);
        // Tags the row with its current item so the asynchronous reply can tell whether the row
        // has since been reused.
        holder.locationView.setTag(item);
        if (item.location != null) {
            // Clears any address left from a recycled row while the new lookup is pending.
            holder.locationView.setText("");
            // Coordinates are narrowed from double to float for the request.
            Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(
                    new Location().lat((float) item.location.getLatitude()).lng((float) item.location.getLongitude()));
            // The reply arrives asynchronously. On success the address is saved, and shown if the
            // row still holds this item. A failure or a null result leaves the text empty.
            tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, BaseObject baseObject) {
                    Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                    Geo2AddressResultObject.ReverseAddressResult result = obj.result;
                    if (null != result) {
                        // Compares by identity, so a reply for an item the row no longer shows
                        // only updates the stored record.
                        if (holder.locationView.getTag() == item) {
                            holder.locationView.setText(result.address);
                        }
                        if (dockerAppData != null) {
                            dockerAppData.setLocation(obj.result.address);
                            DockerAppDao.getInstance().createOrUpdate(dockerAppData);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String err, Throwable throwable) {

                }
            });
        } else {
            // The text saved comes from a different string resource than the one displayed.
            holder.locationView.setText(R.string.real_location);
            if (dockerAppData != null) {
                dockerAppData.setLocation(context.getString(R.string.true_location));
                DockerAppDao.getInstance().createOrUpdate(dockerAppData);
            }
        }
    }

    static class ViewHolder extends BaseViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final TextView locationView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = findView(R.id.item_app_icon);
            nameView = findView(R.id.item_app_name);
            locationView = findView(R.id.item_location);
        }
    }
}
