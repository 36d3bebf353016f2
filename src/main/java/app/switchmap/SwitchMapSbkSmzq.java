/*
 * Declares a final class that has no fields, constructors or methods of its own.
 */
package app.switchmap;

public final class  SwitchMapSbkSmzq
{
}
