/*
 * Stand-in for the vivo union SDK (a sign-in and billing service that is not served by the package registries
 * reached here): only the members this app calls, written from those callers.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String zoneId;
    private final String zoneName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String zoneId, String zoneName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
