/*
 * Keeps BrowserView pages last-in-first-out; clearAll destroys every page before emptying the
 * stack.
 */
package app.web.dialog;

import java.util.Iterator;
import java.util.Stack;

public class PageStack {
    public Stack<BrowserView> entries = new Stack<>();

    /**
     * Throws EmptyStackException when empty.
     */
    public BrowserView pop() {
        return entries.pop();
    }

    public void push(BrowserView entry) {
        entries.push(entry);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void clearAll() {
        if (isEmpty()) return;
        // Stack iterates from the bottom, so the first-pushed page is destroyed first.
        for (Iterator<BrowserView> iterator = entries.iterator(); iterator.hasNext(); ) {
            BrowserView next = iterator.next();
            next.destroy();
        }
        entries.clear();
    }
}
