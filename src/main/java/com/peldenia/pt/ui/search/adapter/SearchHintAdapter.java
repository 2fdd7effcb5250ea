/*
 * Shows each search hint string in a text view and attaches the click listener that the search
 * view builds for that hint.
 */
package com.peldenia.pt.ui.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.search.view.ISearchView;

import java.util.List;

public class SearchHintAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ISearchView iSearchView;

    public SearchHintAdapter(List<String> data, ISearchView iSearchView) {
        super(R.layout.item_search_hint_layout, data);
        this.iSearchView = iSearchView;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String searchHintEntity) {
        baseViewHolder.setText(R.id.tv_search_hint, searchHintEntity);
        // The search view builds a listener for this hint on every bind, so a recycled row always
        // gets the listener for the text it shows now.
        baseViewHolder.setOnClickListener(R.id.tv_search_hint, iSearchView.clickHintData(searchHintEntity));
    }
}
