/*
 * Declares setting and reading four padding sides: left, top, right and bottom.
 */
package padding;

public interface PaddingHost {
	void setSuperPadding(int Left, int top, int right, int bottom);
	int getSuperPaddingLeft();
	int getSuperPaddingTop();
	int getSuperPaddingRight();
	int getSuperPaddingBottom();
}
