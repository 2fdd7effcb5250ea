/*
 * Contract by which a holder receives its item and position.
 */
package dt.peldenia.com.basemodule.view.recycler;

public interface ViewHolderBindInterface<T> {

    void onBind(T t, int position);

}
