/*
 * Lets a scroll indicator take progress, the current section item and an alpha.
 */
package app.indicator;

public interface SectionIndicator<T> {

    void setProgress(float position);
    void setSection(T item);
    void setIndicatorAlpha(float alpha);

}
