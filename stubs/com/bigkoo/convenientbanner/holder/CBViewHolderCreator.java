package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's CBViewHolderCreator (the library is not served): makes one page
 * holder, createHolder().
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
