/*
 * A singly linked list of refresh UI listeners that itself acts as one listener. Each callback
 * walks from this link through next and forwards to every non-null handler in order, so the frame
 * should call the head link. addHandler fills an empty head; otherwise it appends a new tail link
 * unless a link already holds that same instance.
 */
package refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import indicator.Indicator;

public class HandlerChain implements RefreshUiListener {

    public RefreshUiListener handler;
    /**
     * Following link, or null at the tail, where each walk ends.
     */
    public HandlerChain next;

    public static HandlerChain create() {
        return new HandlerChain();
    }

    public final RefreshUiListener getHandler() {
        return handler;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        HandlerChain chain = this;
        do {
            RefreshUiListener handler = chain.getHandler();
            if (handler != null) handler.onUIReset(frame);
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Unlike the other callbacks, this skips all later links when the head link has no
        // handler.
        if (!hasHandler()) return;

        HandlerChain chain = this;
        do {
            RefreshUiListener handler = chain.getHandler();
            if (handler != null) handler.onUIRefreshPrepare(frame);
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        HandlerChain chain = this;
        do {
            RefreshUiListener handler = chain.getHandler();
            if (handler != null) handler.onUIRefreshBegin(frame);
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouched, byte status, Indicator indicator) {
        HandlerChain chain = this;
        do {
            RefreshUiListener handler = chain.getHandler();
            if (handler != null)
                handler.onUIPositionChange(frame, isUnderTouched, status, indicator);
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        HandlerChain chain = this;
        do {
            RefreshUiListener handler = chain.getHandler();
            if (handler != null) handler.onUIRefreshComplete(frame);
            chain = chain.next;
        } while (chain != null);
    }

    /**
     * Null handler or chain is ignored. For chain A→B, adding B checks A, moves on and stops at B.
     * Adding C reaches B, whose next is null, and appends a link holding C.
     */
    public static void addHandler(HandlerChain chain, RefreshUiListener handler) {
        if (handler == null) return;
        if (chain == null) return;

        if (chain.handler == null) {
            chain.handler = handler;
            return;
        }

        // Create a new link if no one contains the handler
        while (!chain.containsHandler(handler)) {
            if (chain.next == null) {
                final HandlerChain newChain = new HandlerChain();
                newChain.handler = handler;

                chain.next = newChain;
                break;
            }
            chain = chain.next;
        }
    }

    /**
     * Compares by reference, so an equal but distinct listener counts as absent.
     */
    public final boolean containsHandler(RefreshUiListener impl) {
        return handler != null && handler == impl;
    }

    public boolean hasHandler() {
        return handler != null;
    }

}
