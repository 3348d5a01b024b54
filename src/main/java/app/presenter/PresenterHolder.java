/*
 * Keeps a map from view id to an entry that wraps that view's presenter. Callers bind a presenter
 * under an id, look it up later with a type they choose, and unbind one id or clear all. Binding
 * an id that already exists reuses its entry and swaps the presenter inside it.
 */
package app.presenter;

import mvp.BaseView;
import mvp.BasePresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

public class PresenterHolder {

    public final Map<String, PresenterEntry> presenters
            = new ArrayMap<>();

    public void clear() {
        this.presenters.clear();
    }

    @Nullable
    public <P> P getPresenter(@NonNull String viewId) {
        PresenterEntry entry = this.presenters.get(viewId);
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException only
        // where the caller uses the result; an unknown id gives null.
        return entry == null ? null : (P) entry.getPresenter();
    }

    /**
     * 绑定Presenter
     *
     * @param viewId    视图Id
     * @param presenter 视图对应的Presenter
     */
    public void bind(@NonNull String viewId,
                     @NonNull BasePresenter<? extends BaseView> presenter) {
        if (viewId == null) {
            throw new NullPointerException("ViewId is null");
        }

        if (presenter == null) {
            throw new NullPointerException("Presenter is null");
        }

        // A second bind for the same id overwrites the presenter in place, so each id maps to at
        // most one entry.
        PresenterEntry entry = this.presenters.get(viewId);
        if (entry == null) {
            entry = new PresenterEntry();
            entry.setPresenter(presenter);
            this.presenters.put(viewId, entry);
        } else {
            entry.setPresenter(presenter);
        }
    }

    /**
     * 解除绑定Presenter
     *
     * @param viewId 视图Id
     */
    public void unbind(@NonNull String viewId) {
        if (viewId == null) {
            throw new NullPointerException("View Id is null");
        }

        this.presenters.remove(viewId);
    }

    public static final class PresenterEntry {

        public BasePresenter<?> presenter;

        public PresenterEntry() {

        }

        public BasePresenter<?> getPresenter() {
            return this.presenter;
        }

        public BasePresenter<?> setPresenter(BasePresenter<?> presenter) {
            return (this.presenter = presenter);
        }


    }

}
