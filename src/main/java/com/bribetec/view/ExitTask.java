/*
 * A TimerTask that terminates the whole process once its Timer runs it.
 */
package com.bribetec.view;

import java.util.TimerTask;

// Referenced classes of package com.bribetec.view:
//            MyApplication

class ExitTask extends TimerTask
{

    ExitTask(MyApplication myapplication)
    {
        super();
        this.application = myapplication;
    }

    @Override
    public void run()
    {
        // Status 0 signals a normal exit.
        System.exit(0);
    }

    final MyApplication application;
}
