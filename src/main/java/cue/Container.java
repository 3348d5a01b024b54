package cue;

/**
 * One caption of a timed event: its text is its toString.
 */
public interface Container extends Describable {
}
