/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.dalralin.backup.server.facade;

public class CDPServerProperties
{
}
