/*
 * Declares toString as an interface member; implementers still inherit Object's version.
 */
package cue;

public interface Describable {
    @Override
    String toString();
}
