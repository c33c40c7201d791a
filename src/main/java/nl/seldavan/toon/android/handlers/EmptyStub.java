/*
 * Class with only a no-argument constructor and no fields or methods.
 */
package nl.seldavan.toon.android.handlers;

class EmptyStub
{
    EmptyStub()
    {
        super();
    }
}
