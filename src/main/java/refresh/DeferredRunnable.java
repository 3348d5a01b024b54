/*
 * Gates a subclass's run() with a status byte. The first tryToPerform moves status from 0 to 1 and
 * calls run(), and later calls at 1 do nothing. At 2, each call runs the stored pending action.
 * performPending runs that action and sets status to 2, and reset returns it to 0.
 */
package refresh;

public abstract class DeferredRunnable implements Runnable {

    public byte status = 0;
    public Runnable pendingAction;

    public void reset() {
        status = 0;
    }

    public void performPending() {
        if (pendingAction != null) pendingAction.run();
        status = 2;
    }

    public void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    public void performAction() {
        tryToPerform(null);
    }

    /**
     * A non-null action replaces the stored one before the status check. At 2 it runs at once; at
     * 1 it waits for a later performPending.
     */
    public void tryToPerform(Runnable action) {
        if (action != null) {
            pendingAction = action;
        }

        switch (status) {
            case 0: {
                status = 1;
                run();
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                performPending();
                break;
            }
        }

    }

}
