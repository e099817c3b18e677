/*
 * Base for disk devices that gives each instance its own DiskPeer as the peer used to load and
 * store it; every constructor creates that peer through init().
 */
package com.dalralin.backup.server.om;

public abstract class BaseDisk extends BaseDevice
{
    private static final long serialVersionUID = 1L;
    public DiskPeer peer;

    public BaseDisk(String devPath)
    {
        // Constructors given no state argument pass 2 to BaseDevice as the default.
        super(devPath,2);
        init();
    }
    public BaseDisk(String devPath, int state)
    {
        super(devPath,state);
        init();
    }
    public BaseDisk(String devPath, Host host)
    {
        super(devPath,host,2);
        init();
    }
    public BaseDisk(String devPath, Host host, int state)
    {
        super(devPath,host,state);
        init();
    }
    public BaseDisk(String devPath, Host host, int state, boolean temporary)
    {
        super(devPath,host,state,temporary);
        init();
    }
    private void init()
    {
        peer = new DiskPeer();
    }

    @Override
    protected Peer getPeer()
    {
        return peer;
    }

}
