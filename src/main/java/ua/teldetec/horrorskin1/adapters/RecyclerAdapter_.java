/*
 * Creates RecyclerAdapter instances and fills their activity field from a Context. getInstance_
 * returns a new adapter on each call, and rebind swaps the context and injects again.
 */
package ua.teldetec.horrorskin1.adapters;

import android.content.Context;
import android.util.Log;

import ua.teldetec.horrorskin1.MainActivity;

public final class RecyclerAdapter_
    extends RecyclerAdapter
{

    private Context context_;

    private RecyclerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RecyclerAdapter_ getInstance_(Context context) {
        return new RecyclerAdapter_(context);
    }

    private void init_() {
        // Only a MainActivity context fills the field. Any other context logs a warning and leaves
        // activity as it was, which is null on a new instance.
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("RecyclerAdapter_", ("Due to Context class "+ context_.getClass().getSimpleName()+", the @RootContext MainActivity won't be populated"));
        }
    }

    /**
     * After rebinding to a context that is not a MainActivity, activity keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
