/*
 * Registers itself with DockerApi when constructed. On each red-dot notification it stores the
 * count on the matching app record and posts a RefreashUpdataEvent so listeners can refresh.
 */
package com.ellano.duokai_box.utils;

import com.talvedor.DockerApi;
import com.talvedor.RedDotLisener;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.event.RefreashUpdataEvent;

import org.greenrobot.eventbus.EventBus;

public class BadgeCountReceiver implements RedDotLisener {

    public  BadgeCountReceiver(){
        DockerApi.registerRedDotLisener(this);
    }

    @Override
    public void notify(String pkg, int num, int userId) {
        // Records are keyed as package, underscore, user id; for example "com.example.app_10".
        // When no record matches, the notification is dropped.
        DockerAppData dockerAppData = DockerAppDao.getInstance().quary(pkg+"_"+userId);
        if (dockerAppData==null) {
            return;
        }
        dockerAppData.setBadgeCount(num);
        DockerAppDao.getInstance().createOrUpdate(dockerAppData);
        EventBus.getDefault().post(new RefreashUpdataEvent());
    }
}
