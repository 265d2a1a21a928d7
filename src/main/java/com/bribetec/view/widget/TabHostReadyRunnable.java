/*
 * Runnable that marks the given ImprovedTabHost as ready by setting its ready flag.
 */
package com.bribetec.view.widget;

class TabHostReadyRunnable implements Runnable {
    final ImprovedTabHost host;

    TabHostReadyRunnable(ImprovedTabHost host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        this.host.ready = true;
    }
}
