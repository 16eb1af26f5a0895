/*
 * Runnable that StateUpdater posts after handling a screen, to bring back the menu.
 */
package com.solvovio.earthapproachdemo;

final class StatePostAction implements Runnable {
    final StateUpdater owner;

    StatePostAction(StateUpdater stateUpdater){
        this.owner = stateUpdater;
    }

    @Override
    public final void run() {
        this.owner.approach.showMenu();
    }
}
