/*
 * Base holder whose onBind does nothing, so subclasses override only what they need to draw.
 */
package dt.peldenia.com.basemodule.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ViewHolderBindInterface<T>{

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBind(T t, int position) {

    }
}
