package d.b.a.d;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener (the library is not served): b(position) on a
 * page tap.
 */
public interface b {
    void b(int position);
}
