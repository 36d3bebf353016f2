package d.b.a.c;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ConvenientBanner's page Holder (the library is not served): a(Context) makes the
 * page view, a(Context, position, data) fills it.
 */
public interface b<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
