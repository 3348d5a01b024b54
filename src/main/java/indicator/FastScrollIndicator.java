package indicator;

import app.indicator.SectionIndicator;

/**
 * Section indicator of a fast scroller; subclasses show the section, alpha and progress.
 */
public abstract class FastScrollIndicator<T> implements SectionIndicator<T> {
}
