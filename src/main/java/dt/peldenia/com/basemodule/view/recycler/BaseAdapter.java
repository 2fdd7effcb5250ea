/*
 * Binds a RecyclerView to a single backing list whose size and positions drive getItemCount and
 * onBindViewHolder. Binding is final and always hands the item at that position to the holder's
 * onBind.
 */
package dt.peldenia.com.basemodule.view.recycler;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private final ArrayList<T> mArrayList = new ArrayList<>();

    @Override
    public final void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.onBind(mArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Returns the live list rather than a copy. After changing it, callers must call the adapter's
     * notify methods so the view refreshes.
     */
    public ArrayList<T> getList() {
        return mArrayList;
    }

    public T getItem(int position) {

        return mArrayList.get(position);

    }

}
