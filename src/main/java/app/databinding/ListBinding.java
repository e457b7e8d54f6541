/*
 * Abstract binding for the list layout used by ListBindingImpl, holding the RecyclerView, the
 * TextView named emptyText and the MediaListViewModel variable. ListBindingImpl fills emptyText
 * with the view model's headerTitle, so that view shows the header text despite its name.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.media.list.MediaListViewModel;

public abstract class ListBinding extends ViewDataBinding {
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public MediaListViewModel viewModel;

    public abstract void setViewModel(MediaListViewModel mediaListViewModel);

    public ListBinding(Object obj, View view, int localFieldCount, RecyclerView recyclerView, TextView textView) {
        super(obj, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = textView;
    }
}
