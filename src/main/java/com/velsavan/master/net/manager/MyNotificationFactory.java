/*
 * Singleton that builds the ongoing VPN status notification. iconResId must be set to a nonzero
 * drawable before any build, or NotificationFactoryException is thrown. The state picks a status
 * string. The connected state shows traffic stats and other states show the app label with the
 * status as text. createNotification delegates to the interface's default implementation.
 */
package com.velsavan.master.net.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.velsavan.master.R;
import com.velsavan.vpncore.base.VPN;

import kotlin.NoWhenBranchMatchedException;

import notify.NetStatUtils;
import notify.NotificationConfig;
import notify.NotificationFactory;

public final class MyNotificationFactory implements NotificationFactory {

    public static final class NotificationFactoryException extends RuntimeException {
        public NotificationFactoryException(String msg) {
            super(msg);
        }
    }

    /**
     * 状态图标
     * 必须要设置小图标
     */
    public static int iconResId;
    public static final MyNotificationFactory INSTANCE = new MyNotificationFactory();

    private MyNotificationFactory() {}

    @Override
    public Notification buildNotification(
            Context context,
            VPN.VPNState state,
            long speedIn,
            long speedOut,
            long diffIn,
            long diffOut
    ) {
        if (iconResId == 0) {
            throw new NotificationFactoryException("The notification icon is not set");
        }
        //标题，连接状态
        int vpnState;
        // The mapping follows enum declaration order, so reordering VPNState changes the text
        // shown. Ordinal 0 gives vpn_connected and 4 gives vpn_not_connected. Any other ordinal
        // throws NoWhenBranchMatchedException.
        switch (state.ordinal()) {
            case 0:
                vpnState = R.string.vpn_connected;
                break;
            case 1:
                vpnState = R.string.vpn_connecting;
                break;
            case 2:
                vpnState = R.string.vpn_connect_fail;
                break;
            case 3:
                vpnState = R.string.disconnect;
                break;
            case 4:
                vpnState = R.string.vpn_not_connected;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        CharSequence title = context.getString(vpnState);

        //内容，上下行流速
        CharSequence content;
        // Example: CONNECTED keeps the status as title and puts speeds in the text. CONNECTING
        // moves the status into the text and uses the app label as title.
        if (state == VPN.VPNState.CONNECTED) {
            // Arguments are passed as speedIn, diffIn, speedOut, diffOut, which is not the order
            // of this method's parameters.
            content = NetStatUtils.getNetStat(context, speedIn, diffIn, speedOut, diffOut);
        } else {
            // 未连接时以应用名为标题，状态作为内容
            content = title;
            title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        }

        //通道管理
        String channel = NotificationConfig.getChannelManager().getChannelId(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        // Ongoing means the user cannot swipe the notification away.
        builder.setOngoing(true);
        builder.setSmallIcon(iconResId);
        builder.setContentTitle(title);
        builder.setContentText(content);
        PendingIntent intent = NotificationConfig.getContentIntent(context);
        // With no content intent, tapping the notification does nothing.
        if (intent != null)
            builder.setContentIntent(intent);
        return builder.build();
    }

    @Override
    public Notification createNotification(Context context, VPN.VPNState state) {
        return NotificationFactory.DefaultImpls.createNotification(this, context, state);
    }
}
