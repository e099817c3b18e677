/*
 * Lists the user kinds and pairs each with a Spring Security role name, with static lookup tables
 * that turn either a role name or a constant's name back into the constant.
 */
package com.dalralin.backup.server.om.entity;

import java.util.HashMap;
import java.util.Map;

public enum UserType {
    SUPER_USER("ROLE_ADMIN"), POWER_USER("ROLE_POWERUSER"), SUB_USER("ROLE_SUBUSER"),
    CONTROL_PANEL_USER("ROLE_CONTROLPANELUSER");


    private String springRole;
    /**
     * Filled by the static block with the same role strings the constructors receive; an unknown
     * role returns null.
     */
    private static Map<String, UserType> ROLE_MAP = new HashMap<String, UserType>();
    private static Map<String, UserType> STRING_MAP = new HashMap<String, UserType>();

    static {
        ROLE_MAP.put("ROLE_ADMIN", SUPER_USER);
        ROLE_MAP.put("ROLE_POWERUSER", POWER_USER);
        ROLE_MAP.put("ROLE_SUBUSER", SUB_USER);
        ROLE_MAP.put("ROLE_CONTROLPANELUSER", CONTROL_PANEL_USER);

        // Keys are the constant names, since toString is not overridden, so fromString("SUB_USER")
        // gives SUB_USER, and an unknown name gives null instead of an exception.
        STRING_MAP.put(SUPER_USER.toString(), SUPER_USER);
        STRING_MAP.put(POWER_USER.toString(), POWER_USER);
        STRING_MAP.put(SUB_USER.toString(), SUB_USER);
        STRING_MAP.put(CONTROL_PANEL_USER.toString(), CONTROL_PANEL_USER);
    }

    private UserType(String springRole) {
        this.springRole = springRole;
    }

    public String getSpringRole() {
        return springRole;
    }

    public static UserType fromSpringRole(String role) {
        return ROLE_MAP.get(role);
    }

    public static UserType fromString(String userType) {
        return STRING_MAP.get(userType);
    }
}
