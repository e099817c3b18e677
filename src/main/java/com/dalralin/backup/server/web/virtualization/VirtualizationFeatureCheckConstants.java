/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.dalralin.backup.server.web.virtualization;

public interface VirtualizationFeatureCheckConstants {
}
