/*
 * Lets a caller take every buffered measurement at once, emptying the source.
 */
package app.net.collect;

import app.net.Measurement;

import java.util.Collection;

public interface Drainable {

    Collection<Measurement> drain();//将列表中元素移除并添加进返回值
}
