/*
 * Carries one dashboard refresh: either a connection type with its new count and whether to show
 * the list, or only the outcome of a permissions check. The first constructor always marks
 * permissions as granted; the second leaves the type null, the size zero and the list hidden.
 */
package com.zebra.connectionmanager.service.events;

import com.zebra.connectionmanager.aidl.ConnectionType;

public class UpdateDashboardEvent {

    private ConnectionType connectionType;
    private int newSize;
    private boolean showList, permissionsGranted;

    public UpdateDashboardEvent(ConnectionType connectionType, int newSize, boolean showList) {
        this.connectionType = connectionType;
        this.newSize = newSize;
        this.showList = showList;
        this.permissionsGranted = true;
    }

    public UpdateDashboardEvent(boolean havePermissions) {
        this.permissionsGranted = havePermissions;
        this.connectionType = null;
        this.newSize = 0;
        this.showList = false;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public int getNewSize() {
        return newSize;
    }

    public boolean shouldShowList() {
        return showList;
    }

    public boolean isPermissionsGranted() {
        return permissionsGranted;
    }

}
