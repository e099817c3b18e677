/*
 * Declares the one operation a member grid exposes: select or clear every member.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

public interface BrowseableDatabaseMemberGrid {
    void setSelectedOnAllMembers(boolean val);
}
