/*
 * Generic RecyclerView adapter that inflates one layout for every item. Each bound row goes to a
 * caller-supplied bind callback, together with a map of child views found in advance. Builder
 * creates the adapter, sets the click and bind callbacks and the list of child view ids, and then
 * returns it or attaches it to a RecyclerView. View ids must be set before holders are created,
 * because each holder looks them up once in its constructor. The item list is held by reference,
 * so changes to it need the usual adapter notifications to show.
 */
package com.bridabex.gurleensethi.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemAdapter<T>
  extends RecyclerView.Adapter {
  private final Context context;
  private final List<T> items;
  private final int layoutId;
  /**
   * Called with the item and its adapter position when a row is tapped; while null, taps do
   * nothing.
   */
  private Function2<? super T, ? super Integer,  Unit> clickListener;
  private Function2<? super T, ? super Integer,  Unit> longClickListener;
  /**
   * Receives the row view, the item, its position and the id-to-view map built by the holder.
   */
  private Function4<? super View, ? super T, ? super Integer, ? super Map<Integer, ? extends View>,  Unit> bindListener;
  /**
   * Child view ids resolved once per holder; the default empty list gives each holder an empty
   * map.
   */
  private List<Integer> viewIds;

  public ItemAdapter(Context context, List<? extends T> itemList, int layoutId)
  {
    super();
    this.viewIds = ((List)new ArrayList());
    this.context = context;
    // The unchecked cast keeps the caller's list itself, and getItemCount and bind read it live.
    this.items = (List<T>) itemList;
    this.layoutId = layoutId;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // Routes the framework call to the typed overload; onCreateViewHolder hands out holders from
    // createHolder, which makes the cast hold.
    onBindViewHolder((ItemViewHolder) holder, position);
  }

  public final void setClickListener(Function2<? super T, ? super Integer,  Unit> listener)
  {
    this.clickListener = listener;
  }

  public final void setBindListener(Function4<? super View, ? super T, ? super Integer, ? super Map<Integer, ? extends View>,  Unit> listener)
  {
    this.bindListener = listener;
  }

  public void onBindViewHolder(ItemViewHolder holder, int position)
  {
    // Binding only runs the bind callback, so with no callback the inflated layout is shown
    // unchanged.
    if (holder != null) { holder.bind(position); }
  }

  @Override
  public int getItemCount()
  {
    return this.items.size();
  }

  public final void setViewIds(List<Integer> viewsList) { this.viewIds = viewsList; }

  public ItemAdapter<T>.ItemViewHolder createHolder(ViewGroup parent, int viewType) {
    // Passing the parent applies its layout params, and attachToRoot false leaves adding the view
    // to the RecyclerView.
    View view = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new ItemViewHolder(view);
  }

  public final List<T> getItems() {
    return this.items; } 
  /**
   * Holder that acts as its own click and long-click listener and keeps the child views looked up
   * for the bind callback.
   */
  public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Map<Integer, View> views = ((Map)new LinkedHashMap());

    public ItemViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener((View.OnClickListener)this);
      itemView.setOnLongClickListener((View.OnLongClickListener)this);
      // Cache the views registered through the builder for use in the bind listener
      for (int viewId : viewIds) {
        Integer key = Integer.valueOf(viewId);
        // The result is null-checked next, so an id absent from the layout throws
        // IllegalStateException while the holder is created.
        View view = itemView.findViewById(viewId);
        Intrinsics.checkExpressionValueIsNotNull(view,"itemView.findViewById(view)");
        this.views.put(key, view);
      }
    }

    public final void bind(int position) {
      Function4 listener = bindListener;
      if (listener != null) { listener.invoke(this.itemView, getItems().get(position), position, this.views); }
    }

    @Override
    public void onClick(View view) {
      Function2 listener = clickListener;
      // The position is read at tap time rather than captured at bind time, so it follows moves in
      // the list.
      if (listener != null) { listener.invoke(ItemAdapter.this.getItems().get(getAdapterPosition()), getAdapterPosition()); }
    }

    @Override
    public boolean onLongClick(View view) {
      Function2 listener = longClickListener;
      if (listener != null) { listener.invoke(ItemAdapter.this.getItems().get(getAdapterPosition()), getAdapterPosition()); }
      // Returning true consumes the long press, so a click is not also delivered for it.
      return true;
    }
  }

  /**
   * Wraps a single adapter instance. Each setter changes that instance and returns the builder for
   * chaining, and build or into hands out that same adapter.
   */
  public static final class Builder<T> {
    private ItemAdapter<T> adapter;

    public Builder(Context context, List<? extends T> itemList, int layoutId)
    {
      this.adapter = new ItemAdapter<T>(context, itemList, layoutId);
    }

    public final ItemAdapter.Builder<T> setClickListener(Function2<? super T, ? super Integer,  Unit> listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.adapter.setClickListener(listener);
      return this;
    }

    public final ItemAdapter.Builder<T> setBindListener(Function4<? super View, ? super T, ? super Integer, ? super Map<Integer, ? extends View>,  Unit> listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.adapter.setBindListener(listener);
      return this;
    }

    public final ItemAdapter.Builder<T> setViewIds(int... viewsList) {
      Intrinsics.checkParameterIsNotNull(viewsList, "viewsList");
      // asList wraps the int array as a boxed list view, and it replaces any ids set earlier.
      this.adapter.setViewIds(ArraysKt.asList(viewsList));
      return this;
    }

    public final ItemAdapter<T> build() {
      return this.adapter;
    }

    public final void into(RecyclerView recyclerView) {
      Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
      // Attaches the adapter without calling build; the RecyclerView then creates holders, so
      // setViewIds must be called before this.
      recyclerView.setAdapter(this.adapter);
    }
  }
}
