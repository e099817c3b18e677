/*
 * Retention detail window; declares nothing beyond what BasePolicyDetailWindow provides.
 */
package com.dalralin.backup.server.web.policy;

public class RetentionDetailWindow extends BasePolicyDetailWindow {
    private static final long serialVersionUID = 1L;

}
