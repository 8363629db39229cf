// Stand-in for com.chad.library.adapter.base.entity.IExpandable of
// BaseRecyclerViewAdapterHelper 2.x (not served by a registry): an item whose sub-items can be
// shown below it (expand) and hidden again (collapse).
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
