package com.evberen.view.dragRecycleView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalor.editor.decorate.ItemMoveListener;

/**
 * Lets the pack manager's rows be dragged up or down after a long press; each step over another
 * row goes to the listener as swapItems(from, to). Rows are not swiped.
 */
public class StoreMangeItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public final ItemMoveListener listener;

    public StoreMangeItemTouchHelperCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging goes up and down only. Swipe flags of 0 mean rows cannot be swiped, so onSwiped
        // has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true lets the drag go on from the target's place, so the listener has to
        // reorder the rows to match.
        listener.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
