// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, served only on JitPack): an item
// of a BaseMultiItemQuickAdapter tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
