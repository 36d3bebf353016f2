package d.b.a.c;

/**
 * Stand-in for ConvenientBanner's CBViewHolderCreator (the library is not served): makes one page
 * holder, a().
 */
public interface a<Holder> {
    Holder a();
}
