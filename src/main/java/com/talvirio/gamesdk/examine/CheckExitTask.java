/*
 * Runnable that waits two seconds, then calls checkExit on the given center; an interrupt skips
 * the check.
 */
package com.talvirio.gamesdk.examine;

class CheckExitTask implements Runnable {


    final XhhdDataCenter center;

    CheckExitTask(XhhdDataCenter center) {
        this.center = center;
    }


    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            center.checkExit();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
