/*
 * Creates SkinsAdapter instances and copies the given Context into their context field. rebind
 * replaces that context.
 */
package ua.teldetec.horrorskin1.adapters;

import android.content.Context;

public final class SkinsAdapter_
    extends SkinsAdapter
{

    private Context context_;

    private SkinsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SkinsAdapter_ getInstance_(Context context) {
        return new SkinsAdapter_(context);
    }

    /**
     * Any Context type is accepted here and assigned without a check.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
